/*
 * Binds InputProfileActivity's annotated fields to views found by id under a root view; the
 * one-argument constructor uses the window's decor view as that root. The avatar, confirm and jump
 * views each get a debouncing click listener that calls the single onViewClicked method, which
 * tells them apart by the view passed in. unbind nulls the fields, detaches the three listeners
 * and clears the stored views, and it can run only once.
 */
package com.zenverex.yishoubao.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;

public class InputProfileActivity_ViewBinding implements Unbinder {
  private InputProfileActivity target;

  /**
   * The three clickable views are kept here so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View boundAvatarView;
  private View boundConfirmView;
  private View boundJumpView;

  @UiThread
  public InputProfileActivity_ViewBinding(InputProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputProfileActivity_ViewBinding(final InputProfileActivity target, View source) {
    this.target = target;

    View view;
    target.loginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'loginTitle'", TitleBarView.class);
    // The clicked view is passed as p0, and onViewClicked switches on its id to choose picking a
    // picture, saving or skipping.
    view = Utils.findRequiredView(source, R.id.upload_avatar, "field 'uploadAvatar' and method 'onViewClicked'");
    target.uploadAvatar = Utils.castView(view, R.id.upload_avatar, "field 'uploadAvatar'", SimpleDraweeView.class);
    boundAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nickname field is only read by confirm, so it gets no listener.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", CustomizedButton.class);
    boundConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jump, "field 'jump' and method 'onViewClicked'");
    target.jump = Utils.castView(view, R.id.jump, "field 'jump'", CustomizedButton.class);
    boundJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputProfileActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTitle = null;
    target.uploadAvatar = null;
    target.nickname = null;
    target.confirm = null;
    target.jump = null;

    // Detaching the listeners drops the references from the views back to the activity.
    boundAvatarView.setOnClickListener(null);
    boundAvatarView = null;
    boundConfirmView.setOnClickListener(null);
    boundConfirmView = null;
    boundJumpView.setOnClickListener(null);
    boundJumpView = null;
  }
}
