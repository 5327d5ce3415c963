/*
 * Binds TitleBarView's back icon and title fields by looking up required views by id and type
 * under a source view, and nulls them again on unbind. The target reference is cleared by the
 * first unbind, so a second unbind throws.
 */
package com.zenverex.yishoubao.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class TitleBarView_ViewBinding implements Unbinder {
  private TitleBarView target;

  @UiThread
  public TitleBarView_ViewBinding(TitleBarView target) {
    // Uses the title bar itself as the root to search for the child views.
    this(target, target);
  }

  @UiThread
  public TitleBarView_ViewBinding(TitleBarView target, View source) {
    this.target = target;

    target.topBack = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'topBack'", ImageView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBack = null;
    target.topTitle = null;
  }
}
