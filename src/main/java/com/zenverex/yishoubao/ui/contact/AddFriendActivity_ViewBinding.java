/*
 * Connects AddFriendActivity to its layout. The constructor looks up four required views under a
 * root view and gives each a debouncing click listener that forwards the tapped view to
 * onViewClicked. It keeps the views so unbind can detach those listeners later. Construction needs
 * the layout to be in place already, and unbind may run only once.
 */
package com.zenverex.yishoubao.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as released.
   */
  private AddFriendActivity target;

  /**
   * These four views are held only so unbind can remove the listeners set on them.
   */
  private View searchBtnView;
  private View myCodeView;
  private View scanLayoutView;
  private View addWechatLayoutView;

  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // Uses the window's decor view as the root, so each id is searched for across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
    searchBtnView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_code, "method 'onViewClicked'");
    myCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'onViewClicked'");
    scanLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_wechat_layout, "method 'onViewClicked'");
    addWechatLayoutView = view;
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
    // A second call throws instead of touching views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    myCodeView.setOnClickListener(null);
    myCodeView = null;
    scanLayoutView.setOnClickListener(null);
    scanLayoutView = null;
    addWechatLayoutView.setOnClickListener(null);
    addWechatLayoutView = null;
  }
}
