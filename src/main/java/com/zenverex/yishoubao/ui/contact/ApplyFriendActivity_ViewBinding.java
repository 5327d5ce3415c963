/*
 * Fills ApplyFriendActivity's recyclerview field from a view lookup at construction and nulls it
 * again in unbind, which can run only once.
 */
package com.zenverex.yishoubao.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

/**
 * Binds the application list of ApplyFriendActivity.
 */
public class ApplyFriendActivity_ViewBinding implements Unbinder {
  private ApplyFriendActivity target;

  @UiThread
  public ApplyFriendActivity_ViewBinding(ApplyFriendActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyFriendActivity_ViewBinding(ApplyFriendActivity target, View source) {
    this.target = target;

    // ButterKnife throws if no view with this id exists or it is not a RecyclerView; the quoted
    // text names the field in that message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
