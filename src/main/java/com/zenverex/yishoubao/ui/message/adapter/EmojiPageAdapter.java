/*
 * Pager adapter over the emoji in EmojiUtil.emoji. Each page is an EmojSmileFragment built for its
 * index, sharing the smile click callback and the height. getCount derives the number of pages
 * from the emoji count and the cells per page.
 */
package com.zenverex.yishoubao.ui.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenverex.yishoubao.ui.message.fragment.EmojSmileFragment;
import com.zenverex.yishoubao.utils.EmojiUtil;

public class EmojiPageAdapter extends FragmentStatePagerAdapter {


    private EmojSmileFragment.OnSmileClick onSmileClick;
    private int height;

    public EmojiPageAdapter(FragmentManager fm, EmojSmileFragment.OnSmileClick onSmileClick, int height) {
        super(fm);
        this.onSmileClick = onSmileClick;
        this.height = height;
    }

    @Override
    public Fragment getItem(int position) {
        return EmojSmileFragment.newInstance(position, onSmileClick, height);
    }

    @Override
    public int getCount() {
        // With 100 emoji and 21 cells per page, deleteCount = 100/21+1 = 5, allNum becomes 105,
        // and pageNum = 105/21+1 = 6.
        int allNum = EmojiUtil.emoji.length;
        int everyPageNum = EmojSmileFragment.columns * EmojSmileFragment.rows;
        int deleteCount = allNum / everyPageNum + 1;
        allNum += deleteCount;
        int pageNum = allNum / everyPageNum + 1;
        return pageNum;
    }


}
