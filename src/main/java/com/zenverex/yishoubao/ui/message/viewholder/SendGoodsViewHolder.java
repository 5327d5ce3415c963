/*
 * Renders a sent goods card for either a GoodsMessage or a RecycleGoodsMessage. It fills the logo,
 * name and price, and chooses the two label texts and the price colour by message type. Each
 * branch sets a tap handler on the card that opens a detail page in the web view for the product
 * id it captured.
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

public class SendGoodsViewHolder extends MessageSendBaseViewHolder{
    @BindView(R.id.message_send_layout)
    View messageSendLayout;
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

    /**
     * resendOnClick is only passed through to the send base holder.
     */
    public SendGoodsViewHolder(Context mContext, View itemView, View.OnClickListener resendOnClick) {
        super(mContext, itemView, resendOnClick);
    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);
        // The two type checks are separate ifs; content of neither type, or a null model, changes
        // no view here.
        if(message.getContent() != null) {
            if(message.getContent() instanceof GoodsMessage) {
                final ProductModel goodsModel = ((GoodsMessage) message.getContent()).getContent();
                if(goodsModel != null) {
                    ImageUtil.setImageUri(goodsImage, goodsModel.getLogo());
                    name.setText(goodsModel.getName());
                    // The price is printed with String.valueOf, so its format follows the getter's
                    // type; the unit text beside it is only recoloured.
                    count.setText(String.valueOf(goodsModel.getPrice()));
                    // Regular goods use c_red for the price and its unit, and the recycle branch
                    // uses c_brand. Both views are recoloured on every bind that gets here, so a
                    // reused holder does not keep the other type's colour.
                    count.setTextColor(mContext.getResources().getColor(R.color.c_red));
                    countUnit.setTextColor(mContext.getResources().getColor(R.color.c_red));
                    goodsType.setText("普通商品");
                    buyNow.setText("立即购买");
                    // The anonymous listener captures goodsModel, so a tap opens the product
                    // detail for this bind's product id.
                    messageSendLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonWebViewActivity.startActivity(mContext, URLScheme.locateProductDetail(goodsModel.getProduct_id()));
                        }
                    });
                }
            }
            // Recycle goods take the same steps, with their own label texts, c_brand and the
            // sale-detail page keyed by the product id.
            if(message.getContent() instanceof RecycleGoodsMessage) {
                final RecycleProductModel productModel = ((RecycleGoodsMessage) message.getContent()).getContent();
                if(productModel != null) {
                    ImageUtil.setImageUri(goodsImage, productModel.getLogo());
                    name.setText(productModel.getName());
                    count.setText(String.valueOf(productModel.getPrice()));
                    count.setTextColor(mContext.getResources().getColor(R.color.c_brand));
                    countUnit.setTextColor(mContext.getResources().getColor(R.color.c_brand));
                    goodsType.setText("寄售商品");
                    buyNow.setText("立即寄售");
                    messageSendLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonWebViewActivity.startActivity(mContext, URLScheme.locateSaleDetail(productModel.getProduct_id()));
                        }
                    });
                }
            }
        }
    }
}
