/*
 * Connects the order holder's annotated fields to views in the item layout and releases them
 * again. The constructor lets the parent binding fill the base fields first, then looks up each
 * view by id. unbind clears this class's fields before handing over to the parent.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class SendOrderViewHolder_ViewBinding extends MessageSendBaseViewHolder_ViewBinding {
  /**
   * Held only until unbind, where it is set to null and marks the binding as used up.
   */
  private SendOrderViewHolder target;

  @UiThread
  public SendOrderViewHolder_ViewBinding(SendOrderViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view has the
    // wrong type, so the layout must provide all six views.
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.messageSendLayout = Utils.findRequiredViewAsType(source, R.id.message_send_layout, "field 'messageSendLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendOrderViewHolder target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.image = null;
    target.title = null;
    target.content = null;
    target.contentLayout = null;
    target.messageSendLayout = null;

    // The parent clears its own fields last, after this class has released its views.
    super.unbind();
  }
}
