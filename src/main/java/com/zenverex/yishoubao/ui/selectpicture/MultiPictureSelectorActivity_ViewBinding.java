/*
 * Binds the selector activity's twelve view fields to the layout and routes clicks on five of
 * those views to its onViewClicked handler. The constructor looks up each required view by id,
 * casts it to the field's type, and keeps the views that get listeners so unbind can detach them.
 * unbind may run once: it drops the target reference, nulls every bound field and removes the
 * click listeners, and a second call throws IllegalStateException.
 */
package com.zenverex.yishoubao.ui.selectpicture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.widget.CustomizedButton;
import com.zenverex.yishoubao.ui.widget.TitleBarView;

public class MultiPictureSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the check at the start of unbind relies on this.
   */
  private MultiPictureSelectorActivity target;

  /**
   * This and the next four view fields are kept only so unbind can remove their click listeners.
   */
  private View viewPictureSelectorSave;

  private View viewMultiTitleLayout;

  private View viewMultiMenuBg;

  private View viewMultiSelectLayout;

  private View viewMultiLook;

  @UiThread
  public MultiPictureSelectorActivity_ViewBinding(MultiPictureSelectorActivity target) {
    // Searches the whole window decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiPictureSelectorActivity_ViewBinding(final MultiPictureSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found, with this message string naming the field
    // and method. castView then checks the view against the field's type.
    view = Utils.findRequiredView(source, R.id.picture_selector_save, "field 'pictureSelectorSave' and method 'onViewClicked'");
    target.pictureSelectorSave = Utils.castView(view, R.id.picture_selector_save, "field 'pictureSelectorSave'", CustomizedButton.class);
    viewPictureSelectorSave = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_title_layout, "field 'multiTitleLayout' and method 'onViewClicked'");
    target.multiTitleLayout = Utils.castView(view, R.id.multi_title_layout, "field 'multiTitleLayout'", TitleBarView.class);
    viewMultiTitleLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step
    // and is not kept for unbind.
    target.multiPictureSelectAlbums = Utils.findRequiredViewAsType(source, R.id.multi_picture_select_albums, "field 'multiPictureSelectAlbums'", GridView.class);
    view = Utils.findRequiredView(source, R.id.multi_menu_bg, "field 'multiMenuBg' and method 'onViewClicked'");
    // multiMenuBg is a plain View field, so no cast is needed.
    target.multiMenuBg = view;
    viewMultiMenuBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.multiPictureSelectListview = Utils.findRequiredViewAsType(source, R.id.multi_picture_select_listview, "field 'multiPictureSelectListview'", ListView.class);
    target.multiSelect = Utils.findRequiredViewAsType(source, R.id.multi_select, "field 'multiSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multi_select_layout, "field 'multiSelectLayout' and method 'onViewClicked'");
    target.multiSelectLayout = Utils.castView(view, R.id.multi_select_layout, "field 'multiSelectLayout'", LinearLayout.class);
    viewMultiSelectLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.selectOriginCheckbox = Utils.findRequiredViewAsType(source, R.id.select_origin_checkbox, "field 'selectOriginCheckbox'", ImageView.class);
    target.selectOriginText = Utils.findRequiredViewAsType(source, R.id.select_origin_text, "field 'selectOriginText'", TextView.class);
    target.selectOrigin = Utils.findRequiredViewAsType(source, R.id.select_origin, "field 'selectOrigin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.multi_look, "field 'multiLook' and method 'onViewClicked'");
    target.multiLook = Utils.castView(view, R.id.multi_look, "field 'multiLook'", TextView.class);
    viewMultiLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.buttom = Utils.findRequiredViewAsType(source, R.id.buttom, "field 'buttom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiPictureSelectorActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureSelectorSave = null;
    target.multiTitleLayout = null;
    target.multiPictureSelectAlbums = null;
    target.multiMenuBg = null;
    target.multiPictureSelectListview = null;
    target.multiSelect = null;
    target.multiSelectLayout = null;
    target.selectOriginCheckbox = null;
    target.selectOriginText = null;
    target.selectOrigin = null;
    target.multiLook = null;
    target.buttom = null;

    // Listeners are removed through the stored views, because the target's fields were already
    // nulled above.
    viewPictureSelectorSave.setOnClickListener(null);
    viewPictureSelectorSave = null;
    viewMultiTitleLayout.setOnClickListener(null);
    viewMultiTitleLayout = null;
    viewMultiMenuBg.setOnClickListener(null);
    viewMultiMenuBg = null;
    viewMultiSelectLayout.setOnClickListener(null);
    viewMultiSelectLayout = null;
    viewMultiLook.setOnClickListener(null);
    viewMultiLook = null;
  }
}
