/*
 * Shows a received text message: the base receiver binding runs first, then the message and its
 * content TextView go to the inherited setTextMessage.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenverex.yishoubao.R;

import io.rong.imlib.model.Message;

public class ReceiverTextViewHolder extends MessageReceiverBaseViewHolder {

    @BindView(R.id.message_receive_content)
    TextView messageReceiveContent;

    public ReceiverTextViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);
        setTextMessage(message, messageReceiveContent);
    }
}
