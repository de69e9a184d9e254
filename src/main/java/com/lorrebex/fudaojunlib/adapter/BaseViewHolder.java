/*
 * Holds one row's view; head and foot rows use this class as is, and item rows use subclasses made
 * by the adapter's buildViewHolder.
 */
package com.lorrebex.fudaojunlib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder of BaseSingleTypeAdapter. The adapter wires item clicks to OnItemClickListener with
 * the holder's adapter position (head row included).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
