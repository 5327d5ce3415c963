/*
 * Connects the store holder's six annotated fields to views in the item layout and releases them
 * again. The constructor runs the parent binding first; unbind clears this class's fields and then
 * calls the parent.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class SendStoreViewHolder_ViewBinding extends MessageSendBaseViewHolder_ViewBinding {
  /**
   * Becomes null after the first unbind, which is how a repeated unbind is detected.
   */
  private SendStoreViewHolder target;

  @UiThread
  public SendStoreViewHolder_ViewBinding(SendStoreViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // The link_type and link_text views are required as well, so the layout must contain them even
    // though bind never fills them.
    target.linkType = Utils.findRequiredViewAsType(source, R.id.link_type, "field 'linkType'", ImageView.class);
    target.linkText = Utils.findRequiredViewAsType(source, R.id.link_text, "field 'linkText'", TextView.class);
    target.messageSendLayout = Utils.findRequiredViewAsType(source, R.id.message_send_layout, "field 'messageSendLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendStoreViewHolder target = this.target;
    // A repeated call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.content = null;
    target.linkType = null;
    target.linkText = null;
    target.messageSendLayout = null;

    // The parent releases its own fields after this class.
    super.unbind();
  }
}
