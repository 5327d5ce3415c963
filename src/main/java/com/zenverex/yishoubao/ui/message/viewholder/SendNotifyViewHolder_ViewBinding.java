/*
 * Assigns the notification card's title, row container, card layout and look row by id on top of
 * the base send views; look_layout is fetched as a plain View with no type check. unbind guards
 * against a second call, nulls these four fields and then lets the base unbind run.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class SendNotifyViewHolder_ViewBinding extends MessageSendBaseViewHolder_ViewBinding {
  private SendNotifyViewHolder target;

  @UiThread
  public SendNotifyViewHolder_ViewBinding(SendNotifyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.messageSendLayout = Utils.findRequiredViewAsType(source, R.id.message_send_layout, "field 'messageSendLayout'", LinearLayout.class);
    target.lookLayout = Utils.findRequiredView(source, R.id.look_layout, "field 'lookLayout'");
  }

  @Override
  public void unbind() {
    SendNotifyViewHolder target = this.target;
    // target is set to null right after this check, so any second unbind stops here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.contentLayout = null;
    target.messageSendLayout = null;
    target.lookLayout = null;

    super.unbind();
  }
}
