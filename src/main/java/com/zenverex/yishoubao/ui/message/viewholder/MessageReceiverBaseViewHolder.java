/*
 * Base for incoming chat rows that fills the sender avatar and name, either from the local contact
 * matching the message's target id or from the user info attached to the message content.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.model.ContactsModel;
import com.zenverex.yishoubao.utils.ImageUtil;

import io.rong.imlib.model.Message;

public class MessageReceiverBaseViewHolder extends MessageBaseViewHolder {


    @BindView(R.id.receive_avatar)
    SimpleDraweeView receiveAvatar;
    @BindView(R.id.chat_receive_name)
    TextView chatReceiveName;

    public MessageReceiverBaseViewHolder(Context context, View itemView) {
        super(context, itemView);

    }

    @Override
    public void bind(Message message, int position) {
        // The name view is hidden on every bind, though its text is still set below.
        chatReceiveName.setVisibility(View.GONE);
        ContactsModel contactsModel = Client.getInstance().getContactByRongId(message.getTargetId());
        if (contactsModel != null) {
            ImageUtil.setAvatar(receiveAvatar, contactsModel.getAvatar());
            chatReceiveName.setText(contactsModel.getName());
        } else {
            // When neither source has data, the avatar and name keep whatever an earlier bind
            // left.
            if (message.getContent().getUserInfo() != null) {
                ImageUtil.setAvatar(receiveAvatar, message.getContent().getUserInfo().getPortraitUri());
                chatReceiveName.setText(message.getContent().getUserInfo().getName());
            }
        }


    }
}
