/*
 * Connects the picture holder's single image view and releases it again. The parent binding is
 * handled first on bind and last on unbind, and a second unbind throws IllegalStateException.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class SendPictureViewHolder_ViewBinding extends MessageSendBaseViewHolder_ViewBinding {
  private SendPictureViewHolder target;

  @UiThread
  public SendPictureViewHolder_ViewBinding(SendPictureViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception if picture_send_image is missing or is not a SimpleDraweeView.
    target.pictureSendImage = Utils.findRequiredViewAsType(source, R.id.picture_send_image, "field 'pictureSendImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SendPictureViewHolder target = this.target;
    // The null target marks an earlier unbind, so repeating the call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureSendImage = null;

    super.unbind();
  }
}
