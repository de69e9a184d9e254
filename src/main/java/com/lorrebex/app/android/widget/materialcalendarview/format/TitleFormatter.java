package com.lorrebex.app.android.widget.materialcalendarview.format;

import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;

/**
 * Makes the calendar's title for the month shown.
 */
public interface TitleFormatter {

    /**
     * @param day the first day of the month shown
     */
    CharSequence format(CalendarDay day);
}
