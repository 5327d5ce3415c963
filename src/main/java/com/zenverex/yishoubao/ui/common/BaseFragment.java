/*
 * Base for fragments: onCreateView inflates provideLayout and binds views to it, and the progress
 * dialog calls go to the host when it is a BaseActivity and do nothing otherwise.
 */
package com.zenverex.yishoubao.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments: inflates provideLayout() and binds the views; the progress dialog is
 * the hosting BaseActivity's.
 */
public abstract class BaseFragment extends Fragment {

    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();
    private Unbinder mUnbinder;

    protected abstract int provideLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(provideLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void showProgressDialog() {
        // A detached fragment has a null activity, which also fails instanceof, so the call does
        // nothing then.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be destroyed and rebuilt while the fragment lives on, so the binding is
        // released and cleared here, while subscriptions are disposed only in onDestroy.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.dispose();
    }
}
