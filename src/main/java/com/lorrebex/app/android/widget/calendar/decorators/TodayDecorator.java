/*
 * Puts the caller's chosen image behind a single day; which image is used is decided when the
 * decorator is made.
 */
package com.lorrebex.app.android.widget.calendar.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.lorrebex.app.android.widget.calendar.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.DayViewFacade;

/**
 * 今天的背景图（已打卡和未打卡用不同的图）
 */
public class TodayDecorator implements DayViewDecorator {

    private final Drawable drawable;
    private final CalendarDay today;

    /**
     * @param drawableRes the image behind today's number
     * @param today       the day to mark
     */
    public TodayDecorator(Context context, int drawableRes, CalendarDay today) {
        drawable = ContextCompat.getDrawable(context, drawableRes);
        this.today = today;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Called on day rather than today, so a null today simply matches nothing.
        return day.equals(today);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A later decorator's background replaces this one, so when today is also punched the
        // decorator that decorates last decides the image.
        view.setBackgroundDrawable(drawable);
    }
}
