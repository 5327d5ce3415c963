/*
 * Binds the single picture view of a received picture message by id, after the base receiver views
 * are bound, and clears it again on unbind before the base unbind runs.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class ReceiverPictureViewHolder_ViewBinding extends MessageReceiverBaseViewHolder_ViewBinding {
  private ReceiverPictureViewHolder target;

  @UiThread
  public ReceiverPictureViewHolder_ViewBinding(ReceiverPictureViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.pictureReceiveImage = Utils.findRequiredViewAsType(source, R.id.picture_receive_image, "field 'pictureReceiveImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ReceiverPictureViewHolder target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureReceiveImage = null;

    super.unbind();
  }
}
