/*
 * Looks up the recycler view, count label and confirm button of SendGoodsActivity in a view tree
 * and stores them in its fields, then routes taps on the confirm button to the activity's
 * onViewClicked. The one-argument constructor uses the activity window's decor view as that tree.
 * unbind undoes each step, clearing the fields and detaching the click listener, and works only
 * once per binding.
 */
package com.zenverex.yishoubao.ui.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.recyclerview.AutoLoadRecyclerView;

public class SendGoodsActivity_ViewBinding implements Unbinder {
    private SendGoodsActivity target;

    /**
     * Keeps the confirm button after binding so unbind can still remove its click listener once
     * target.confirm has been set to null.
     */
    private View view7f09009c;

    @UiThread
    public SendGoodsActivity_ViewBinding(SendGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SendGoodsActivity_ViewBinding(final SendGoodsActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", AutoLoadRecyclerView.class);
        target.selectCount = Utils.findRequiredViewAsType(source, R.id.select_count, "field 'selectCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", CustomizedButton.class);
        view7f09009c = view;
        // Butter Knife's debouncing listener ignores a tap that follows too closely on one just
        // handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SendGoodsActivity target = this.target;
        // target doubles as the bound flag; a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
        target.selectCount = null;
        target.confirm = null;

        view7f09009c.setOnClickListener(null);
        view7f09009c = null;
    }
}
