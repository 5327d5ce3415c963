/*
 * Looks up the contact picker's list, letter bar and confirm button by id, stores them in
 * SelectContactActivity, and routes confirm clicks to its onViewClicked. unbind nulls those fields
 * and detaches the confirm listener. A second unbind call throws.
 */
package com.zenverex.yishoubao.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.letter.LetterView;

public class SelectContactActivity_ViewBinding implements Unbinder {
  private SelectContactActivity target;

  /**
   * Kept so that unbind can remove the listener after target.confirm has been nulled.
   */
  private View confirmClickView;

  @UiThread
  public SelectContactActivity_ViewBinding(SelectContactActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectContactActivity_ViewBinding(final SelectContactActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", CustomizedButton.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
    target.contactsListview = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'contactsListview'", ListView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContactActivity target = this.target;
    // Fails when the binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm = null;
    target.contactsListview = null;
    target.letter = null;

    // Removing the listener releases its reference to the activity held by the confirm view.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
