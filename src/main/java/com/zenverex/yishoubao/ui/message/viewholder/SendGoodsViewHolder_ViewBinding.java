/*
 * Finds the goods card's views by id in the item view and assigns them to the holder after the
 * base send views are bound. The card layout is taken as a plain View and the rest are
 * type-checked. unbind throws if it was already called; otherwise it nulls these seven fields and
 * then runs the base unbind.
 */
package com.zenverex.yishoubao.ui.message.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class SendGoodsViewHolder_ViewBinding extends MessageSendBaseViewHolder_ViewBinding {
  private SendGoodsViewHolder target;

  @UiThread
  public SendGoodsViewHolder_ViewBinding(SendGoodsViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Uses findRequiredView rather than the typed lookup, since the field is declared as a plain
    // View.
    target.messageSendLayout = Utils.findRequiredView(source, R.id.message_send_layout, "field 'messageSendLayout'");
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'goodsImage'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.countUnit = Utils.findRequiredViewAsType(source, R.id.count_unit, "field 'countUnit'", TextView.class);
    target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
    target.buyNow = Utils.findRequiredViewAsType(source, R.id.buy_now, "field 'buyNow'", TextView.class);
  }

  @Override
  public void unbind() {
    SendGoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageSendLayout = null;
    target.goodsImage = null;
    target.name = null;
    target.count = null;
    target.countUnit = null;
    target.goodsType = null;
    target.buyNow = null;

    super.unbind();
  }
}
