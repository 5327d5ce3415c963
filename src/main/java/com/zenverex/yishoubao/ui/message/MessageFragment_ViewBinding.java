package com.zenverex.yishoubao.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

/**
 * Binds recyclerview and routes the more button's clicks to onViewClicked. unbind undoes both and
 * may be called only once.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View view2131296676;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
    // Kept so that unbind can detach the listener.
    view2131296676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;

    view2131296676.setOnClickListener(null);
    view2131296676 = null;
  }
}
