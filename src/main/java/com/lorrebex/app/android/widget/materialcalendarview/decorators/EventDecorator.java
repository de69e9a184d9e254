package com.lorrebex.app.android.widget.materialcalendarview.decorators;

import android.content.Context;

import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * 有课的日期：数字下面一个圆点
 * <p>
 * The days are copied when the decorator is made; later changes to the collection need a new
 * decorator.
 */
public class EventDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(Context context, int color, Collection<CalendarDay> dates) {
        this.color = color;
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDotColor(color);
    }
}
