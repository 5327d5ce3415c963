/*
 * Gives message types with no dedicated layout a holder whose bind leaves the inflated view
 * unchanged.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;

import io.rong.imlib.model.Message;

/**
 * 未知消息类型的ViewHolder
 */
public class UnknowViewHolder extends MessageBaseViewHolder {
    public UnknowViewHolder(Context context, View convertView) {
        super(context, convertView);
    }

    /**
     * Does nothing and skips super.bind as well, so the base class never binds this row.
     */
    @Override
    public void bind(Message message, int position) {

    }
}
