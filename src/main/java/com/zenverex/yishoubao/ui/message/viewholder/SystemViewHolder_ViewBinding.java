/*
 * Connects the system holder's text view and releases it again. It wraps
 * MessageBaseViewHolder_ViewBinding rather than the send-side parent.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class SystemViewHolder_ViewBinding extends MessageBaseViewHolder_ViewBinding {
  private SystemViewHolder target;

  @UiThread
  public SystemViewHolder_ViewBinding(SystemViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception if chat_system_text is missing or is not a TextView.
    target.chatSystemText = Utils.findRequiredViewAsType(source, R.id.chat_system_text, "field 'chatSystemText'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemViewHolder target = this.target;
    // A repeated unbind throws instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatSystemText = null;

    super.unbind();
  }
}
