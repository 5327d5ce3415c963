/*
 * Renders a sent notification card from a NotifyMessage: a title, one inflated label:value row per
 * form entry, and a look row that is shown only when the notification has a non-empty URL. Tapping
 * the card opens that URL in the web view and does nothing when the URL is empty.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.NotifyModel;
import com.zenverex.yishoubao.model.OrderItemModel;
import com.zenverex.yishoubao.model.message.NotifyMessage;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;

import io.rong.imlib.model.Message;

public class SendNotifyViewHolder extends MessageSendBaseViewHolder {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.message_send_layout)
    LinearLayout messageSendLayout;
    @BindView(R.id.look_layout)
    View lookLayout;
    public SendNotifyViewHolder(Context mContext, View itemView, View.OnClickListener
            resendOnClick) {
        super(mContext, itemView, resendOnClick);
    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);
        // Reset first because the holder is reused. Old rows are removed, the title is blanked and
        // the look row and tap handler are cleared, even when the new content is missing.
        contentLayout.removeAllViews();
        title.setText("");
        lookLayout.setVisibility(View.GONE);
        messageSendLayout.setOnClickListener(null);
        if(message.getContent() != null && message.getContent() instanceof NotifyMessage) {
            final NotifyModel content = ((NotifyMessage) message.getContent()).getContent();
            if(content != null) {
                title.setText(content.getTitle());
                // A null form adds no rows; otherwise each entry becomes one row, so label A with
                // value 1 gives A:1.
                if(content.getForm() != null) {
                    for(OrderItemModel item : content.getForm()) {
                        TextView textView = (TextView) View.inflate(mContext, R.layout.chat_order_item, null);
                        textView.setText(item.getLabel() + ":" + item.getValue());
                        contentLayout.addView(textView);
                    }
                }
                // The look row is shown exactly when a tap would open something, because both
                // places use the same TextUtils.isEmpty test on the URL.
                if(!TextUtils.isEmpty(content.getUrl())) {
                    lookLayout.setVisibility(View.VISIBLE);
                } else {
                    lookLayout.setVisibility(View.GONE);
                }
                // The URL is read again at tap time from the captured model, so an empty URL makes
                // the tap do nothing.
                messageSendLayout.setOnClickListener(view-> {
                    if(!TextUtils.isEmpty(content.getUrl())) {
                        CommonWebViewActivity.startActivity(mContext, content.getUrl());
                    }
                });
            }
        }
    }
}
