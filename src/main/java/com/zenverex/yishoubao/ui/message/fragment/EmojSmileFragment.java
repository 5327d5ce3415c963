/*
 * Draws one page of the emoji keyboard as a GridView built in code, sizes each cell from the
 * height passed in, and routes taps to an OnSmileClick. The page index and height travel in the
 * arguments bundle and are read back in onCreate, while newInstance sets the listener directly on
 * the field. Cells past the end of EmojiUtil.emoji stay blank and ignore taps.
 */
package com.zenverex.yishoubao.ui.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenverex.yishoubao.utils.ActivityUtil;
import com.zenverex.yishoubao.utils.EmojiUtil;

/**
 * One page of the emoji panel: columns * rows cells, the first (cells - 1) taken from
 * EmojiUtil.emoji starting at pageIndex * (cells - 1), the last cell the delete key.
 */
public class EmojSmileFragment extends Fragment {

    /**
     * 7 * 4 = 28 cells a page, 27 emoji plus delete: 130 emoji fill 5 pages, the count
     * ChatDetailActivity's hint is fixed at.
     */
    public static int columns = 7;
    public static int rows = 4;

    private OnSmileClick onSmileClick;
    private int pageIndex, totalheight;

    public interface OnSmileClick {
        void onSmileClick(String smile);

        void onDeleteClick();
    }

    /**
     * position is the zero-based page number; height is the panel height in pixels, shared between
     * the rows and the hint space.
     */
    public static EmojSmileFragment newInstance(int position, OnSmileClick onSmileClick, int height) {
        EmojSmileFragment fragment = new EmojSmileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        fragment.onSmileClick = onSmileClick;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments().getInt("position");
        totalheight = getArguments().getInt("height");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int cells = columns * rows;
        // Each page advances by cells - 1 because the last cell is delete: page 2 starts at 2 * 27
        // = 54 and shows emoji 54 through 80.
        final int start = pageIndex * (cells - 1);
        // Same 50 dp left for the page hint as ChatAddFragment.
        final int cellHeight = (totalheight - ActivityUtil.dip2px(getActivity(), 50f)) / rows;
        final int padding = ActivityUtil.dip2px(getActivity(), 6f);
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(columns);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalScrollBarEnabled(false);
        grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused; every property is set again below so nothing carries
                // over from the old position.
                ImageView view = convertView == null ? new ImageView(getActivity()) : (ImageView) convertView;
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setPadding(padding, padding, padding, padding);
                if (position == cells - 1) {
                    view.setImageResource(android.R.drawable.ic_input_delete);
                } else if (start + position < EmojiUtil.emoji.length) {
                    view.setImageResource(EmojiUtil.emoji[start + position]);
                } else {
                    // Clears any emoji a recycled cell showed; on a last page starting at 108 with
                    // 130 emoji, positions 22 to 26 are blank.
                    view.setImageDrawable(null);
                }
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (position == cells - 1) {
                onSmileClick.onDeleteClick();
            } else if (start + position < EmojiUtil.emoji.length) {
                // Sends the string EmojiUtil.mEmojiMap2 holds for the emoji's resource id; taps on
                // blank cells do nothing.
                onSmileClick.onSmileClick(EmojiUtil.mEmojiMap2.get(EmojiUtil.emoji[start + position]));
            }
        });
        return grid;
    }
}
