/*
 * A base for dialogs centred on screen, with a width taken as a fixed share of the display width.
 * Subclasses supply the content.
 */
package com.lorrebex.fudaojunlib.widget.Dialog;

import android.content.Context;
import android.view.Gravity;

/**
 * A dialog in the middle of the screen, 85% of the screen's width.
 *
 * @param <T> the concrete dialog
 */
public abstract class BaseCenterDialog<T extends BaseCenterDialog<T>> extends BaseDialog<T> {

    private static final float WIDTH_SCALE = 0.85f;

    public BaseCenterDialog(Context context) {
        super(context);
    }

    @Override
    protected int getWindowWidth() {
        // For example, a 1080-pixel-wide display gives 1080 * 0.85 = 918 pixels; the cast drops
        // any fraction.
        return (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_SCALE);
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.CENTER;
    }
}
