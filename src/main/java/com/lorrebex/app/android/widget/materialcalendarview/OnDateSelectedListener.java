package com.lorrebex.app.android.widget.materialcalendarview;

import android.support.annotation.NonNull;

/**
 * Interface definition for a callback to be invoked when a date is selected or deselected.
 */
public interface OnDateSelectedListener {

    /**
     * Called when a date is selected or deselected
     * @param widget View that triggered the change
     * @param date date that has changed
     * @param selected true if the date is now selected
     */
    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
