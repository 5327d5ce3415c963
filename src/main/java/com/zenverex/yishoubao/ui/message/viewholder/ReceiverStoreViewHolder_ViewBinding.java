/*
 * Finds the store card's six views by id in the item view, checking each one's type, and assigns
 * them to the holder after the base receiver views are bound. unbind clears target first, then
 * nulls the six fields and passes on to the base unbind, so a second unbind throws
 * IllegalStateException at the guard.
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

public class ReceiverStoreViewHolder_ViewBinding extends MessageReceiverBaseViewHolder_ViewBinding {
  private ReceiverStoreViewHolder target;

  @UiThread
  public ReceiverStoreViewHolder_ViewBinding(ReceiverStoreViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.linkType = Utils.findRequiredViewAsType(source, R.id.link_type, "field 'linkType'", ImageView.class);
    target.linkText = Utils.findRequiredViewAsType(source, R.id.link_text, "field 'linkText'", TextView.class);
    target.messageReceiveLayout = Utils.findRequiredViewAsType(source, R.id.message_receive_layout, "field 'messageReceiveLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReceiverStoreViewHolder target = this.target;
    // A null target means unbind has already run; failing here stops the base unbind from running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.content = null;
    target.linkType = null;
    target.linkText = null;
    target.messageReceiveLayout = null;

    super.unbind();
  }
}
