/*
 * Looks up the search screen's views by id, stores them in the fields of SearchActivity, and
 * routes clicks on the back icon, the delete icon and the search header to its onViewClicked.
 * unbind nulls those fields and detaches the three listeners through the views kept here. It
 * throws if called a second time.
 */
package com.zenverex.yishoubao.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.NestedEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private SearchActivity target;

  /**
   * Kept so that unbind can remove the listener after target.back has been nulled.
   */
  private View backClickView;

  private View imgDeleteClickView;

  private View searchHeaderClickView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Searches the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the back field and its click listener. If the id is missing, it
    // throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text field is bound without a listener here. SearchActivity adds its text and key
    // listeners itself in onCreate.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NestedEditText.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_header, "field 'searchHeader' and method 'onViewClicked'");
    target.searchHeader = Utils.castView(view, R.id.search_header, "field 'searchHeader'", LinearLayout.class);
    searchHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws rather than clearing an already released binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etSearch = null;
    target.imgDelete = null;
    target.tvTitle = null;
    target.searchHeader = null;
    target.searchList = null;
    target.searchResult = null;

    // The anonymous listeners reference the activity, so detaching them keeps the views from
    // holding it after unbind.
    backClickView.setOnClickListener(null);
    backClickView = null;
    imgDeleteClickView.setOnClickListener(null);
    imgDeleteClickView = null;
    searchHeaderClickView.setOnClickListener(null);
    searchHeaderClickView = null;
  }
}
