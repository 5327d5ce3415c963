/*
 * Butter Knife binding for ShowAlbumImageActivity: the constructor finds each required view by id
 * in the source view, casts it and stores it in the activity's field. The complete button, origin
 * row and image checkbox also get debounced listeners that forward clicks to onViewClicked. Those
 * three views are kept so unbind can detach their listeners after clearing every field, and a
 * second unbind throws IllegalStateException.
 */
package com.zenverex.yishoubao.ui.selectpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;
import com.zenverex.yishoubao.ui.widget.viewpage.FixedViewPage;

public class ShowAlbumImageActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and null afterwards to mark the bindings as cleared.
     */
    private ShowAlbumImageActivity target;

    /**
     * The three clickable views are kept only so unbind can remove their listeners.
     */
    private View showAlbumCompleteView;
    private View selectOriginView;
    private View imageCheckboxView;

    @UiThread
    public ShowAlbumImageActivity_ViewBinding(ShowAlbumImageActivity target) {
        // Binds against the window's decor view, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShowAlbumImageActivity_ViewBinding(final ShowAlbumImageActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field when the id is missing or the view has a different
        // type.
        target.showAlbumImagePageview = Utils.findRequiredViewAsType(source, R.id.show_album_image_pageview, "field 'showAlbumImagePageview'", FixedViewPage.class);
        // Clickable views are found and cast in two steps so the uncast view can be kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.show_album_complete, "field 'showAlbumComplete' and method 'onViewClicked'");
        target.showAlbumComplete = Utils.castView(view, R.id.show_album_complete, "field 'showAlbumComplete'", CustomizedButton.class);
        showAlbumCompleteView = view;
        // The debouncing listener drops a click that comes before the main thread runs again after
        // the previous one, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.showAlbumTitle = Utils.findRequiredViewAsType(source, R.id.show_album_title, "field 'showAlbumTitle'", TitleBarView.class);
        target.selectOriginCheckbox = Utils.findRequiredViewAsType(source, R.id.select_origin_checkbox, "field 'selectOriginCheckbox'", ImageView.class);
        target.selectOriginText = Utils.findRequiredViewAsType(source, R.id.select_origin_text, "field 'selectOriginText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.select_origin, "field 'selectOrigin' and method 'onViewClicked'");
        target.selectOrigin = Utils.castView(view, R.id.select_origin, "field 'selectOrigin'", LinearLayout.class);
        selectOriginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imageCheckboxText = Utils.findRequiredViewAsType(source, R.id.image_checkbox_text, "field 'imageCheckboxText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_checkbox, "field 'imageCheckbox' and method 'onViewClicked'");
        target.imageCheckbox = Utils.castView(view, R.id.image_checkbox, "field 'imageCheckbox'", ImageView.class);
        imageCheckboxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imageCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'imageCount'", TextView.class);
        target.showAlbumBottom = Utils.findRequiredViewAsType(source, R.id.show_album_bottom, "field 'showAlbumBottom'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowAlbumImageActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so a repeat call hits the check above.
        this.target = null;

        target.showAlbumImagePageview = null;
        target.showAlbumComplete = null;
        target.showAlbumTitle = null;
        target.selectOriginCheckbox = null;
        target.selectOriginText = null;
        target.selectOrigin = null;
        target.imageCheckboxText = null;
        target.imageCheckbox = null;
        target.imageCount = null;
        target.showAlbumBottom = null;

        // Removing the listeners drops the references they hold to the activity.
        showAlbumCompleteView.setOnClickListener(null);
        showAlbumCompleteView = null;
        selectOriginView.setOnClickListener(null);
        selectOriginView = null;
        imageCheckboxView.setOnClickListener(null);
        imageCheckboxView = null;
    }
}
