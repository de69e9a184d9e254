package com.lorrebex.app.android.widget.materialcalendarview.decorators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewFacade;

/**
 * 选中日期的样式：红色实心圆
 */
public class MySelectorDecorator2 implements DayViewDecorator {

    private final GradientDrawable drawable;

    public MySelectorDecorator2(Context context) {
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#F26355"));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
