/*
 * Incoming chat row showing a product card. After the base class fills the sender, bind checks
 * whether the content is a GoodsMessage or a RecycleGoodsMessage. It fills the image, name, price,
 * labels and a tap handler from the product model the message carries, and each kind opens its own
 * detail page in the web view. Price colour and the fixed Chinese labels tell the two kinds apart:
 * "ordinary goods / buy now" versus "consignment goods / consign now".
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.model.ProductModel;
import com.zenverex.yishoubao.model.RecycleProductModel;
import com.zenverex.yishoubao.model.message.GoodsMessage;
import com.zenverex.yishoubao.model.message.RecycleGoodsMessage;
import com.zenverex.yishoubao.ui.webview.CommonWebViewActivity;
import com.zenverex.yishoubao.urlscheme.URLScheme;
import com.zenverex.yishoubao.utils.ImageUtil;

import io.rong.imlib.model.Message;

public class ReceiverGoodsViewHolder extends MessageReceiverBaseViewHolder {

    @BindView(R.id.message_receive_layout)
    View messageReceiveLayout;
    @BindView(R.id.goods_image)
    SimpleDraweeView goodsImage;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.count_unit)
    TextView countUnit;
    @BindView(R.id.goods_type)
    TextView goodsType;
    @BindView(R.id.buy_now)
    TextView buyNow;


    public ReceiverGoodsViewHolder(Context context, View itemView) {
        super(context, itemView);

    }

    @Override
    public void bind(Message message, int position) {
        // Runs the receiver base binding first to set the avatar and name.
        super.bind(message, position);
        // The two checks are separate ifs, but content has one runtime type, so at most one branch
        // runs. Other content types and a null product model leave the card as it was last bound.
        if (message.getContent() != null) {
            if (message.getContent() instanceof GoodsMessage) {
                GoodsMessage goodsMessage = (GoodsMessage) message.getContent();
                ProductModel productModel = goodsMessage.getContent();
                if (productModel != null) {
                    ImageUtil.setImageUri(goodsImage, productModel.getLogo());
                    name.setText(productModel.getName());
                    // The price text is String.valueOf of whatever getPrice returns, with no
                    // formatting.
                    count.setText(String.valueOf(productModel.getPrice()));
                    count.setTextColor(mContext.getResources().getColor(R.color.c_red));
                    countUnit.setTextColor(mContext.getResources().getColor(R.color.c_red));
                    goodsType.setText("普通商品");
                    buyNow.setText("立即购买");
                    // The listener captures this productModel, so a tap opens the detail page of
                    // the product bound most recently.
                    messageReceiveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonWebViewActivity.startActivity(mContext, URLScheme.locateProductDetail(productModel.getProduct_id()));
                        }
                    });
                }
            }
            if (message.getContent() instanceof RecycleGoodsMessage) {
                RecycleGoodsMessage goodsMessage = (RecycleGoodsMessage) message.getContent();
                RecycleProductModel productModel = goodsMessage.getContent();
                if (productModel != null) {
                    ImageUtil.setImageUri(goodsImage, productModel.getLogo());
                    name.setText(productModel.getName());
                    count.setText(String.valueOf(productModel.getPrice()));
                    // Consignment prices use the brand colour instead of red.
                    count.setTextColor(mContext.getResources().getColor(R.color.c_brand));
                    countUnit.setTextColor(mContext.getResources().getColor(R.color.c_brand));
                    goodsType.setText("寄售商品");
                    buyNow.setText("立即寄售");
                    messageReceiveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Consignment items open the sale-detail address built from the
                            // product id rather than the product-detail one.
                            CommonWebViewActivity.startActivity(mContext, URLScheme.locateSaleDetail(productModel.getProduct_id()));
                        }
                    });
                }
            }

        }

    }
}
