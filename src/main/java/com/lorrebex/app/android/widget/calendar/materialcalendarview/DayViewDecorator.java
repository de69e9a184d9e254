package com.lorrebex.app.android.widget.calendar.materialcalendarview;

/**
 * Changes how some days of the task calendar look.
 */
public interface DayViewDecorator {

    /**
     * @return true if this decorator is to decorate the day
     */
    boolean shouldDecorate(CalendarDay day);

    /**
     * Sets the decoration on the day's facade.
     */
    void decorate(DayViewFacade view);
}
