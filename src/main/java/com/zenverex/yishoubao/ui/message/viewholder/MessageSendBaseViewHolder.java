/*
 * Base for outgoing chat rows: it shows the current user's avatar and a send-state indicator, and
 * wires the status icon to a listener supplied from outside.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.utils.ImageUtil;

import io.rong.imlib.model.Message;

public class MessageSendBaseViewHolder extends MessageBaseViewHolder {

    @BindView(R.id.send_avatar)
    SimpleDraweeView sendAvatar;
    @BindView(R.id.send_status)
    ImageView sendStatus;
    @BindView(R.id.send_progress)
    ProgressBar sendProgress;
    View.OnClickListener resendOnClick;

    public MessageSendBaseViewHolder(Context context, View itemView,View.OnClickListener resendOnClick) {
        super(context, itemView);
        this.resendOnClick=resendOnClick;

    }

    @Override
    public void bind(Message message, int position) {
        ImageUtil.setAvatar(sendAvatar, Client.getInstance().getUserInfoModel().getAvatar());
        // SENDING shows the progress bar, FAILED shows the status icon, and any other state hides
        // both.
        if (message.getSentStatus() == Message.SentStatus.SENDING) {
            sendStatus.setVisibility(View.GONE);
            sendProgress.setVisibility(View.VISIBLE);
        } else if (message.getSentStatus() == Message.SentStatus.FAILED) {
            sendProgress.setVisibility(View.GONE);
            sendStatus.setVisibility(View.VISIBLE);
        } else {
            sendProgress.setVisibility(View.GONE);
            sendStatus.setVisibility(View.GONE);
        }
        // One listener object is passed in and set on every bound row, so the message is stored as
        // the icon's tag for the listener to read. The listener is set even while the icon is
        // hidden.
        sendStatus.setTag(message);
        sendStatus.setOnClickListener(resendOnClick);
    }
}
