/*
 * Turns scroll events at either end of a list into page requests, with one flag holding loadMore
 * back until finished clears it.
 */
package com.lorrebex.fudaojunlib.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for paged lists. Scrolling down to the end of the list calls loadMore once;
 * the caller calls finished() when that page has arrived (or failed) to allow the next one.
 * Scrolling up to the top calls refresh.
 */
public abstract class RecyclerScrollListner extends RecyclerView.OnScrollListener {

    private boolean mIsLoading = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // When dy > 0 and the list cannot scroll further down, the last row has been reached. The
        // flag is set before loadMore, so a finished called inside loadMore still takes effect.
        if (dy > 0 && !mIsLoading && !recyclerView.canScrollVertically(1)) {
            mIsLoading = true;
            loadMore();
        } else if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            refresh();
        }
    }

    /**
     * Ends the current load, so the next scroll to the end can load again.
     */
    public void finished() {
        mIsLoading = false;
    }

    public abstract void loadMore();

    public abstract void refresh();
}
