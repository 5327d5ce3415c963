/*
 * Attaches the goods card views of an incoming row to a ReceiverGoodsViewHolder and detaches them.
 * The constructor first lets the receiver base binding attach the avatar and name. It then looks
 * up the card layout, image, name, price, unit, type and action views by id. unbind clears these
 * before handing off to the base, so teardown runs in the reverse order of setup.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class ReceiverGoodsViewHolder_ViewBinding extends MessageReceiverBaseViewHolder_ViewBinding {
    private ReceiverGoodsViewHolder target;

    @UiThread
    public ReceiverGoodsViewHolder_ViewBinding(ReceiverGoodsViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // messageReceiveLayout is fetched as a plain View with no type check, matching its field
        // type.
        target.messageReceiveLayout = Utils.findRequiredView(source, R.id.message_receive_layout, "field 'messageReceiveLayout'");
        target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'goodsImage'", SimpleDraweeView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
        target.countUnit = Utils.findRequiredViewAsType(source, R.id.count_unit, "field 'countUnit'", TextView.class);
        target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
        target.buyNow = Utils.findRequiredViewAsType(source, R.id.buy_now, "field 'buyNow'", TextView.class);
    }

    @Override
    public void unbind() {
        ReceiverGoodsViewHolder target = this.target;
        // A second unbind throws, since target is nulled here on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageReceiveLayout = null;
        target.goodsImage = null;
        target.name = null;
        target.count = null;
        target.countUnit = null;
        target.goodsType = null;
        target.buyNow = null;

        super.unbind();
    }
}
