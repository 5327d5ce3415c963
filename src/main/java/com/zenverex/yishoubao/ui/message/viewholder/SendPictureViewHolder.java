/*
 * Shows an outgoing picture message by binding the send-side base state and then passing the
 * message and its image view to the base helper setImageMessage.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

import io.rong.imlib.model.Message;

public class SendPictureViewHolder extends MessageSendBaseViewHolder {

    public SendPictureViewHolder(Context context, View convertView, View.OnClickListener resendOnClick) {
        super(context, convertView, resendOnClick);
    }

    @BindView(R.id.picture_send_image)
    SimpleDraweeView pictureSendImage;

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);

        // Everything specific to pictures happens in the inherited helper; this holder only
        // supplies the view.
        setImageMessage(message, pictureSendImage);

    }
}
