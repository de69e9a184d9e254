package com.lorrebex.app.android.widget.materialcalendarview;

/**
 * Interface definition for a callback to be invoked when the displayed month has been changed.
 */
public interface OnMonthChangedListener {

    /**
     * Called when the displayed month has changed
     * @param widget View that triggered the change
     * @param date first of the month that is now visible
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
