/*
 * Binds ShowImageFragment's progressBar and showGoodsImage fields from a view tree. The
 * constructor looks up each id in source and assigns the view, failing if a view is absent or of
 * the wrong type. unbind nulls both fields and may be called only once per binding.
 */
package com.zenverex.yishoubao.ui.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.zoomimage.ZoomableDraweeView;

public class ShowImageFragment_ViewBinding implements Unbinder {
    private ShowImageFragment target;

    @UiThread
    public ShowImageFragment_ViewBinding(ShowImageFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.showGoodsImage = Utils.findRequiredViewAsType(source, R.id.show_goods_image, "field 'showGoodsImage'", ZoomableDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowImageFragment target = this.target;
        if (target == null) {
            // A second unbind call ends up here, because the first call cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressBar = null;
        target.showGoodsImage = null;
    }
}
