/*
 * Shows a separate empty view in place of the list whenever the adapter has no items. An observer
 * on the current adapter rechecks the count on full changes, inserts and removals, and setAdapter
 * moves that observer from the old adapter to the new one. The check waits until both an empty
 * view and an adapter exist, so the two setters may be called in either order.
 */
package com.zenverex.yishoubao.ui.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;
    final private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            // The list itself is hidden while it is empty, so the empty view can take its place.
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }

    /**
     * The view is added to this list's parent at full size, so it must not already have a parent,
     * or addView throws; setEmptyViewNotAdd is for a view already in the layout.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        checkIfEmpty();
    }

    public void setEmptyViewNotAdd(View emptyView){
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
