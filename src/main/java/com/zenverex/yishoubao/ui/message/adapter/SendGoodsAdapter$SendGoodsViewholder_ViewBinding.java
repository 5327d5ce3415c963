/*
 * Connects a SendGoodsViewholder's view fields to the child views of its inflated row, looked up
 * by id, and clears them again on unbind. The constructor must run on the UI thread with the row
 * view as its source. unbind may run only once, because it nulls the target and a second call
 * throws.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class SendGoodsAdapter$SendGoodsViewholder_ViewBinding implements Unbinder {
  private SendGoodsAdapter.SendGoodsViewholder target;

  @UiThread
  public SendGoodsAdapter$SendGoodsViewholder_ViewBinding(SendGoodsAdapter.SendGoodsViewholder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; divide is fetched as
    // a plain View, so its class is not checked.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", SimpleDraweeView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'gameName'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SendGoodsAdapter.SendGoodsViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.logo = null;
    target.type = null;
    target.name = null;
    target.gameName = null;
    target.count = null;
    target.divide = null;
  }
}
