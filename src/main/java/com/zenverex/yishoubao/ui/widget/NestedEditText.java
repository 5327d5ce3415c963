package com.zenverex.yishoubao.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText that can sit inside a scrolling parent: while its own text can scroll, the parent
 * does not take the touch.
 */
public class NestedEditText extends AppCompatEditText {

    public NestedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            int action = event.getActionMasked();
            boolean canScroll = canScrollVertically(1) || canScrollVertically(-1);
            getParent().requestDisallowInterceptTouchEvent(canScroll
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
