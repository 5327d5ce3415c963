/*
 * Looks up the views of the person detail screen by id, stores them in the fields of
 * PersonDetailActivity, and routes clicks on the shop, send-message, delete and add-friend rows to
 * its onViewClicked. The constructor searches a source view, checks each view's type, and keeps
 * each clickable view in a field here as well as on the target. unbind reverses this by nulling
 * the target's fields and detaching the listeners from the kept views. Call unbind once per
 * binding, because a second call throws.
 */
package com.zenverex.yishoubao.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.switchbutton.SwitchButton;

public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and a repeated unbind uses
   * that null to detect it has already run.
   */
  private PersonDetailActivity target;

  /**
   * Held apart from target.shop so that unbind can still detach the listener after it has nulled
   * the target's fields.
   */
  private View shopClickView;

  private View sendMsgClickView;

  private View deleteClickView;

  private View addFriendClickView;

  @UiThread
  public PersonDetailActivity_ViewBinding(PersonDetailActivity target) {
    // The window's decor view serves as the root, so the ids are searched across the whole window.
    // The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup throws. The quoted text names
    // the field in that error.
    target.businessAvatar = Utils.findRequiredViewAsType(source, R.id.business_avatar, "field 'businessAvatar'", SimpleDraweeView.class);
    target.businessName = Utils.findRequiredViewAsType(source, R.id.business_name, "field 'businessName'", TextView.class);
    target.businessUserId = Utils.findRequiredViewAsType(source, R.id.business_user_id, "field 'businessUserId'", TextView.class);
    target.businessHeaderLayout = Utils.findRequiredViewAsType(source, R.id.business_header_layout, "field 'businessHeaderLayout'", RelativeLayout.class);
    target.setTop = Utils.findRequiredViewAsType(source, R.id.set_top, "field 'setTop'", SwitchButton.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.shop_image, "field 'shopImage'", LinearLayout.class);
    // Each clickable row is found once as a plain View. That one lookup supplies both the cast
    // field and the view that gets the listener.
    view = Utils.findRequiredView(source, R.id.shop, "field 'shop' and method 'onViewClicked'");
    target.shop = Utils.castView(view, R.id.shop, "field 'shop'", LinearLayout.class);
    shopClickView = view;
    // The debouncing listener filters rapid repeated taps before it forwards the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four rows share one handler, which tells them apart by the id of the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_msg, "field 'sendMsg' and method 'onViewClicked'");
    target.sendMsg = Utils.castView(view, R.id.send_msg, "field 'sendMsg'", LinearLayout.class);
    sendMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", LinearLayout.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend, "field 'addFriend' and method 'onViewClicked'");
    target.addFriend = Utils.castView(view, R.id.add_friend, "field 'addFriend'", LinearLayout.class);
    addFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.friendLayout = Utils.findRequiredViewAsType(source, R.id.friend_layout, "field 'friendLayout'", LinearLayout.class);
    target.shopLayout = Utils.findRequiredViewAsType(source, R.id.shop_layout, "field 'shopLayout'", LinearLayout.class);
    target.stickLayout = Utils.findRequiredViewAsType(source, R.id.stick_layout, "field 'stickLayout'", RelativeLayout.class);
    target.sendMsgText = Utils.findRequiredViewAsType(source, R.id.send_msg_text, "field 'sendMsgText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a later unbind hits the check above and does not
    // null fields twice.
    this.target = null;

    target.businessAvatar = null;
    target.businessName = null;
    target.businessUserId = null;
    target.businessHeaderLayout = null;
    target.setTop = null;
    target.desc = null;
    target.shopImage = null;
    target.shop = null;
    target.sendMsg = null;
    target.delete = null;
    target.addFriend = null;
    target.friendLayout = null;
    target.shopLayout = null;
    target.stickLayout = null;
    target.sendMsgText = null;

    // The listeners are removed through the kept views because the target's fields are already
    // null. Each anonymous listener holds the activity, so leaving them attached would keep it
    // reachable from the views.
    shopClickView.setOnClickListener(null);
    shopClickView = null;
    sendMsgClickView.setOnClickListener(null);
    sendMsgClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    addFriendClickView.setOnClickListener(null);
    addFriendClickView = null;
  }
}
