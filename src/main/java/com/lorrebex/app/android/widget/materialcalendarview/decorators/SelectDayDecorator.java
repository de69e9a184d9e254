package com.lorrebex.app.android.widget.materialcalendarview.decorators;

import android.content.Context;
import android.graphics.Color;

import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewFacade;

/**
 * 选中且有课的日期：圆点改成白色，在红色选中圆上也看得见
 * <p>
 * A later {@link EventDecorator} gives the day its red dot back once another day is chosen.
 */
public class SelectDayDecorator implements DayViewDecorator {

    private final CalendarDay date;

    public SelectDayDecorator(Context context, CalendarDay date) {
        this.date = date;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && date.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDotColor(Color.WHITE);
    }
}
