/*
 * Wraps a subclass's data rows with an optional single header view and an optional single footer
 * view, and translates adapter positions to data positions so subclasses deal only with data
 * indexes. Whether the footer exists is recomputed from the data size and the load-more flags on
 * every call, so getItemCount and getItemViewType always agree on it. The header and footer are
 * caller-supplied View instances used directly as item views, which is why their holders are
 * non-recyclable and the views are detached from any old parent first. Click listeners are
 * attached once per holder in onCreateViewHolder.
 */
package com.lorrebex.app.android.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带头部和底部（加载更多）view 的 RecyclerView adapter 基类。
 * 位置排列为：头部（可选）、数据条目、底部（可选，有数据时才显示）。
 * 子类只需提供数据条目的数量、类型、ViewHolder 的创建和绑定。
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Reserved view types for the header and footer; getDataViewType must never return these
     * values, or data rows would be built and bound as a header or footer.
     */
    protected static final int TYPE_HEAD = 0x7f0a0001;
    protected static final int TYPE_FOOT = 0x7f0a0002;

    protected Context mContext;

    private View mHeadView;
    private View mFootView;

    /**
     * 是否还可以加载更多；为 false 且不显示"没有更多"时底部 view 隐藏
     */
    private boolean mEnableLoadMore = true;
    /**
     * 不能再加载时，列表到底是否提示没有更多
     */
    private boolean mShowNoMore;

    protected BaseViewHolder.OnItemClickListener mOnItemClickListener;
    private BaseViewHolder.OnHeadViewClickListener mOnHeadViewClickListener;

    //-----------------------------------------数据部分，由子类实现------------------------------------------

    /**
     * 数据条目数量（不含头部和底部）
     */
    public abstract int getDataSize();

    /**
     * 数据条目的类型，单一类型的列表返回 0
     */
    protected int getDataViewType(int indexInData) {
        return 0;
    }

    protected abstract BaseViewHolder buildDataViewHolder(ViewGroup parent, int viewType);

    /**
     * @param indexInAdapter 在 adapter 中的位置，包含头部
     * @param indexInData    在数据中的位置
     */
    protected abstract void bindDataViewHolder(BaseViewHolder holder, int indexInAdapter, int indexInData);

    //-----------------------------------------头部、底部------------------------------------------

    public void setHeadView(View headView) {
        // A full refresh is needed because adding or removing the header shifts every data
        // position by one.
        mHeadView = headView;
        notifyDataSetChanged();
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void setFootView(View footView) {
        // Setting a footer alone may not show it; hasFootView also needs data and one of the
        // load-more flags.
        mFootView = footView;
        notifyDataSetChanged();
    }

    public View getFootView() {
        return mFootView;
    }

    /**
     * 头部的 ViewHolder，子类可返回自己的 holder 以便在 bindDataToHeadViewHolder 中填充
     */
    public SimpleRecyViewHolder buildHeadViewHolder(View itemView) {
        // The default holder is a SimpleRecyViewHolder, so bindDataToHeadViewHolder receives that
        // type unless this is overridden.
        return new SimpleRecyViewHolder(itemView);
    }

    public void bindDataToHeadViewHolder(BaseViewHolder holder) {
    }

    public boolean hasHeadView() {
        return mHeadView != null;
    }

    /**
     * 有数据，并且还能加载更多或需要显示"没有更多"时才显示底部
     */
    private boolean hasFootView() {
        // Example: with a footer set and 10 items, enableLoadMore false and showNoMore false hide
        // it; turning showNoMore on keeps it for a no-more message.
        return mFootView != null && getDataSize() > 0 && (mEnableLoadMore || mShowNoMore);
    }

    private int getHeadCount() {
        return hasHeadView() ? 1 : 0;
    }

    //-----------------------------------------加载更多------------------------------------------

    public void setEnableLoadMore(boolean enableLoadMore) {
        // Disabling through this overload also drops a no-more footer, because showNoMore is reset
        // to false.
        setEnableLoadMore(enableLoadMore, false);
    }

    /**
     * @param showNoMore 不能再加载时仍保留底部 view，用来显示"没有更多"
     */
    public void setEnableLoadMore(boolean enableLoadMore, boolean showNoMore) {
        // Footer presence is captured before the flags change, so the list is refreshed only when
        // the footer actually appears or disappears.
        boolean hadFootView = hasFootView();
        mEnableLoadMore = enableLoadMore;
        mShowNoMore = showNoMore;
        if (hadFootView != hasFootView()) {
            notifyDataSetChanged();
        }
    }

    public boolean getEnableLoadMore() {
        return mEnableLoadMore;
    }

    public boolean isShowNoMore() {
        return mShowNoMore;
    }

    //-----------------------------------------点击------------------------------------------

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnHeadViewClickListener(BaseViewHolder.OnHeadViewClickListener listener) {
        mOnHeadViewClickListener = listener;
    }

    /**
     * adapter 中的位置转换为数据中的位置（减去头部）
     */
    public int getPosition(int indexInAdapter) {
        // Example: with a header, adapter position 3 is data index 2, and the header itself maps
        // to -1; without a header both indexes are equal.
        return indexInAdapter - getHeadCount();
    }

    //-----------------------------------------RecyclerView.Adapter------------------------------------------

    @Override
    public int getItemCount() {
        // Example: a header, 10 items and a visible footer give 12.
        return getHeadCount() + getDataSize() + (hasFootView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeadView() && position == 0) {
            return TYPE_HEAD;
        }
        if (hasFootView() && position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        return getDataViewType(position - getHeadCount());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is assigned only here in this class, so it stays null until the first holder is
        // created.
        mContext = parent.getContext();
        if (viewType == TYPE_HEAD) {
            // The same View may still be attached to an earlier parent, and adding a view that has
            // a parent throws IllegalStateException.
            detachFromParent(mHeadView);
            BaseViewHolder holder = buildHeadViewHolder(mHeadView);
            // 头部与底部只有一个 view，不进入复用池，避免同一个 view 被两个 holder 使用
            holder.setIsRecyclable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeadViewClickListener != null) {
                        mOnHeadViewClickListener.onHeadViewClick(v, mHeadView);
                    }
                }
            });
            return holder;
        }
        if (viewType == TYPE_FOOT) {
            detachFromParent(mFootView);
            final SimpleRecyViewHolder holder = new SimpleRecyViewHolder(mFootView);
            holder.setIsRecyclable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Footer taps reach only a listener that also implements
                    // OnFootViewClickListener; a plain OnItemClickListener never sees them.
                    if (mOnItemClickListener instanceof BaseViewHolder.OnFootViewClickListener) {
                        ((BaseViewHolder.OnFootViewClickListener) mOnItemClickListener).onFootViewClick(v, mFootView);
                    }
                }
            });
            return holder;
        }
        final BaseViewHolder holder = buildDataViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of being captured at creation, since
                // holders are reused; NO_POSITION appears while a row is being removed or laid out
                // and is skipped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer needs no binding because its view is supplied fully formed.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            bindDataToHeadViewHolder(holder);
        } else if (viewType != TYPE_FOOT) {
            bindDataViewHolder(holder, position, position - getHeadCount());
        }
    }

    /**
     * 网格布局时头部和底部占满一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Without this, a header or footer in a multi-column grid would take a single cell.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The previous lookup is kept so data rows keep the span sizes configured before
            // attaching.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == TYPE_HEAD || viewType == TYPE_FOOT) {
                        return gridManager.getSpanCount();
                    }
                    return oldLookup.getSpanSize(position);
                }
            });
        }
    }

    private void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 头部、底部使用的简单 ViewHolder
     */
    public static class SimpleRecyViewHolder extends BaseViewHolder {
        public SimpleRecyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
