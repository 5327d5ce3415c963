/*
 * Looks up the fragment's list view and letter view under the given root and assigns them to its
 * fields. unbind clears those fields and throws if it is called a second time.
 */
package com.zenverex.yishoubao.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.letter.LetterView;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the requested
    // class.
    target.contactsListview = Utils.findRequiredViewAsType(source, R.id.contacts_listview, "field 'contactsListview'", ListView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsListview = null;
    target.letter = null;
  }
}
