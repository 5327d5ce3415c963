/*
 * Incoming chat row showing a notification card: a title, one text row per form entry, and a look
 * hint when the notification carries a URL. bind resets the card, then fills it from the
 * NotifyModel inside a NotifyMessage. Tapping the card opens that URL in the in-app web view.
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

public class ReceiverNotifyViewHolder extends MessageReceiverBaseViewHolder {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.message_receive_layout)
    LinearLayout messageReceiveLayout;
    @BindView(R.id.look_layout)
    View lookLayout;


    public ReceiverNotifyViewHolder(Context context, View itemView) {
        super(context, itemView);

    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);

        // A reused holder still holds the previous rows, title, look hint and tap handler. Clearing
        // them first stops rows from piling up and an old link from opening.
        contentLayout.removeAllViews();
        title.setText("");
        lookLayout.setVisibility(View.GONE);
        messageReceiveLayout.setOnClickListener(null);
        // Other content types leave the card in the cleared state set above.
        if (message.getContent() != null && message.getContent() instanceof NotifyMessage) {
            NotifyMessage notifyMessage = (NotifyMessage) message.getContent();
            NotifyModel notifyModel = notifyMessage.getContent();

            if (notifyModel != null) {
                title.setText(notifyModel.getTitle());
                // A null form adds no rows.
                if (notifyModel.getForm() != null) {
                    // Each entry inflates a new chat_order_item TextView reading label:value; for
                    // example, label Amount with value 12 shows Amount:12.
                    for (OrderItemModel orderItemModel : notifyModel.getForm()) {
                        TextView textView = (TextView) View.inflate(mContext, R.layout.chat_order_item, null);
                        textView.setText(orderItemModel.getLabel() + ":" + orderItemModel.getValue());
                        contentLayout.addView(textView);
                    }

                }
                // The hint is shown only for a non-empty URL; the else branch repeats the reset
                // done above.
                if (!TextUtils.isEmpty(notifyModel.getUrl())) {
                    lookLayout.setVisibility(View.VISIBLE);
                } else {
                    lookLayout.setVisibility(View.GONE);
                }
                // If notifyModel is null, the listener and look hint stay cleared.
                messageReceiveLayout.setOnClickListener(clicked -> {
                    // The URL is checked again at tap time, so with an empty URL the card accepts
                    // taps but does nothing.
                    if (!TextUtils.isEmpty(notifyModel.getUrl())) {
                        CommonWebViewActivity.startActivity(mContext, notifyModel.getUrl());
                    }
                });


            }
        }

    }


}
