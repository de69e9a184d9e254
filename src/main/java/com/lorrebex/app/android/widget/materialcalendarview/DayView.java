package com.lorrebex.app.android.widget.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One day cell: the day number over its decorations.
 */
@SuppressWarnings("deprecation")
class DayView extends TextView {

    static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    static final int SELECTED_TEXT_COLOR = Color.WHITE;

    private CalendarDay mDay;
    private boolean mSelected;
    private Drawable mBackground;
    private Drawable mSelection;
    private Integer mTextColor;
    private Integer mDotColor;
    private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    DayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(14);
    }

    void setDay(CalendarDay day) {
        mDay = day;
        setText(String.valueOf(day.getDay()));
    }

    CalendarDay getDay() {
        return mDay;
    }

    void setChecked(boolean selected) {
        mSelected = selected;
    }

    /**
     * Takes what the decorators set and redraws. todayAppearance, when not 0, is a text
     * appearance style applied last to today's number.
     */
    void apply(DayViewFacade facade, int todayAppearance) {
        mBackground = facade.getBackgroundDrawable();
        mSelection = facade.getSelectionDrawable();
        mTextColor = facade.getTextColor();
        mDotColor = facade.getDotColor();
        if (mSelected && mSelection != null) {
            setTextColor(SELECTED_TEXT_COLOR);
        } else if (mTextColor != null) {
            setTextColor(mTextColor);
        } else {
            setTextColor(DEFAULT_TEXT_COLOR);
        }
        if (todayAppearance != 0 && CalendarDay.today().equals(mDay)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(todayAppearance);
            } else {
                setTextAppearance(getContext(), todayAppearance);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The round marks are drawn in a centred square so they stay circles in any cell shape.
        int size = Math.min(getWidth(), getHeight());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        if (mBackground != null) {
            mBackground.setBounds(left, top, left + size, top + size);
            mBackground.draw(canvas);
        }
        if (mSelected && mSelection != null) {
            mSelection.setBounds(left, top, left + size, top + size);
            mSelection.draw(canvas);
        }
        super.onDraw(canvas);
        if (mDotColor != null) {
            mDotPaint.setColor(mDotColor);
            float radius = size / 14f;
            canvas.drawCircle(getWidth() / 2f, top + size - radius * 2.5f, radius, mDotPaint);
        }
    }
}
