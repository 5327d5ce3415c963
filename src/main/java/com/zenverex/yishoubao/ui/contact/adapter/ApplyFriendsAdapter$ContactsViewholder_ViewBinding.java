/*
 * Looks up the holder's avatar, name and time views in an item view and assigns them to its
 * fields, then clears them again on unbind. The constructor must run before the holder's bind
 * touches those fields, and unbind can succeed only once per binding.
 */
package com.zenverex.yishoubao.ui.contact.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class ApplyFriendsAdapter$ContactsViewholder_ViewBinding implements Unbinder {
  private ApplyFriendsAdapter.ContactsViewholder target;

  @UiThread
  public ApplyFriendsAdapter$ContactsViewholder_ViewBinding(
      ApplyFriendsAdapter.ContactsViewholder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyFriendsAdapter.ContactsViewholder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.time = null;
  }
}
