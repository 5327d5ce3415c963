/*
 * Binds the content TextView of a received text message by id on top of the base receiver views.
 * On unbind it nulls that field before the base unbind runs and throws if unbind is called twice.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class ReceiverTextViewHolder_ViewBinding extends MessageReceiverBaseViewHolder_ViewBinding {
  private ReceiverTextViewHolder target;

  @UiThread
  public ReceiverTextViewHolder_ViewBinding(ReceiverTextViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.messageReceiveContent = Utils.findRequiredViewAsType(source, R.id.message_receive_content, "field 'messageReceiveContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ReceiverTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageReceiveContent = null;

    super.unbind();
  }
}
