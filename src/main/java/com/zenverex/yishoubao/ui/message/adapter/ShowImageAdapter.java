/*
 * Backs a fragment pager from a caller-held URL list, creating a fragment per page on demand.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenverex.yishoubao.ui.message.fragment.ShowImageFragment;

import java.util.List;

/**
 * One ShowImageFragment per image URL.
 */
public class ShowImageAdapter extends FragmentStatePagerAdapter {

    private List<String> mUrls;

    public ShowImageAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        mUrls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, from the URL at that index.
        return ShowImageFragment.newInstance(mUrls.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mUrls == null ? 0 : mUrls.size();
    }
}
