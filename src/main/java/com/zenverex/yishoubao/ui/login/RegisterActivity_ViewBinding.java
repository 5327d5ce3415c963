package com.zenverex.yishoubao.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.PhoneEditText;
import com.zenverex.yishoubao.ui.widget.TitleBarView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131296346;

  private View view2131296542;

  private View view2131296732;

  private View view2131296846;

  private View view2131296932;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.protocal_box, "field 'protocalBox' and method 'onViewClicked'");
    target.protocalBox = Utils.castView(view, R.id.protocal_box, "field 'protocalBox'", ImageView.class);
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerTitle = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'registerTitle'", TitleBarView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", PhoneEditText.class);
    target.tvCheckCode = Utils.findRequiredViewAsType(source, R.id.tvCheckCode, "field 'tvCheckCode'", EditText.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CustomizedButton.class);
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", CustomizedButton.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_agreement, "field 'serviceAgreement' and method 'onViewClicked'");
    target.serviceAgreement = Utils.castView(view, R.id.service_agreement, "field 'serviceAgreement'", TextView.class);
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_agreement, "field 'personalAgreement' and method 'onViewClicked'");
    target.personalAgreement = Utils.castView(view, R.id.personal_agreement, "field 'personalAgreement'", TextView.class);
    view2131296732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.protocalLayout = Utils.findRequiredViewAsType(source, R.id.protocal_layout, "field 'protocalLayout'", LinearLayout.class);
    target.passwordDivide = Utils.findRequiredView(source, R.id.password_divide, "field 'passwordDivide'");
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.protocalBox = null;
    target.registerTitle = null;
    target.tvPhone = null;
    target.tvCheckCode = null;
    target.tvPassword = null;
    target.getCode = null;
    target.btnNext = null;
    target.serviceAgreement = null;
    target.personalAgreement = null;
    target.protocalLayout = null;
    target.passwordDivide = null;
    target.passwordLayout = null;

    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296732.setOnClickListener(null);
    view2131296732 = null;
  }
}
