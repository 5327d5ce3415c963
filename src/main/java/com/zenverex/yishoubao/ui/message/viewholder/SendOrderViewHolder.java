/*
 * Shows an outgoing order card in a chat list. After the base class binds the message, bind takes
 * an OrderModel from either an OrderMessage or a RecycleOrderMessage and fills in the logo, name,
 * a summary line and the status text. It then adds one text row per form item to contentLayout.
 * The model is stored as the tag of messageSendLayout, and the click listener reads it back to
 * open a web page for the order. Whether the logged-in user is the order's merchant decides both
 * which form list is shown and whether the seller or buyer page opens.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.Client;
import com.zenverex.yishoubao.model.OrderItemModel;
import com.zenverex.yishoubao.model.OrderModel;
import com.zenverex.yishoubao.model.message.OrderMessage;
import com.zenverex.yishoubao.model.message.RecycleOrderMessage;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ImageUtil;

import io.rong.imlib.model.Message;

import java.util.List;

public class SendOrderViewHolder extends MessageSendBaseViewHolder {
    public SendOrderViewHolder(Context context, View convertView, View.OnClickListener resendOnClick) {
        super(context, convertView, resendOnClick);
    }
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.image)
    SimpleDraweeView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R.id.message_send_layout)
    LinearLayout messageSendLayout;

    /**
     * Runs each time a recycled holder is given a message, so every view it fills must be reset or
     * overwritten here.
     */
    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);

        // The rows come from a reused holder, so without this clear the rows of an earlier message
        // would pile up under the new ones.
        contentLayout.removeAllViews();
        // Stays null when the content is neither order type, and then none of the text or image
        // views below are updated.
        OrderModel content = null;

        if (message.getContent() != null && message.getContent() instanceof OrderMessage) {
            content = ((OrderMessage) message.getContent()).getContent();
        }

        // This check comes second, so a RecycleOrderMessage overrides the first check, though the
        // two types are tested separately.
        if (message.getContent() != null && message.getContent() instanceof RecycleOrderMessage) {
            content = ((RecycleOrderMessage) message.getContent()).getContent();
        }

        // The tag is set even when it is null, so the click listener below then finds no model and
        // does nothing.
        messageSendLayout.setTag(content);

        if (content != null) {
            ImageUtil.setImageUri(image, content.getProduct_logo());
            title.setText(content.getProduct_name());

            // For example, product_number 3 and amount 150 give "共3组，合计150元".
            this.content.setText("共" + content.getProduct_number() + "组，合计" + content.getAmount() + "元");
            status.setText(content.getStatus_text());

            // If the merchant id equals the logged-in user's id, the merchant's form is listed;
            // otherwise the user's form is listed.
            List<OrderItemModel> list = content.getMerchant_user_id() == Client.getInstance().getUserInfoModel().getUser_id() ? content.getMerchant_form() : content.getUser_form();

            // A null list adds no rows, and an empty list does the same.
            if (list != null) {
                for (OrderItemModel item : list) {
                    // The inflated root is cast directly, so the chat_order_item layout must have
                    // a TextView as its root or this throws a ClassCastException.
                    TextView textView = (TextView) View.inflate(mContext, R.layout.chat_order_item, null);
                    // Each row reads as "label:value", for example "颜色:红".
                    textView.setText(item.getLabel() + ":" + item.getValue());
                    contentLayout.addView(textView);
                }
            }
        }

        // The model is read from the view tag, while the message type comes from the message
        // captured by this bind call. Four targets follow: the seller or buyer side, each with an
        // order or a sale page.
        messageSendLayout.setOnClickListener(view -> {
            OrderModel model = (OrderModel) view.getTag();
            if (model != null) {
                if(model.getMerchant_user_id() == Client.getInstance().getUserInfoModel().getUser_id()){
                    // A plain OrderMessage opens the order detail page; any other content, in
                    // practice a RecycleOrderMessage, opens the sale order detail page.
                    if(message.getContent() instanceof  OrderMessage){
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateSellerOrderDetail(model.getOrder_id()));
                    }else{
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateSellerSaleOrderDetail(model.getOrder_id()));
                    }
                }else{
                    if(message.getContent() instanceof  OrderMessage){
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateBuyerOrderDetail(model.getOrder_id()));
                    }else{
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateBuyerSaleOrderDetail(model.getOrder_id()));
                    }
                }
            }
        });
    }
}
