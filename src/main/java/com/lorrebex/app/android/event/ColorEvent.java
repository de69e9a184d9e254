/*
 * Pairs a ColorView with an int colour value so both travel as one object. ToolbarEvent holds one
 * of these through setColor.
 */
package com.lorrebex.app.android.event;

import com.lorrebex.app.android.widget.ColorView;

public class ColorEvent {
    private ColorView mColorView;
    /**
     * Stored as given, with no range or format check.
     */
    private int mColor;

    public ColorEvent(ColorView mColorView, int mColor) {
        this.mColorView = mColorView;
        this.mColor = mColor;
    }

    public ColorView getColorView() {
        return mColorView;
    }

    public void setColorView(ColorView mColorView) {
        this.mColorView = mColorView;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
