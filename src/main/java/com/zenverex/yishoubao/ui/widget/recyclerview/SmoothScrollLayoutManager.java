/*
 * Layout manager whose smooth scrolls use a configurable speed and snap the target row to the
 * start edge on both axes, so it also suits horizontal lists built with the orientation
 * constructor.
 */
package com.zenverex.yishoubao.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

    //滑动速度，参考值为100
    private float speed = 100;

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    /**
     * @param context
     * @param speed   滑动速度，参考值为100
     */
    public SmoothScrollLayoutManager(Context context, float speed) {
        super(context);
        this.speed = speed;
    }

    /**
     * Keeps the default speed of 100.
     */
    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return SmoothScrollLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        // 返回滚动一个像素所需的时间
        //- 返回一个较大的值，便慢滚动
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // speed acts as milliseconds per inch. At 480 dpi, 100 gives about 0.21 ms per pixel,
            // so a 1000 px scroll takes about 208 ms. No distance cap applies here, unlike the
            // other two managers.
            return speed / displayMetrics.densityDpi;
        }

        //定义如何对齐子视图（左/顶部对齐）
        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
