/*
 * Fills the timestamp text and history divider fields of a chat row holder from its view, and
 * nulls them in unbind.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

/**
 * Binds the row header shared by every chat row. The send, receive and system bindings extend it.
 */
public class MessageBaseViewHolder_ViewBinding implements Unbinder {
  private MessageBaseViewHolder target;

  @UiThread
  public MessageBaseViewHolder_ViewBinding(MessageBaseViewHolder target, View source) {
    this.target = target;

    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
    target.chatHistoryDevide = Utils.findRequiredViewAsType(source, R.id.chat_history_devide, "field 'chatHistoryDevide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageBaseViewHolder target = this.target;
    // A second unbind throws because target is cleared before the fields are nulled; subclass
    // unbind calls must reach this through @CallSuper.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestamp = null;
    target.chatHistoryDevide = null;
  }
}
