/*
 * Passes no index; getSelectedItem already returns the tapped item then.
 */
package com.lorrebex.fudaojunlib.widget.LoopView;

/**
 * Told when an item of a LoopView is tapped; the tapped item is then the selected one.
 */
public interface OnItemClickListener {
    void onItemClick();
}
