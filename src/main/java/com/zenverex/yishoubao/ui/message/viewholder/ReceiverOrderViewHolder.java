/*
 * Renders a received order card from either an OrderMessage or a RecycleOrderMessage. It fills the
 * status, product image, title and a count-and-total line, then inflates one label:value row per
 * form item. The chosen OrderModel is stored as the tag of the tappable layout, and the tap
 * handler reads it back from that tag to pick one of four order-detail pages in the web view. Both
 * the form and the page depend on whether the current user's id from Client equals the order's
 * merchant user id, checked once at bind time and again at tap time.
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

public class ReceiverOrderViewHolder extends MessageReceiverBaseViewHolder{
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
    @BindView(R.id.message_receive_layout)
    LinearLayout messageReceiveLayout;

    public ReceiverOrderViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);
        // The holder is reused for other messages, so rows added by the previous bind are removed
        // first; without this, form rows would pile up.
        contentLayout.removeAllViews();
        OrderModel content = null;
        // If the content is neither message type, content stays null and the tag below becomes
        // null, which makes a tap do nothing.
        if(message.getContent() != null && message.getContent() instanceof OrderMessage) {
             content = ((OrderMessage) message.getContent()).getContent();
        }
        if(message.getContent() != null && message.getContent() instanceof RecycleOrderMessage) {
            content = ((RecycleOrderMessage) message.getContent()).getContent();
        }
        // The tag carries the model to the click handler, so the handler always sees the model
        // from the latest bind.
        messageReceiveLayout.setTag(content);
        if(content != null) {
            status.setText(content.getStatus_text());
            ImageUtil.setImageUri(image, content.getProduct_logo());
            title.setText(content.getProduct_name());
            // For example, a product number of 3 and an amount of 120 give 共3组，合计120元.
            this.content.setText("共" + content.getProduct_number() + "组，合计" + content.getAmount() + "元");
            List<OrderItemModel> form = null;
            // The merchant is shown the merchant form and anyone else the user form; a null form
            // adds no rows.
            if(content.getMerchant_user_id() == Client.getInstance().getUserInfoModel().getUser_id()) {
                form = content.getMerchant_form();
            } else {
                form = content.getUser_form();
            }
            if(form != null) {
                for(OrderItemModel item : form) {
                    TextView textView = (TextView) View.inflate(mContext, R.layout.chat_order_item, null);
                    textView.setText(item.getLabel() + ":" + item.getValue());
                    contentLayout.addView(textView);
                }
            }
        }
        // The listener is replaced on every bind and captures this bind's message, while the model
        // comes from the view tag.
        messageReceiveLayout.setOnClickListener(view->{
            OrderModel orderModel = (OrderModel) view.getTag();
            if(orderModel != null) {
                // A non-null tag only comes from the two order message types, so each else branch
                // below means a RecycleOrderMessage and opens the sale-detail page instead of the
                // order-detail page.
                if (orderModel.getMerchant_user_id() == Client.getInstance().getUserInfoModel().getUser_id()) {
                    if(message.getContent() instanceof OrderMessage) {
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateSellerOrderDetail(orderModel.getOrder_id()));
                    } else {
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateSellerSaleOrderDetail(orderModel.getOrder_id()));
                    }
                } else {
                    if(message.getContent() instanceof OrderMessage) {
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateBuyerOrderDetail(orderModel.getOrder_id()));
                    } else {
                        CommonWebViewActivity.startActivity(mContext, URLScheme.locateBuyerSaleOrderDetail(orderModel.getOrder_id()));
                    }
                }
            }
        });
    }
}
