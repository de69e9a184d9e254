/*
 * Marks Saturdays and Sundays of the task calendar by giving their numbers the app's red text
 * color.
 */
package com.lorrebex.app.android.widget.calendar.decorators;

import android.content.Context;
import android.graphics.Color;

import com.lorrebex.app.android.widget.calendar.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.DayViewFacade;

import java.util.Calendar;

/**
 * 周末的日期用红色数字
 */
public class HighlightWeekendsDecorator implements DayViewDecorator {

    private final int color = Color.parseColor("#F26355");

    public HighlightWeekendsDecorator(Context context) {
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // getCalendar builds a calendar at the start of that day, and DAY_OF_WEEK values are
        // fixed, so the test holds whatever the locale's first day of week.
        int weekDay = day.getCalendar().get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setTextColor(color);
    }
}
