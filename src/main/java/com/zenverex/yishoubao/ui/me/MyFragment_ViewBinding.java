/*
 * Binds MyFragment's layout views to its fields and routes clicks on eight of them to the
 * fragment's onViewClicked, in the shape of a ButterKnife binding. The constructor looks up every
 * view under the given root, casts it to the field's type and stores it on the fragment. For each
 * clickable view it also keeps its own reference, so that unbind can later detach the listener.
 * unbind is the reverse step: it may run only once per binding, and it clears both the fragment's
 * fields and those listeners.
 */
package com.zenverex.yishoubao.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

/**
 * There is no single-argument constructor, so the caller must pass the root view that contains
 * every id bound below.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the binding as cleared.
   */
  private MyFragment target;

  /**
   * Each of the eight View fields keeps a view that has a click listener, so unbind can remove it.
   */
  private View settingClick;

  private View switchTypeClick;

  private View personalCollectClick;

  private View personalLeftClick;

  private View shopLeftCountClick;

  private View todayTextClick;

  private View saleTextClick;

  private View consignTextClick;

  /**
   * Every lookup is required: a missing id or a view of the wrong class makes the ButterKnife
   * Utils call throw, using the quoted text to name the field in the message. Nothing is bound
   * after that point.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is first looked up as a plain View so it can serve
    // both as the field and as the listener's host.
    View view;
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", TextView.class);
    settingClick = view;
    // DebouncingOnClickListener drops quick repeat clicks before calling doClick. The listener
    // captures the final target, so the view keeps a reference to the fragment until unbind clears
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All eight listeners call the same onViewClicked, passing the clicked view so the
        // fragment can branch on its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_type, "field 'switchType' and method 'onViewClicked'");
    target.switchType = Utils.castView(view, R.id.switch_type, "field 'switchType'", TextView.class);
    switchTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The rest of the fields up to personalCollect are display-only: they are bound with no
    // listener.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.personalHeaderLayout = Utils.findRequiredViewAsType(source, R.id.personal_header_layout, "field 'personalHeaderLayout'", LinearLayout.class);
    target.businessAvatar = Utils.findRequiredViewAsType(source, R.id.business_avatar, "field 'businessAvatar'", SimpleDraweeView.class);
    target.businessAvatarLayout = Utils.findRequiredViewAsType(source, R.id.business_avatar_layout, "field 'businessAvatarLayout'", RelativeLayout.class);
    target.businessName = Utils.findRequiredViewAsType(source, R.id.business_name, "field 'businessName'", TextView.class);
    target.businessUserId = Utils.findRequiredViewAsType(source, R.id.business_user_id, "field 'businessUserId'", TextView.class);
    target.businessHeaderLayout = Utils.findRequiredViewAsType(source, R.id.business_header_layout, "field 'businessHeaderLayout'", RelativeLayout.class);
    // The count text and the layout that wraps it are bound separately, and only the wrapping
    // layout gets the click listener; the same pairing repeats for the left, today, sale and
    // consign items.
    target.personalCollect = Utils.findRequiredViewAsType(source, R.id.personal_collect, "field 'personalCollect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_collect_layout, "field 'personalCollectLayout' and method 'onViewClicked'");
    target.personalCollectLayout = Utils.castView(view, R.id.personal_collect_layout, "field 'personalCollectLayout'", LinearLayout.class);
    personalCollectClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.personalLeft = Utils.findRequiredViewAsType(source, R.id.personal_left, "field 'personalLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.personal_left_layout, "field 'personalLeftLayout' and method 'onViewClicked'");
    target.personalLeftLayout = Utils.castView(view, R.id.personal_left_layout, "field 'personalLeftLayout'", LinearLayout.class);
    personalLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.personalItemLayout = Utils.findRequiredViewAsType(source, R.id.personal_item_layout, "field 'personalItemLayout'", LinearLayout.class);
    target.personnalLayout = Utils.findRequiredViewAsType(source, R.id.personnal_layout, "field 'personnalLayout'", LinearLayout.class);
    target.shopLeftCountText = Utils.findRequiredViewAsType(source, R.id.shop_left_count_text, "field 'shopLeftCountText'", TextView.class);
    // The id here is shop_left_count, while the field is shopLeftCountLayout, so the description
    // string names the field, not the id.
    view = Utils.findRequiredView(source, R.id.shop_left_count, "field 'shopLeftCountLayout' and method 'onViewClicked'");
    target.shopLeftCountLayout = Utils.castView(view, R.id.shop_left_count, "field 'shopLeftCountLayout'", LinearLayout.class);
    shopLeftCountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.todayText = Utils.findRequiredViewAsType(source, R.id.today_text, "field 'todayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.today_text_layout, "field 'todayTextLayout' and method 'onViewClicked'");
    target.todayTextLayout = Utils.castView(view, R.id.today_text_layout, "field 'todayTextLayout'", LinearLayout.class);
    todayTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.saleText = Utils.findRequiredViewAsType(source, R.id.sale_text, "field 'saleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sale_text_layout, "field 'saleTextLayout' and method 'onViewClicked'");
    target.saleTextLayout = Utils.castView(view, R.id.sale_text_layout, "field 'saleTextLayout'", LinearLayout.class);
    saleTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.consignText = Utils.findRequiredViewAsType(source, R.id.consign_text, "field 'consignText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.consign_text_layout, "field 'consignTextLayout' and method 'onViewClicked'");
    target.consignTextLayout = Utils.castView(view, R.id.consign_text_layout, "field 'consignTextLayout'", LinearLayout.class);
    consignTextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bussnessItemLayout = Utils.findRequiredViewAsType(source, R.id.bussness_item_layout, "field 'bussnessItemLayout'", LinearLayout.class);
    target.bussnessLayout = Utils.findRequiredViewAsType(source, R.id.bussness_layout, "field 'bussnessLayout'", LinearLayout.class);
    // version is the last lookup; any view added to the layout must be bound here and nulled in
    // unbind to keep the two in step.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and set to null before any other work, so a second call fails
    // at the guard instead of running the cleanup twice.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the views, for example after its
    // view is destroyed.
    target.bgImage = null;
    target.setting = null;
    target.switchType = null;
    target.avatar = null;
    target.avatarLayout = null;
    target.name = null;
    target.userId = null;
    target.personalHeaderLayout = null;
    target.businessAvatar = null;
    target.businessAvatarLayout = null;
    target.businessName = null;
    target.businessUserId = null;
    target.businessHeaderLayout = null;
    target.personalCollect = null;
    target.personalCollectLayout = null;
    target.personalLeft = null;
    target.personalLeftLayout = null;
    target.personalItemLayout = null;
    target.personnalLayout = null;
    target.shopLeftCountText = null;
    target.shopLeftCountLayout = null;
    target.todayText = null;
    target.todayTextLayout = null;
    target.saleText = null;
    target.saleTextLayout = null;
    target.consignText = null;
    target.consignTextLayout = null;
    target.bussnessItemLayout = null;
    target.bussnessLayout = null;
    target.version = null;

    // Removing each listener breaks the view-to-fragment reference captured in the constructor.
    // This runs after the null check, so these fields are still set from construction.
    settingClick.setOnClickListener(null);
    settingClick = null;
    switchTypeClick.setOnClickListener(null);
    switchTypeClick = null;
    personalCollectClick.setOnClickListener(null);
    personalCollectClick = null;
    personalLeftClick.setOnClickListener(null);
    personalLeftClick = null;
    shopLeftCountClick.setOnClickListener(null);
    shopLeftCountClick = null;
    todayTextClick.setOnClickListener(null);
    todayTextClick = null;
    saleTextClick.setOnClickListener(null);
    saleTextClick = null;
    consignTextClick.setOnClickListener(null);
    consignTextClick = null;
  }
}
