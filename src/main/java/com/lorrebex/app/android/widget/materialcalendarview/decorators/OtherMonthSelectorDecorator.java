package com.lorrebex.app.android.widget.materialcalendarview.decorators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewFacade;

/**
 * 非本月日期的样式：灰色数字，选中时是灰色圆
 * <p>
 * "This month" is the month of today, not the month shown: the schedule only loads lessons for
 * days of the current month, and this marks the other days as such.
 */
public class OtherMonthSelectorDecorator implements DayViewDecorator {

    private final GradientDrawable drawable;

    public OtherMonthSelectorDecorator(Context context) {
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#CCCCCC"));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        CalendarDay today = CalendarDay.today();
        return day.getYear() != today.getYear() || day.getMonth() != today.getMonth();
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
        view.setTextColor(Color.parseColor("#999999"));
    }
}
