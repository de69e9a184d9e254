/*
 * Puts one shared drawable behind every day in a fixed set of punched days.
 */
package com.lorrebex.app.android.widget.calendar.decorators;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.lorrebex.app.android.widget.calendar.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * 已打卡的日期显示打卡图
 * <p>
 * The days are copied when the decorator is made; a null collection marks no day.
 */
public class PunchRecordDecorator implements DayViewDecorator {

    private final Drawable drawable;
    /**
     * A hash set makes each lookup quick; it relies on CalendarDay comparing year, month and day,
     * so a day rebuilt from any time on that date still matches.
     */
    private final HashSet<CalendarDay> dates = new HashSet<>();

    public PunchRecordDecorator(Context context, int drawableRes, Collection<CalendarDay> dates) {
        drawable = ContextCompat.getDrawable(context, drawableRes);
        if (dates != null) {
            this.dates.addAll(dates);
        }
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Every marked day gets the same drawable object; this replaces any background an earlier
        // decorator set.
        view.setBackgroundDrawable(drawable);
    }
}
