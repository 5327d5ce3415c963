/*
 * Shows an outgoing store card. After the base binding, the StoreModel inside a StoreMessage
 * supplies the logo, name and introduction. A tap on messageSendLayout opens that store's page in
 * a web view.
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

public class SendStoreViewHolder extends MessageSendBaseViewHolder {
    public SendStoreViewHolder(Context context, View convertView, View.OnClickListener resendOnClick) {
        super(context, convertView, resendOnClick);
    }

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
    @BindView(R.id.message_send_layout)
    LinearLayout messageSendLayout;

    /**
     * If the content is not a StoreMessage, or its model is null, nothing on the card is changed
     * by this method.
     */
    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);

        if (message.getContent() != null && message.getContent() instanceof StoreMessage) {
            StoreModel content = ((StoreMessage) message.getContent()).getContent();
            if (content != null) {
                ImageUtil.setImageUri(image, content.getLogo());
                title.setText(content.getName());
                this.content.setText(content.getIntroduction());

                // The lambda keeps the content of this bind call, so a tap opens the store that
                // was shown when the listener was last set.
                messageSendLayout.setOnClickListener(view -> {
                    // The store id is turned into a page address by URLScheme.locateMerchantStore
                    // before the web view activity starts.
                    CommonWebViewActivity.startActivity(mContext, URLScheme.locateMerchantStore(content.getStore_id()));
                });
            }
        }
    }
}
