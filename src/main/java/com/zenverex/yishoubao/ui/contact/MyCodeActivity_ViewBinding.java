/*
 * Binds MyCodeActivity to its layout. Seven required views are looked up under a root view and
 * stored in the activity's fields. The save button also gets a debouncing listener that calls
 * onViewClicked without passing the view. unbind nulls those fields and detaches the listener, and
 * it throws if the binding was already cleared.
 */
package com.zenverex.yishoubao.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;

public class MyCodeActivity_ViewBinding implements Unbinder {
  private MyCodeActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View saveView;

  @UiThread
  public MyCodeActivity_ViewBinding(MyCodeActivity target) {
    // Looks views up from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCodeActivity_ViewBinding(final MyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    // The save view is looked up once and serves as both the typed field and the listener's host;
    // castView throws if it is not a CustomizedButton.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", CustomizedButton.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.businessAvatar = Utils.findRequiredViewAsType(source, R.id.business_avatar, "field 'businessAvatar'", SimpleDraweeView.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCodeActivity target = this.target;
    // Copying target into a local first lets the fields be cleared after the binding itself is
    // marked as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.userId = null;
    target.qrcode = null;
    target.save = null;
    target.businessAvatar = null;
    target.codeLayout = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
