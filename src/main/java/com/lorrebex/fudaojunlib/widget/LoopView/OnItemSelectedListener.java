/*
 * Called after drags, flings and taps, never for setCurrentPosition or setItems.
 */
package com.lorrebex.fudaojunlib.widget.LoopView;

/**
 * Told the index of the item a LoopView settled on after the user moved it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
