package com.lorrebex.app.android.widget.calendar.materialcalendarview;

/**
 * Called when the task calendar shows another month.
 */
public interface OnMonthChangedListener {

    /**
     * @param widget the calendar
     * @param date   the first day of the month now shown
     */
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
