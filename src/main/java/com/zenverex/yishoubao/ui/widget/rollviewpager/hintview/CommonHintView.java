/*
 * Draws one small round dot per pager page in a horizontal row and colours the dot at the current
 * index darker. initView must run first to create the dots; setCurrent only recolours what
 * initView made.
 */
package com.zenverex.yishoubao.ui.widget.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenverex.yishoubao.utils.ActivityUtil;

/**
 * The page dots under a pager: one dot per page, the current one dark.
 */
public class CommonHintView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#dddddd");
    private static final int COLOR_CURRENT = Color.parseColor("#999999");

    public CommonHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param length  number of pages
     * @param gravity 0 left, 1 centre, 2 right
     */
    public void initView(int length, int gravity) {
        // Old dots are dropped, so calling initView again with a new page count does not add to
        // them.
        removeAllViews();
        // Any gravity value other than 0 or 2 centres the dots.
        setGravity((gravity == 0 ? Gravity.LEFT : gravity == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        int size = ActivityUtil.dip2px(getContext(), 6);
        int margin = ActivityUtil.dip2px(getContext(), 4);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            // Each dot gets its own drawable, so setColor in setCurrent changes one dot only.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(COLOR_NORMAL);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
    }

    public void setCurrent(int current) {
        // An index outside 0..count-1 leaves every dot in the normal colour.
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == current ? COLOR_CURRENT : COLOR_NORMAL);
        }
    }
}
