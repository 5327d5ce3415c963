/*
 * Binds SettingActivity's views to its fields and routes clicks on three views to its
 * onViewClicked, in the shape of a ButterKnife binding. The constructor performs the lookups and
 * keeps each clicked view so its listener can be removed later. unbind clears the fields and those
 * listeners, and a second call throws.
 */
package com.zenverex.yishoubao.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View myCodeClick;

  private View btnEditClick;

  private View quitLoginClick;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // With only the activity given, the lookups start from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_code, "field 'myCode' and method 'onViewClicked'");
    target.myCode = Utils.castView(view, R.id.my_code, "field 'myCode'", RelativeLayout.class);
    myCodeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.validateSwitch = Utils.findRequiredViewAsType(source, R.id.validate_switch, "field 'validateSwitch'", SwitchButton.class);
    // btn_edit and quit_login get only a listener, not a field, because the activity declares no
    // field for them.
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onViewClicked'");
    btnEditClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_login, "method 'onViewClicked'");
    quitLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The guard makes unbind single-use: the first call sets target to null, so a repeat call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.userId = null;
    target.phone = null;
    target.myCode = null;
    target.validateSwitch = null;

    // Each listener captured the activity, so removing them stops the views from keeping it alive
    // after unbind.
    myCodeClick.setOnClickListener(null);
    myCodeClick = null;
    btnEditClick.setOnClickListener(null);
    btnEditClick = null;
    quitLoginClick.setOnClickListener(null);
    quitLoginClick = null;
  }
}
