/*
 * List item type: reports its view type, builds its holder and binds data.
 */
package com.lorrebex.app.android.base;

import android.view.ViewGroup;

public interface HolderTypeData<VH extends BaseViewHolder> {

    int getType();

    BaseViewHolder buildHolder(ViewGroup parent);

    void bindDataToHolder(VH holder, int indexInAdapter,int indexInData);

}
