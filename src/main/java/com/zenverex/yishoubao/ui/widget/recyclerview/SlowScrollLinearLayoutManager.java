/*
 * Scrolls like FastScrollLinearLayoutManager but more slowly: each pixel takes twice the default
 * time, distances are capped at 3000 px when timed, and the target row snaps to the top of the
 * list.
 */
package com.zenverex.yishoubao.ui.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SlowScrollLinearLayoutManager extends LinearLayoutManager {

    public SlowScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {

                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return SlowScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // Doubling the time per pixel halves the scroll speed.
                        return super.calculateSpeedPerPixel(displayMetrics) * 2;
                    }

                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        // The longest timed scroll is 3000 px at twice the per-pixel time, four
                        // times as long as the fast manager's cap of 1500 px at default speed.
                        return super.calculateTimeForScrolling(dx > 3000 ? 3000 : dx);
                    }

                    @Override
                    protected int getVerticalSnapPreference() {
                        return SNAP_TO_START;
                    }
                };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
