/*
 * Connects the text holder's content view and releases it again. The parent binding comes first on
 * bind and last on unbind.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class SendTextViewHolder_ViewBinding extends MessageSendBaseViewHolder_ViewBinding {
  private SendTextViewHolder target;

  @UiThread
  public SendTextViewHolder_ViewBinding(SendTextViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception if message_send_content is missing or is not a TextView.
    target.messageSendContent = Utils.findRequiredViewAsType(source, R.id.message_send_content, "field 'messageSendContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SendTextViewHolder target = this.target;
    // A second unbind throws here because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageSendContent = null;

    super.unbind();
  }
}
