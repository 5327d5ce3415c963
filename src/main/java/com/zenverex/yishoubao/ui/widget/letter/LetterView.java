/*
 * Draws the section letters of a LetterIndex as a vertical strip at the right edge of the view,
 * centered vertically, with the selected letter on a filled circle. A touch on the strip is turned
 * into a section index and reported through OnTouchingLetterChangedListener, and a finish callback
 * fires when the finger lifts. The view can also register itself as a ListView's scroll listener.
 * It passes each scroll event on to a wrapped listener and, when scrolling stops, moves the
 * highlight to the section of the first visible data row. Touch mapping reuses the mMarginTop that
 * onDraw computes, so touches map correctly only after a draw.
 */
package com.zenverex.yishoubao.ui.widget.letter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenverex.yishoubao.R;
import com.zenverex.yishoubao.application.MyApplication;
import com.zenverex.yishoubao.utils.ActivityUtil;

import java.util.List;

public class LetterView extends View implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mOnscrollListener;

    /**
     * Until this is set, drawing and scroll syncing do nothing, and touches go to the default View
     * handling.
     */
    private LetterIndex mLetterIndex;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private OnTouchingLetterFinishListener onTouchingLetterFinishListener;

    /**
     * Index into the LetterIndex sections of the highlighted letter; touches change it, and so
     * does the list coming to rest.
     */
    private int mCurrentSelected = 0;
    private float mIndexBarHeight;
    private float mMarginTop;
    private final Paint mIndexPaint = new Paint();
    private final Paint mSelectedBgPaint = new Paint();
    private float mIndexSelectedRadius;
    private float mSectionHeight;
    private int mIndexBarTextColor;
    private int mIndexSelectedTextColor;

    /**
     * Last firstVisibleItem reported by onScroll, header rows included; it is read when scrolling
     * stops.
     */
    private int firstItem;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Each read falls back to a dip or color default when that attribute is absent.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.indexBarTheme);
            mIndexSelectedRadius = ta.getDimension(R.styleable.indexBarTheme_indexSelectedRadius, ActivityUtil.dip2px(MyApplication.getInstance(), 9f));
            mIndexPaint.setStrokeWidth(mIndexSelectedRadius);
            mIndexPaint.setTextSize(ta.getDimension(R.styleable.indexBarTheme_indexBarTextSize, ActivityUtil.dip2px(MyApplication.getInstance(), 15f)));
            mIndexBarTextColor = ta.getColor(R.styleable.indexBarTheme_indexBarTextColor, context.getResources().getColor(R.color.c_gray4));
            mSelectedBgPaint.setColor(ta.getColor(R.styleable.indexBarTheme_indexSelectedBgColor, context.getResources().getColor(R.color.c_brand)));
            mIndexSelectedTextColor = ta.getColor(R.styleable.indexBarTheme_indexSelectedTextColor, context.getResources().getColor(R.color.c_white));
            ta.recycle();

            // Each letter row is one circle diameter tall, so a 9 dip radius gives 18 dip rows;
            // these sizes and colors are set only when attrs is given.
            mSectionHeight = mIndexSelectedRadius * 2;
        }
    }

    public void setLetterIndex(LetterIndex letterIndex) {
        this.mLetterIndex = letterIndex;
    }

    /**
     * Registers this view on the list, not the given listener, so the view can track the first
     * visible row. The given listener, which may be null, still receives each callback through
     * this view.
     */
    public void setOnscrollListener(ListView list, AbsListView.OnScrollListener mOnscrollListener) {
        list.setOnScrollListener(this);
        this.mOnscrollListener = mOnscrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnscrollListener != null)
            mOnscrollListener.onScrollStateChanged(view, scrollState);

        if (mLetterIndex == null) {
            return;
        }

        List<String> sections = mLetterIndex.getSessions();
        int headerViewsCount = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
        if (sections == null || sections.size() == 0) {
            return;
        }

        switch (scrollState) {
            case SCROLL_STATE_IDLE://停止滚动
                // firstItem counts the list's header views; the index counts data rows only. While
                // a header or the first row is on top, the first section is selected.
                if (firstItem <= headerViewsCount) {
                    mCurrentSelected = 0;
                } else {
                    // Example: with one header, firstItem 4 gives data row 3. A result of -1,
                    // meaning a row past the indexed data, keeps the previous selection.
                    int selectedSection = mLetterIndex.getSectionForPosition(firstItem - headerViewsCount);
                    if (selectedSection >= 0) {
                        mCurrentSelected = selectedSection;
                    }
                }
                invalidate();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
            case SCROLL_STATE_FLING:
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (mOnscrollListener != null)
            mOnscrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        firstItem = firstVisibleItem;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mLetterIndex == null) {//未初始化
            return;
        }

        List<String> sections = mLetterIndex.getSessions();
        if (sections == null || sections.size() == 0) {
            return;
        }

        // With 26 sections of 18 px the bar is 468 px, so in a 600 px tall view mMarginTop is 66
        // px; touch handling reuses that value.
        mIndexBarHeight = sections.size() * mSectionHeight;
        mMarginTop = (getHeight() - mIndexBarHeight) / 2;

        // The strip is the rightmost circle diameter of the view.
        float sideIndexLeft = getWidth() - mIndexSelectedRadius * 2;

        mIndexPaint.setColor(mIndexBarTextColor);
        mIndexPaint.setAlpha(255);
        int len = mLetterIndex.getSessions().size();
        for (int i = 0; i < len; i++) {
            // Horizontal offset that centers this letter's measured width within one radius to the
            // right of sideIndexLeft.
            float xPositionSec = (mIndexSelectedRadius - mIndexPaint.measureText(sections.get(i))) / 2;
            if (i == mCurrentSelected) {
                mIndexPaint.setColor(mIndexSelectedTextColor);
                // The circle is drawn before the letter so it sits behind it. Its y is the row top
                // plus half the text height (descent minus ascent), and its x is shifted left by
                // half the width of "A".
                canvas.drawCircle(sideIndexLeft + mIndexSelectedRadius - mIndexPaint.measureText("A") / 2,
                        mMarginTop + mSectionHeight * i - (mIndexPaint.ascent() - mIndexPaint.descent()) / 2,
                        mIndexSelectedRadius, mSelectedBgPaint);
            } else {
                mIndexPaint.setColor(mIndexBarTextColor);

            }
            // Subtracting the negative ascent sets the baseline so the top of the text meets the
            // row top.
            canvas.drawText(sections.get(i), sideIndexLeft + xPositionSec, mMarginTop + mSectionHeight * i - mIndexPaint.ascent(), mIndexPaint);

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mLetterIndex == null) {
            return super.dispatchTouchEvent(ev);
        }

        List<String> sessions = mLetterIndex.getSessions();
        if (sessions == null || sessions.size() == 0) {
            return super.dispatchTouchEvent(ev);
        }

        final int len = sessions.size();
        final int action = ev.getAction();
        // Finds the row under the finger from the last draw's mMarginTop. With mMarginTop 66 and
        // rows of 18, y 100 gives 34 / 18, cast to 1. The cast truncates toward zero, so a touch
        // less than one row above the strip also gives 0.
        final int index = (int) ((ev.getY() - mMarginTop) / mSectionHeight);
        int oldSelected = mCurrentSelected;
        OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        OnTouchingLetterFinishListener finishListener = onTouchingLetterFinishListener;
        switch (action) {
            case MotionEvent.ACTION_MOVE:

                // The selection moves only when a change listener is set and the row differs from
                // the current one and lies inside the strip; otherwise the event is still
                // consumed.
                if (oldSelected != index && listener != null) {
                    if (index >= 0 && index < len) {
                        listener.onTouchingLetterChanged(sessions.get(index));
                        mCurrentSelected = index;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fires on every lift or cancel, wherever the finger is.
                if (finishListener != null) {
                    finishListener.onTouchingLetteFinish();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (oldSelected != index && listener != null) {
                    if (index >= 0 && index < len) {
                        listener.onTouchingLetterChanged(sessions.get(index));
                        mCurrentSelected = index;
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the whole gesture, including its up event, on this
        // view, and super.dispatchTouchEvent is skipped, so onTouchEvent is never reached while
        // sections exist.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 向外公开的接口
     *
     * @param onTouchingLetterChangedListener
     */
    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public void setOnTouchingLetterFinishListener(
            OnTouchingLetterFinishListener listener) {
        this.onTouchingLetterFinishListener = listener;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public interface OnTouchingLetterFinishListener {
        void onTouchingLetteFinish();
    }

}
