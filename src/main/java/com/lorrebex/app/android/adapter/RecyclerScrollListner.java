/*
 * Turns RecyclerView scroll deltas into paging callbacks, using one flag so loadMore cannot fire
 * again until the subclass calls finished.
 */
package com.lorrebex.app.android.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滑动监听：向上滑到底部时调用 loadMore，向下滑回顶部时调用 refresh。
 * loadMore 之后在 finished 被调用之前不会再次触发。
 */
public abstract class RecyclerScrollListner extends RecyclerView.OnScrollListener {

    /**
     * Set just before loadMore and cleared only by finished, so a subclass that never calls
     * finished gets no further loadMore; refresh is not gated by it.
     */
    private boolean mIsLoading = false;

    public abstract void refresh();

    public abstract void loadMore();

    /**
     * 本次加载结束（成功或失败），之后滑到底部可以再次加载
     */
    public void finished() {
        mIsLoading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            if (!mIsLoading && !recyclerView.canScrollVertically(1)) {
                mIsLoading = true;
                loadMore();
            }
        } else if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            refresh();
        }
    }
}
