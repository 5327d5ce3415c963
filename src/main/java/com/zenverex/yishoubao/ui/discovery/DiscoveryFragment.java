/*
 * Embeds the discovery web page in this fragment as a child CommonWebviewFragment, built from
 * URLScheme.discovery() with its top bar hidden, placed in the web_view container of the
 * fragment_discovery layout.
 */
package com.zenverex.yishoubao.ui.discovery;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.ui.common.BaseFragment;
import com.zenverex.yishoubao.ui.webview.CommonWebviewFragment;
import com.zenverex.yishoubao.urlscheme.URLScheme;

public class DiscoveryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView   = super.onCreateView(inflater, container, savedInstanceState);

        CommonWebviewFragment fragment = CommonWebviewFragment.newInstance(URLScheme.discovery());
        fragment.setShowTopBar(false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A new child fragment is built on every call, but it is added only when web_view holds
        // none, so a view rebuilt while the child fragment manager still holds the earlier web
        // fragment does not get a second one stacked on top.
        if (getChildFragmentManager().findFragmentById(R.id.web_view) == null) {
            transaction.add(R.id.web_view, fragment).commit();
        }

        return rootView;
    }

    /**
     * 提供布局
     */
    @Override
    protected int provideLayout() {
        return R.layout.fragment_discovery;
    }
}
