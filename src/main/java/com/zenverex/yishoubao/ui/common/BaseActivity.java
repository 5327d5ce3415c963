/*
 * Common base for screens: onCreate sets the subclass's layout, binds its views and colours the
 * status bar. Subclasses add Rx subscriptions to mCompositeSubscription and share one lazily built
 * progress dialog, and onDestroy releases both along with the view binding. Activity results whose
 * request code fits in 16 bits are pushed down the whole fragment tree.
 */
package com.zenverex.yishoubao.ui.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.utils.ActivityUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Base of every screen: sets the layout from provideLayout(), binds the views, colours the status bar
 * and holds the subscriptions and the progress dialog of the screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Disposed in onDestroy; anything added after that is disposed at once, so late subscriptions
     * never deliver.
     */
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    private Unbinder mUnbinder;
    private ProgressDialog mProgressDialog;

    protected abstract int provideLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(provideLayout());
        mUnbinder = ButterKnife.bind(this);
        // Called from onCreate, so an overriding getColor cannot rely on fields a subclass sets
        // after super.onCreate.
        setColor();
    }

    /**
     * 状态栏颜色
     */
    protected int getColor() {
        return getResources().getColor(R.color.title_background);
    }

    public void setColor() {
        ActivityUtil.setColor(this, getColor());
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String message) {
        // Shows nothing for an activity that is finishing or destroyed, since its window is going
        // away.
        if (isFinished()) return;
        // Built once and reused, so later calls only swap the message; touches outside do not
        // dismiss it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showSoftKeyBoard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isFinished() {
        return isFinishing() || isDestroyed();
    }

    /**
     * Fragments (also nested ones, e.g. the web page of the discovery tab) start pickers through
     * getActivity().startActivityForResult, so such results are handed on to them here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes with nothing in the upper 16 bits are passed on: 5 >> 16 is 0 and is
        // dispatched, while 0x10005 >> 16 is 1 and is left to super.
        if ((requestCode >> 16) == 0) {
            dispatchResult(getSupportFragmentManager().getFragments(), requestCode, resultCode, data);
        }
    }

    private void dispatchResult(List<Fragment> fragments, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fragments) {
            // Skips null entries and fragments that are not added; each fragment gets the result
            // before its children, depth first.
            if (fragment == null || !fragment.isAdded()) continue;
            fragment.onActivityResult(requestCode, resultCode, data);
            dispatchResult(fragment.getChildFragmentManager().getFragments(), requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.dispose();
        // Dismissed here so the dialog window does not outlive the activity.
        hideProgressDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
