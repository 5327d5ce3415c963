/*
 * Connects EditProfileActivity's annotated fields and click handler to the inflated layout. The
 * constructor finds five views by id and assigns them into the activity. It gives the avatar,
 * change_avatar and save views listeners that each call onViewClicked with the tapped view. Those
 * three views are held here so unbind can remove their listeners. unbind also nulls every bound
 * field and may run only once.
 */
package com.zenverex.yishoubao.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverex.yishoubao.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
    private EditProfileActivity target;

    private View avatarView;

    private View changeAvatarView;

    private View saveView;

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted field and method names if the layout lacks this
        // id.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onViewClicked'");
        target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
        avatarView = view;
        // Butter Knife's debouncing listener keeps rapid repeated taps from each reaching the
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.change_avatar, "field 'changeAvatar' and method 'onViewClicked'");
        target.changeAvatar = Utils.castView(view, R.id.change_avatar, "field 'changeAvatar'", TextView.class);
        changeAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // nickname and user_id have no click handler, so no reference is kept for unbinding.
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
        target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", EditText.class);
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
        saveView = view;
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
        EditProfileActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatar = null;
        target.changeAvatar = null;
        target.nickname = null;
        target.userId = null;
        target.save = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity.
        avatarView.setOnClickListener(null);
        avatarView = null;
        changeAvatarView.setOnClickListener(null);
        changeAvatarView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
