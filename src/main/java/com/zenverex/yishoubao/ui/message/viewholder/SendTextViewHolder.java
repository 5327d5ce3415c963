/*
 * Shows an outgoing text message by binding the send-side base state and then giving the message
 * and its text view to the base helper setTextMessage.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenverex.yishoubao.R;

import io.rong.imlib.model.Message;

public class SendTextViewHolder extends MessageSendBaseViewHolder {
    public SendTextViewHolder(Context context, View convertView, View.OnClickListener resendOnClick) {
        super(context, convertView, resendOnClick);
    }

    @BindView(R.id.message_send_content)
    TextView messageSendContent;

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);

        // The text is formatted and set by the inherited helper; this holder only supplies the
        // target view.
        setTextMessage(message, messageSendContent);
    }
}
