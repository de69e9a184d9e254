/*
 * Immutable year-month-day value used as the key of the task calendar: days are built from a
 * Calendar or Date, compared by their three fields, and turned back into a fresh Calendar when a
 * weekday or other field is needed.
 */
package com.lorrebex.app.android.widget.calendar.materialcalendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the task calendar: year, month (0-based, as in {@link Calendar}) and day of month.
 * Two CalendarDays are equal when those three are; the time of day is not kept.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A null calendar gives null.
     */
    public static CalendarDay from(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // Fields are read in the calendar's own time zone, and its time of day is dropped.
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A null date gives null.
     */
    public static CalendarDay from(Date date) {
        if (date == null) {
            return null;
        }
        // Uses the device's default time zone, so the same instant can fall on different days on
        // differently set devices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    public int getYear() {
        return year;
    }

    /**
     * @return 0-based month, January is 0
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * A new calendar at the start of this day.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields first, so the result is midnight and not the current
        // time.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Month is below 12 and day below 32, so month * 100 + day stays under 10000 and distinct
        // days never share a code; month 11, day 31 adds 1131.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }
}
