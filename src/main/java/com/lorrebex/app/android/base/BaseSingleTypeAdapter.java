/*
 * Keeps rows in an internal list and serves them to BaseAdapter's data hooks, inflating one fixed
 * layout for every row. Lists passed in are copied into that internal list, so later changes to a
 * caller's own list are not shown.
 */
package com.lorrebex.app.android.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的列表 adapter。
 * 子类实现 buildViewHolder 和 bindDataToViewHolder，bindDataToViewHolder 的 position 为数据中的位置。
 */
public abstract class BaseSingleTypeAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {

    private final int mItemLayoutId;
    /**
     * Owned by the adapter; getDatas returns this same list, so a caller that edits it must call a
     * notify method itself.
     */
    private final List<T> mDatas = new ArrayList<>();

    public BaseSingleTypeAdapter(int itemLayoutId) {
        mItemLayoutId = itemLayoutId;
    }

    public abstract VH buildViewHolder(View itemView);

    public abstract void bindDataToViewHolder(VH holder, T data, int position);

    //-----------------------------------------数据------------------------------------------

    /**
     * 替换全部数据（下拉刷新、第一页）
     */
    public void refreshDatas(List<T> datas) {
        mDatas.clear();
        // A null list simply empties the adapter.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一页数据（加载更多）
     */
    public void appendDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一条数据
     */
    public void appendData(T data) {
        // Null items are accepted and reach bindDataToViewHolder unchanged.
        mDatas.add(data);
        notifyDataSetChanged();
    }

    /**
     * 超出范围时返回 null
     */
    public T getData(int position) {
        // Example: with 3 items, both -1 and 3 return null.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getDataSize() {
        return mDatas.size();
    }

    //-----------------------------------------ViewHolder------------------------------------------

    @Override
    protected BaseViewHolder buildDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return buildViewHolder(itemView);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindDataViewHolder(BaseViewHolder holder, int indexInAdapter, int indexInData) {
        // The cast holds because buildDataViewHolder, which always returns buildViewHolder's
        // result, is the only place data holders are created.
        bindDataToViewHolder((VH) holder, mDatas.get(indexInData), indexInData);
    }
}
