/*
 * Maps RecyclerView positions onto one data list framed by an optional head row and an optional
 * foot row. getItemCount and getItemViewType work the layout out from the head view, the data size
 * and the foot view. onCreateViewHolder builds item holders through the subclass. onBindViewHolder
 * turns a position back into a data index before it hands the item to bindDataToViewHolder.
 */
package com.lorrebex.fudaojunlib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for one item layout, with an optional head row before the data and an
 * optional foot row (the load-more view) after it. Positions given to the item click listener
 * are adapter positions, so they include the head row.
 */
public abstract class BaseSingleTypeAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types; head and foot holders reuse the one view the caller set.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOT = 3;

    private final int mLayoutId;
    private final List<T> mDatas = new ArrayList<>();
    private View mHeadView;
    private View mFootView;
    /**
     * Only stored and returned here; no row count depends on it.
     */
    private boolean mEnableLoadMore = false;
    private BaseViewHolder.OnItemClickListener mOnItemClickListener;

    public BaseSingleTypeAdapter(int layoutId) {
        mLayoutId = layoutId;
    }

    public abstract VH buildViewHolder(View view);

    public abstract void bindDataToViewHolder(VH holder, T data, int position);

    public void setHeadView(View headView) {
        mHeadView = headView;
        notifyDataSetChanged();
    }

    public void setFootView(View footView) {
        mFootView = footView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        mEnableLoadMore = enableLoadMore;
    }

    public boolean getEnableLoadMore() {
        return mEnableLoadMore;
    }

    /**
     * The "no more" footer makes sense only under a list that has rows.
     */
    public boolean isShowNoMore() {
        return mFootView != null && !mDatas.isEmpty();
    }

    /**
     * Replaces the data with the first page.
     */
    public void refreshDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // A null list leaves the adapter empty, which also hides the foot row.
        notifyDataSetChanged();
    }

    /**
     * Adds a further page after the present data.
     */
    public void appendDatas(List<T> datas) {
        // When there is nothing to add, the list is not refreshed.
        if (datas == null || datas.isEmpty()) return;
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The item at a data index, or null when there is none.
     */
    public T getData(int index) {
        if (index < 0 || index >= mDatas.size()) return null;
        return mDatas.get(index);
    }

    public int getDataSize() {
        return mDatas.size();
    }

    private int getHeadCount() {
        return mHeadView == null ? 0 : 1;
    }

    /**
     * The foot row shows only below data, so an empty list shows no load-more view.
     */
    private int getFootCount() {
        return (mFootView == null || mDatas.isEmpty()) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: with a head, 3 items and a foot, this gives 1 + 3 + 1 = 5 rows.
        return getHeadCount() + mDatas.size() + getFootCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadCount()) return TYPE_HEAD;
        // In the example above, position 0 is the head, positions 1 to 3 are items and position 4
        // is the foot; getItemCount never reaches a foot position when there is no foot.
        if (position >= getHeadCount() + mDatas.size()) return TYPE_FOOT;
        return TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new BaseViewHolder(detach(mHeadView));
        }
        if (viewType == TYPE_FOOT) {
            View foot = detach(mFootView);
            // The foot gets full width and its own height, whatever layout params it had before.
            foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(foot);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final VH holder = buildViewHolder(view);
        // The position is read at click time rather than at creation, so rows moved since binding
        // report where they are now; NO_POSITION means the holder is leaving the list, and such a
        // click is dropped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Head and foot views come already filled in and are not bound.
        if (getItemViewType(position) != TYPE_ITEM) return;
        // Example: with a head row, position 2 is data index 1, and that index, not the position,
        // is passed to the subclass.
        int index = position - getHeadCount();
        // The cast holds because every TYPE_ITEM holder comes from buildViewHolder.
        bindDataToViewHolder((VH) holder, mDatas.get(index), index);
    }

    /**
     * A head or foot view may still sit in the parent of an earlier holder; it can have only one.
     */
    private static View detach(View view) {
        // Without this, a second holder for the head or foot would add a view that already has a
        // parent, which Android refuses with an exception.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
