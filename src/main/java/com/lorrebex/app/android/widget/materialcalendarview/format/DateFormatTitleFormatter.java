package com.lorrebex.app.android.widget.materialcalendarview.format;

import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the month title as e.g. "2019年3月".
 */
public class DateFormatTitleFormatter implements TitleFormatter {

    private final DateFormat dateFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINA);

    @Override
    public CharSequence format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
