package com.zenverex.yishoubao.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.FragmentTabHost;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131296535;

  private View view2131296529;

  private View view2131296532;

  private View view2131296538;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", TabWidget.class);
    target.ftMainIcon = Utils.findRequiredViewAsType(source, R.id.ft_main_icon, "field 'ftMainIcon'", ImageView.class);
    target.ftMainText = Utils.findRequiredViewAsType(source, R.id.ft_main_text, "field 'ftMainText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ft_main, "field 'ftMain' and method 'onViewClicked'");
    target.ftMain = view;
    view2131296535 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ftContactIcon = Utils.findRequiredViewAsType(source, R.id.ft_contact_icon, "field 'ftContactIcon'", ImageView.class);
    target.ftContactText = Utils.findRequiredViewAsType(source, R.id.ft_contact_text, "field 'ftContactText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ft_contact, "field 'ftContact' and method 'onViewClicked'");
    target.ftContact = view;
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ftFindIcon = Utils.findRequiredViewAsType(source, R.id.ft_find_icon, "field 'ftFindIcon'", ImageView.class);
    target.ftFindText = Utils.findRequiredViewAsType(source, R.id.ft_find_text, "field 'ftFindText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ft_find, "field 'ftFind' and method 'onViewClicked'");
    target.ftFind = view;
    view2131296532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ftMyIcon = Utils.findRequiredViewAsType(source, R.id.ft_my_icon, "field 'ftMyIcon'", ImageView.class);
    target.ftMyText = Utils.findRequiredViewAsType(source, R.id.ft_my_text, "field 'ftMyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ft_my, "field 'ftMy' and method 'onViewClicked'");
    target.ftMy = view;
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
    target.tabMessageDot = Utils.findRequiredViewAsType(source, R.id.tab_message_dot, "field 'tabMessageDot'", TextView.class);
    target.tabContactDot = Utils.findRequiredViewAsType(source, R.id.tab_contact_dot, "field 'tabContactDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabcontent = null;
    target.tabs = null;
    target.ftMainIcon = null;
    target.ftMainText = null;
    target.ftMain = null;
    target.ftContactIcon = null;
    target.ftContactText = null;
    target.ftContact = null;
    target.ftFindIcon = null;
    target.ftFindText = null;
    target.ftFind = null;
    target.ftMyIcon = null;
    target.ftMyText = null;
    target.ftMy = null;
    target.tabhost = null;
    target.tabMessageDot = null;
    target.tabContactDot = null;

    view2131296535.setOnClickListener(null);
    view2131296535 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131296532.setOnClickListener(null);
    view2131296532 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
  }
}
