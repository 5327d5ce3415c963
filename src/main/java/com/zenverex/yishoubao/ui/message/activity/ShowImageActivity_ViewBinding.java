/*
 * Looks up the ViewPager of ShowImageActivity in a view tree, by default the window's decor view,
 * and stores it in mViewPage. unbind clears that field again and throws if it is called a second
 * time.
 */
package com.zenverex.yishoubao.ui.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;

public class ShowImageActivity_ViewBinding implements Unbinder {
    private ShowImageActivity target;

    @UiThread
    public ShowImageActivity_ViewBinding(ShowImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowImageActivity_ViewBinding(ShowImageActivity target, View source) {
        this.target = target;

        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.show_image_pageview, "field 'mViewPage'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowImageActivity target = this.target;
        // Because target is cleared before the field, each binding allows only one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPage = null;
    }
}
