package com.lorrebex.app.android.widget.materialcalendarview;

import android.graphics.drawable.Drawable;

/**
 * What decorators may change on a day. Decorators run in the order they were added, and a later
 * one overrides what an earlier one set.
 */
public class DayViewFacade {

    private Drawable backgroundDrawable;
    private Drawable selectionDrawable;
    private Integer textColor;
    private Integer dotColor;

    DayViewFacade() {
    }

    /**
     * Drawn behind the day, selected or not.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    /**
     * Drawn behind the day while it is selected.
     */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }

    /**
     * The color of the day's number while it is not selected.
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * A small dot under the number, e.g. to mark a day that has lessons.
     */
    public void setDotColor(int color) {
        dotColor = color;
    }

    void reset() {
        backgroundDrawable = null;
        selectionDrawable = null;
        textColor = null;
        dotColor = null;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    Drawable getSelectionDrawable() {
        return selectionDrawable;
    }

    Integer getTextColor() {
        return textColor;
    }

    Integer getDotColor() {
        return dotColor;
    }
}
