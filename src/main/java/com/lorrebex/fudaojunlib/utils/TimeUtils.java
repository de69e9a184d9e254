/*
 * Formats times for display: a second count as minutes and seconds, a date string as a Chinese
 * weekday name, and the current local time as a compact timestamp. Each call creates its own
 * SimpleDateFormat, because instances of that class are not thread-safe.
 */
package com.lorrebex.fudaojunlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting.
 */
public class TimeUtils {

    /**
     * Sunday comes first because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
     * subtracting 1 gives the index.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Seconds as "mm:ss"; minutes keep counting past 59, e.g. 3725 gives "62:05".
     */
    public static String changeSecondToTimeNoHour(int second) {
        // Negative input is clamped to 0 and shown as "00:00".
        if (second < 0) second = 0;
        int min = second / 60;
        int sec = second % 60;
        return String.format(Locale.CHINA, "%02d:%02d", min, sec);
    }

    /**
     * Day of the week of a "yyyy-MM-dd" date, as "周一" … "周日"; an unparsable date gives "".
     */
    public static String getDayInWeek(String date) {
        try {
            // The format is lenient by default, so an out-of-range date such as "2024-13-01" rolls
            // over into the next year instead of failing.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The current time as "yyyyMMddHHmmss", usable in file names and object keys.
     */
    public static String getNowYMDHMSFormateStr() {
        // Uses the device's default time zone; zero-padded fields make the strings sort in time
        // order.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
