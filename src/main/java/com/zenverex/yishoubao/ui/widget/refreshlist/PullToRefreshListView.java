/*
 * Turns a ListView into a pull-to-refresh list by putting a header row above the items and hiding
 * it with a negative top padding equal to its own measured height. onTouchEvent tracks a drag that
 * starts while the list is at its top, shows the header by half the finger distance, and moves
 * mState through pull, release, refreshing and done. setState keeps the spinner and the hint text
 * in step with mState. A refresh lasts until the caller calls onRefreshComplete, which hides the
 * header again; mAnimator is shared by every slide, so a new slide or drag cancels the running
 * one.
 */
package com.zenverex.yishoubao.ui.widget.refreshlist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenverex.yishoubao.utils.ActivityUtil;

/**
 * A ListView whose first row is a refresh header: pulled down past the header's height and let go,
 * it shows the spinner and calls OnRefreshListener.onRefresh(); onRefreshComplete hides it again.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * mState takes one of these; only STATE_REFRESHING shows the spinner, and STATE_RELEASE means
     * an ACTION_UP now starts a refresh.
     */
    private static final int STATE_DONE = 0, STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

    private final LinearLayout mHeader;
    private final ProgressBar mProgress;
    private final TextView mHint;
    private final int mHeaderHeight;
    private int mState;
    /**
     * Finger Y at which the current pull began, or -1 while no pull is tracked; it is set on the
     * first move seen at the top, not on ACTION_DOWN.
     */
    private float mStartY = -1;
    private OnRefreshListener mListener;
    private boolean mDisableScrollingWhileRefreshing = true;
    private boolean mNeedAutoSetSelection = true;
    private ValueAnimator mAnimator;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = ActivityUtil.dip2px(context, 10);
        int size = ActivityUtil.dip2px(context, 20);
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mHeader.addView(mProgress, new LinearLayout.LayoutParams(size, size));
        mHint = new TextView(context);
        mHint.setTextColor(Color.parseColor("#999999"));
        mHint.setPadding(padding, 0, 0, 0);
        mHeader.addView(mHint);
        mHeader.setPadding(0, padding, 0, padding);
        // Measured by hand because the header is not laid out yet; mHeaderHeight includes the 10dp
        // top and bottom padding and is the offset used to hide it.
        mHeader.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mHeaderHeight = mHeader.getMeasuredHeight();
        // Added as a non-selectable header, so it is row 0 and takes no clicks.
        addHeaderView(mHeader, null, false);
        setState(STATE_DONE);
        // A top padding of minus the full height pushes the header out of sight.
        setHeaderPadding(-mHeaderHeight);
    }

    public ListView getRefreshableView() {
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** Whether the header shows its hint text next to the spinner. */
    public void setShowIndicator(boolean show) {
        mHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        mDisableScrollingWhileRefreshing = disable;
    }

    /** Whether the list jumps to its top (the header) when a refresh starts. */
    public void setNeedAutoSetSelection(boolean need) {
        mNeedAutoSetSelection = need;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    /**
     * Ends the refresh: the header slides up (smooth) or goes at once; with scrollToTop the list then
     * shows its first row.
     */
    public void onRefreshComplete(boolean scrollToTop, boolean smooth) {
        setState(STATE_DONE);
        hideHeader(smooth);
        if (scrollToTop) {
            setSelection(0);
        }
    }

    private void hideHeader(boolean smooth) {
        if (mAnimator != null) mAnimator.cancel();
        if (!smooth) {
            setHeaderPadding(-mHeaderHeight);
            return;
        }
        // Starts from the current padding, so a header that is half pulled or fully shown slides
        // up from where it is, over 250 ms.
        mAnimator = ValueAnimator.ofInt(mHeader.getPaddingTop(), -mHeaderHeight).setDuration(250);
        mAnimator.addUpdateListener(animation -> setHeaderPadding((int) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setHeaderPadding(int top) {
        mHeader.setPadding(0, top, 0, mHeader.getPaddingBottom());
    }

    private void setState(int state) {
        mState = state;
        mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        mHint.setText(state == STATE_REFRESHING ? "正在加载..." : state == STATE_RELEASE ? "松开刷新" : "下拉刷新");
    }

    private boolean isAtTop() {
        // True when row 0 is first and its top is not above the list's top padding; an empty list
        // also counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing no pull is tracked; with scrolling disabled the event is consumed and
        // the list does not move.
        if (mState == STATE_REFRESHING) {
            return mDisableScrollingWhileRefreshing || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mStartY < 0 && isAtTop()) mStartY = ev.getY();
                if (mStartY < 0) break;
                // Half the finger distance, so the header moves at half speed. Example: header
                // 60px and finger 150px down give pull 75, padding 15 and STATE_RELEASE; 100px
                // gives pull 50, padding -10 and STATE_PULL.
                float pull = (ev.getY() - mStartY) / 2;
                // Returning true keeps the list itself from scrolling while the header is dragged.
                if (pull > 0) {
                    if (mAnimator != null) mAnimator.cancel();
                    setHeaderPadding((int) pull - mHeaderHeight);
                    setState(pull >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
                    return true;
                }
                // Moved back above the start: the header hides at once and the event falls
                // through, so the list scrolls normally.
                if (mState != STATE_DONE) {
                    setHeaderPadding(-mHeaderHeight);
                    setState(STATE_DONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                if (mState == STATE_DONE) break;
                // The list saw no move of this pull: cancel its touch so no row gets clicked.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                // Only an ACTION_UP in the release state refreshes; a short pull or a cancel
                // slides the header away.
                if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Padding 0 keeps the whole header visible while refreshing.
                    setHeaderPadding(0);
                    setState(STATE_REFRESHING);
                    if (mNeedAutoSetSelection) setSelection(0);
                    if (mListener != null) mListener.onRefresh();
                } else {
                    setState(STATE_DONE);
                    hideHeader(true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
