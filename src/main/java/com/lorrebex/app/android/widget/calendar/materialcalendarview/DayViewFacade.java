/*
 * Collects the looks decorators ask for on one day, for the calendar in this package to read back.
 */
package com.lorrebex.app.android.widget.calendar.materialcalendarview;

import android.graphics.drawable.Drawable;

/**
 * What decorators may change on a day. Decorators run in the order they were added, and a later
 * one overrides what an earlier one set.
 */
public class DayViewFacade {

    private Drawable backgroundDrawable;
    /**
     * Null means no decorator set a color; a boxed Integer is used because every int is a valid
     * color.
     */
    private Integer textColor;

    DayViewFacade() {
    }

    /**
     * Drawn behind the day's number.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    void reset() {
        // After this, nothing set by earlier decorators remains.
        backgroundDrawable = null;
        textColor = null;
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    Integer getTextColor() {
        return textColor;
    }
}
