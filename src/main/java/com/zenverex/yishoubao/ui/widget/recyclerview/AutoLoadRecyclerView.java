/*
 * Adds automatic paging to the empty-view list. A scroll listener added in the constructor calls
 * LoadMoreListener.onLoadMore when the user scrolls down near the end, and triggerLoadMore starts
 * the same load by hand. isLoading is set before the callback and blocks further loads, so the
 * caller must call setLoading(false) when a page arrives and setHasMore(false) when no pages
 * remain.
 */
package com.zenverex.yishoubao.ui.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutoLoadRecyclerView extends EmptyRecyclerView {

    private boolean isLoading = false;
    private boolean hasMore = true;
    private LoadMoreListener loadMoreListener;
    /**
     * Loading starts once the last visible position exceeds itemCount minus this value: with 20
     * items and a value of 2 that is position 19, the last row, and a value of 3 widens it to the
     * last two rows.
     */
    private int autoLoadItem = 2;
    private AutoLoadScroller autoLoadScroller;


    private class AutoLoadScroller extends OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only layout managers that extend LinearLayoutManager, grid layouts included, are
            // checked, and dy > 0 limits loading to downward scrolls.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = getAdapter().getItemCount();
                if (loadMoreListener != null && !isLoading && lastVisibleItem > totalItemCount - autoLoadItem
                        && dy > 0 && hasMore) {
                    isLoading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        autoLoadScroller = new AutoLoadScroller();
        this.addOnScrollListener(autoLoadScroller);
    }

    public void setAutoLoadItem(int autoLoadItem) {
        this.autoLoadItem = autoLoadItem;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * After removal only triggerLoadMore can start a load.
     */
    public void removeAutoScroller() {
        this.removeOnScrollListener(autoLoadScroller);
    }

    public void triggerLoadMore() {
        if (loadMoreListener != null && !isLoading && hasMore) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
