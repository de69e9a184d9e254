/*
 * Adapts BaseQuickAdapter so the subclass chooses the item layout per view type instead of one
 * fixed layout id, and each new holder inflates getLayoutResId(viewType) into a NewBaseViewHolder.
 */
package com.lorrebex.app.android.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 BaseQuickAdapter 的列表 adapter：子类按 viewType 给出条目布局（getLayoutResId），在 convert 中填充数据
 */
public abstract class NewBaseAdapter<T> extends BaseQuickAdapter<T, NewBaseViewHolder> {

    public NewBaseAdapter(Context context) {
        // The layout id 0 is not used for data rows, because onCreateDefViewHolder is overridden
        // to inflate the layout for each view type.
        super(0, new ArrayList<T>());
        mContext = context;
    }

    /**
     * 条目布局
     */
    protected abstract int getLayoutResId(int viewType);

    /**
     * 使用传入的列表作为数据（不复制，之后对该列表的修改在 notifyDataSetChanged 后显示）
     */
    public void update(List<T> datas) {
        setNewData(datas);
    }

    @Override
    protected NewBaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new NewBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(viewType), parent, false));
    }
}
