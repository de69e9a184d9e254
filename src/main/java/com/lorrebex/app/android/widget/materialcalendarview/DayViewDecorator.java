package com.lorrebex.app.android.widget.materialcalendarview;

/**
 * Decorate individual days
 */
public interface DayViewDecorator {

    /**
     * Determine if a day should be decorated.
     * @param day CalendarDay to possibly decorate
     * @return true if this decorator needs to decorate the day
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Set decoration options onto the facade
     * @param view View for the day
     */
    void decorate(DayViewFacade view);
}
