/*
 * Binds InputPasswordActivity's annotated fields to views found by id under a root view, and sends
 * debounced clicks on btn_next to onViewClicked. The one-argument constructor uses the window's
 * decor view as that root. unbind clears the fields and detaches the click listener, and it can
 * run only once.
 */
package com.zenverex.yishoubao.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;

public class InputPasswordActivity_ViewBinding implements Unbinder {
  private InputPasswordActivity target;

  private View btnNextView;

  @UiThread
  public InputPasswordActivity_ViewBinding(InputPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPasswordActivity_ViewBinding(final InputPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is absent or the view has the wrong type,
    // so the layout must contain all four ids.
    target.registerTitle = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'registerTitle'", TitleBarView.class);
    target.firstPassword = Utils.findRequiredViewAsType(source, R.id.first_password, "field 'firstPassword'", EditText.class);
    target.confirnPassword = Utils.findRequiredViewAsType(source, R.id.confirn_password, "field 'confirnPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", CustomizedButton.class);
    // The clicked view is kept apart from the target's field so unbind can still detach its
    // listener after btnNext is nulled.
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPasswordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerTitle = null;
    target.firstPassword = null;
    target.confirnPassword = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
