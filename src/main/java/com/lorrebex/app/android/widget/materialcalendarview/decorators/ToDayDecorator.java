package com.lorrebex.app.android.widget.materialcalendarview.decorators;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.graphics.drawable.GradientDrawable;

import com.lorrebex.app.android.widget.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewDecorator;
import com.lorrebex.app.android.widget.materialcalendarview.DayViewFacade;

/**
 * 今天的样式：红色数字外一个红圈
 * <p>
 * Today is read when the days are drawn, so the mark moves on at midnight with the next redraw.
 */
public class ToDayDecorator implements DayViewDecorator {

    private final GradientDrawable drawable;
    private final int color = Color.parseColor("#F26355");

    public ToDayDecorator(Context context) {
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics()), color);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return CalendarDay.today().equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
        view.setTextColor(color);
    }
}
