/*
 * Shows a received picture message: after the base receiver binding runs, the message and the
 * image view are handed to the inherited setImageMessage.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

import io.rong.imlib.model.Message;

public class ReceiverPictureViewHolder extends MessageReceiverBaseViewHolder {

    @BindView(R.id.picture_receive_image)
    SimpleDraweeView pictureReceiveImage;

    public ReceiverPictureViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);
        setImageMessage(message, pictureReceiveImage);
    }
}
