/*
 * Gives NewBaseAdapter a concrete holder class for BaseQuickAdapter's holder type parameter and
 * adds nothing of its own.
 */
package com.lorrebex.app.android.adapter.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * NewBaseAdapter 使用的 ViewHolder，setText、setVisible、getView 等来自 BaseQuickAdapter 的 BaseViewHolder
 */
public class NewBaseViewHolder extends BaseViewHolder {

    public NewBaseViewHolder(View view) {
        super(view);
    }
}
