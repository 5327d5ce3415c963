/*
 * Looks up the six order-card views in the item view by id and assigns them to the holder's
 * fields, after the base binding has bound the shared receiver fields. findRequiredViewAsType
 * fails if a view is missing or has the wrong type. unbind nulls these fields and then hands on to
 * the base unbind; a second call throws IllegalStateException.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class ReceiverOrderViewHolder_ViewBinding extends MessageReceiverBaseViewHolder_ViewBinding {
  private ReceiverOrderViewHolder target;

  @UiThread
  public ReceiverOrderViewHolder_ViewBinding(ReceiverOrderViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.messageReceiveLayout = Utils.findRequiredViewAsType(source, R.id.message_receive_layout, "field 'messageReceiveLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReceiverOrderViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here instead of reaching the
    // base unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.image = null;
    target.title = null;
    target.content = null;
    target.contentLayout = null;
    target.messageReceiveLayout = null;

    super.unbind();
  }
}
