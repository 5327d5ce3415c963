/*
 * Renders a received store card from a StoreMessage, showing the logo, name and introduction. A
 * tap on the card opens the merchant store page for the store id in the web view.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.StoreModel;
import com.zenverex.yishoubao.model.message.StoreMessage;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ImageUtil;

import io.rong.imlib.model.Message;

public class ReceiverStoreViewHolder extends MessageReceiverBaseViewHolder{
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.link_type)
    ImageView linkType;
    @BindView(R.id.link_text)
    TextView linkText;
    @BindView(R.id.message_receive_layout)
    LinearLayout messageReceiveLayout;

    public ReceiverStoreViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);
        // Only a StoreMessage with a non-null StoreModel fills the views and sets the tap handler;
        // any other content changes nothing here.
        if(message.getContent() != null && message.getContent() instanceof StoreMessage) {
            // Captured by the tap handler, so each bind that reaches this line installs a handler
            // that points at its own store id.
            final StoreModel content = ((StoreMessage) message.getContent()).getContent();
            if(content != null) {
                ImageUtil.setImageUri(image, content.getLogo());
                title.setText(content.getName());
                this.content.setText(content.getIntroduction());
                messageReceiveLayout.setOnClickListener(view-> {
                    CommonWebViewActivity.startActivity(mContext, URLScheme.locateMerchantStore(content.getStore_id()));
                });
            }
        }
    }
}
