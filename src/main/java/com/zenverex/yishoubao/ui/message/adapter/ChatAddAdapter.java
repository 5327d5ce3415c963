/*
 * Pager adapter that splits a list of ChatAddVo items into pages of ChatAddFragment.columns × rows
 * cells and builds one fragment per page. Each page fragment gets its index, the shared height,
 * the full list and the click listener.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenverex.yishoubao.ui.message.fragment.ChatAddFragment;
import com.zenverex.yishoubao.ui.message.model.ChatAddVo;

import java.util.List;

public class ChatAddAdapter extends FragmentStatePagerAdapter {

    private List<ChatAddVo> mList;
    private int height;
    private View.OnClickListener onClickListener;

    public ChatAddAdapter(FragmentManager fm, View.OnClickListener onClickListener, List<ChatAddVo> list, int height) {
        super(fm);
        this.onClickListener = onClickListener;
        mList = list;
        this.height = height;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets the whole list, not a slice, together with its own index.
        ChatAddFragment fragment = ChatAddFragment.newInstance(position, height);
        fragment.setData(mList, onClickListener);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The page count rounds up. With 8 cells per page, 10 items give 10/8+1 = 2 pages, 16
        // items give 16/8+1 = 3 less one = 2, and an empty list gives 0 pages.
        int pageSize = ChatAddFragment.columns * ChatAddFragment.rows;
        int pageNum = mList.size() / pageSize + 1;
        pageNum = mList.size() % pageSize == 0 ? pageNum - 1 : pageNum;
        return pageNum;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
        // instead of keeping the old fragments.
        return POSITION_NONE;
    }
}
