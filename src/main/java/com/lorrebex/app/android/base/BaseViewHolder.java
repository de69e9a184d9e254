/*
 * Supplies the common holder type that BaseAdapter creates and binds, plus the click listener
 * interfaces it dispatches to.
 */
package com.lorrebex.app.android.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 所有列表 ViewHolder 的基类，子类在构造方法里查找自己的控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 列表条目点击，position 为条目在 adapter 中的位置（有头部时头部占第 0 位）
     */
    public interface OnItemClickListener {
        /**
         * BaseAdapter keeps the head listener in its own field but reads footer clicks from the
         * item listener field, so a footer handler must be set through setOnItemClickListener.
         */
        void onItemClick(View view, int position);
    }

    /**
     * 在条目点击之外，还接收底部（加载更多）view 的点击
     */
    public interface OnFootViewClickListener extends OnItemClickListener {
        /**
         * @param view      被点击的底部条目
         * @param viewBelow 设置给 adapter 的底部 view
         */
        void onFootViewClick(View view, View viewBelow);
    }

    /**
     * 在条目点击之外，还接收头部 view 的点击
     */
    public interface OnHeadViewClickListener extends OnItemClickListener {
        /**
         * @param rootView 被点击的头部条目
         * @param view     设置给 adapter 的头部 view
         */
        void onHeadViewClick(View rootView, View view);
    }
}
