package com.lorrebex.app.android.widget.materialcalendarview;

/**
 * Represents a range of dates that can be indexed.
 */
interface DateRangeIndex {
    int getCount();
    /**
     * getItem maps a position to a day; indexOf maps a day back to its position.
     */
    CalendarDay getItem(int position);
    int indexOf(CalendarDay calendarDay);
}
