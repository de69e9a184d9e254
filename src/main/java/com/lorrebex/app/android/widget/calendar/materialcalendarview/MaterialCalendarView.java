/*
 * Builds a month calendar out of plain views: a bar with two arrow images and a title, a row of
 * seven week-day labels, and a fixed grid of 6 × 7 DayView cells created once in the constructor.
 * showMonth is the one place that fills the grid. It stores the shown month, writes the title,
 * hands consecutive days to the 42 cells in order and reruns every decorator over every cell. The
 * arrows go through changeMonth, which calls showMonth before the listener, so the listener always
 * sees the new month. The shared facade is reset before each cell is decorated.
 */
package com.lorrebex.app.android.widget.calendar.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 任务日历
 * <p>
 * A title bar with arrows over the week day names and a grid of one month's days, starting at the
 * current month. The arrows change the month, which is reported to the
 * {@link OnMonthChangedListener}. Days are drawn as the {@link DayViewDecorator}s say.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * Six rows of seven always hold a month laid out from its first Sunday: a 31-day month
     * starting on Saturday needs 6 leading cells plus 31, which is 37 of the 42.
     */
    private static final int ROWS = 6;
    private static final int DAYS_IN_WEEK = 7;
    /**
     * The labels start on Sunday to match showMonth, which backs the grid up to a Sunday; changing
     * one without the other puts days under the wrong labels.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    private TextView mTitle;
    private ArrowDrawable mLeftArrow;
    private ArrowDrawable mRightArrow;
    /**
     * All 42 cells in row-major order; showMonth and invalidateDecorators walk this list, so its
     * order is the on-screen order of the days.
     */
    private final List<DayView> mDayViews = new ArrayList<>();
    /**
     * Run in insertion order for every cell each time decorations are recomputed.
     */
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    /**
     * One facade reused for every cell: invalidateDecorators resets it before each cell and
     * DayView.apply reads it right after, so it holds one cell's result at a time.
     */
    private final DayViewFacade mFacade = new DayViewFacade();
    /**
     * The first day of the month shown.
     */
    private CalendarDay mCurrentMonth;
    private OnMonthChangedListener mOnMonthChangedListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addTopBar();
        addWeekDays();
        addDays();
        Calendar calendar = Calendar.getInstance();
        // showMonth expects the first of a month, because it finds the leading blank cells from
        // that day's weekday.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        showMonth(CalendarDay.from(calendar));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void addTopBar() {
        int height = dp(44);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        // The 12 dp chevron is drawn unscaled in the middle of a square image as tall as the bar,
        // so the tap area is much larger than the mark.
        mLeftArrow = new ArrowDrawable(true, dp(12));
        ImageView left = new ImageView(getContext());
        left.setScaleType(ImageView.ScaleType.CENTER);
        left.setImageDrawable(mLeftArrow);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        mTitle = new TextView(getContext());
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(DEFAULT_TEXT_COLOR);
        mRightArrow = new ArrowDrawable(false, dp(12));
        ImageView right = new ImageView(getContext());
        right.setScaleType(ImageView.ScaleType.CENTER);
        right.setImageDrawable(mRightArrow);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        // The arrows get fixed squares the bar's height, and weight 1 gives the title all the
        // width left between them.
        bar.addView(left, new LayoutParams(height, height));
        bar.addView(mTitle, new LayoutParams(0, height, 1));
        bar.addView(right, new LayoutParams(height, height));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addWeekDays() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (String name : WEEK_DAYS) {
            TextView weekDay = new TextView(getContext());
            weekDay.setGravity(Gravity.CENTER);
            weekDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekDay.setTextColor(Color.parseColor("#999999"));
            weekDay.setText(name);
            // Width 0 with weight 1 gives all seven labels equal width, lining them up with the
            // equal-width day cells below.
            row.addView(weekDay, new LayoutParams(0, dp(32), 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addDays() {
        int height = dp(40);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(HORIZONTAL);
            for (int column = 0; column < DAYS_IN_WEEK; column++) {
                DayView dayView = new DayView(getContext());
                mDayViews.add(dayView);
                week.addView(dayView, new LayoutParams(0, height, 1));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * mCurrentMonth is always a first of month, so adding months never clips the day (1 January
     * plus one month is 1 February), and Calendar.add carries the year, so December plus one is
     * January of the next year.
     */
    private void changeMonth(int months) {
        Calendar calendar = mCurrentMonth.getCalendar();
        calendar.add(Calendar.MONTH, months);
        showMonth(CalendarDay.from(calendar));
        // Only arrow taps reach the listener, after the grid is refilled; the month the
        // constructor shows is not reported.
        if (mOnMonthChangedListener != null) {
            mOnMonthChangedListener.onMonthChanged(this, mCurrentMonth);
        }
    }

    /**
     * Lays the month out from the Sunday before its first day; cells outside the month stay
     * empty.
     */
    private void showMonth(CalendarDay firstOfMonth) {
        mCurrentMonth = firstOfMonth;
        // getMonth is 0-based, so month 0 is shown as 1月.
        mTitle.setText(firstOfMonth.getYear() + "年" + (firstOfMonth.getMonth() + 1) + "月");
        Calendar calendar = firstOfMonth.getCalendar();
        // Steps back to the Sunday on or before the first: DAY_OF_WEEK runs from SUNDAY (1) to
        // SATURDAY (7), so a first on Wednesday (4) moves back 3 days and a first on Sunday moves
        // 0.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (DayView dayView : mDayViews) {
            CalendarDay day = CalendarDay.from(calendar);
            dayView.setDay(day);
            // Days of the neighbouring months keep their cells but are INVISIBLE rather than GONE,
            // so every row still has seven equal columns.
            dayView.setVisibility(day.getMonth() == firstOfMonth.getMonth() ? VISIBLE : INVISIBLE);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Decorations depend on the day each cell now holds, so they are recomputed after every
        // month change.
        invalidateDecorators();
    }

    /**
     * The color of the month arrows.
     */
    public void setArrowColor(int color) {
        mLeftArrow.setColor(color);
        mRightArrow.setColor(color);
    }

    /**
     * Null is ignored; each addition reapplies every decorator to all 42 cells.
     */
    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) {
            return;
        }
        mDecorators.add(decorator);
        invalidateDecorators();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        // All are added in the given order with a single recomputation, rather than one per
        // decorator.
        Collections.addAll(mDecorators, decorators);
        invalidateDecorators();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListener = listener;
    }

    /**
     * Each cell's look is rebuilt from nothing: the facade is reset, every decorator whose
     * shouldDecorate accepts the cell's day writes to it, and the cell copies the result; one call
     * makes 42 × decorator-count checks.
     */
    private void invalidateDecorators() {
        for (DayView dayView : mDayViews) {
            mFacade.reset();
            for (DayViewDecorator decorator : mDecorators) {
                if (decorator.shouldDecorate(dayView.getDay())) {
                    decorator.decorate(mFacade);
                }
            }
            dayView.apply(mFacade);
        }
    }

    /**
     * One day cell: the number over its background.
     */
    private static class DayView extends TextView {
        private CalendarDay mDay;
        /**
         * Drawn by onDraw inside the cell rather than set as the view background; null means no
         * background.
         */
        private Drawable mBackground;

        DayView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        void setDay(CalendarDay day) {
            mDay = day;
            setText(String.valueOf(day.getDay()));
        }

        CalendarDay getDay() {
            return mDay;
        }

        void apply(DayViewFacade facade) {
            mBackground = facade.getBackgroundDrawable();
            Integer textColor = facade.getTextColor();
            // Without a color from a decorator the text goes back to the default, so a color from
            // an earlier month does not stay on a reused cell.
            setTextColor(textColor != null ? textColor : DEFAULT_TEXT_COLOR);
            // The background is not the view's own background, so this redraw is needed even when
            // only the drawable changed.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBackground != null) {
                // Drawn in a centred square so round images stay round in any cell shape.
                int size = Math.min(getWidth(), getHeight());
                // For an 80 × 40 cell the square is 40 wide, placed at left 20 and top 0.
                int left = (getWidth() - size) / 2;
                int top = (getHeight() - size) / 2;
                mBackground.setBounds(left, top, left + size, top + size);
                mBackground.draw(canvas);
            }
            // The super call comes last so the day number is painted over the background.
            super.onDraw(canvas);
        }
    }

    /**
     * The month arrow, a chevron.
     */
    private static class ArrowDrawable extends Drawable {
        private final boolean mLeft;
        private final int mSize;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        ArrowDrawable(boolean left, int size) {
            mLeft = left;
            mSize = size;
            mPaint.setStyle(Paint.Style.STROKE);
            // For the 12 dp arrow the stroke is 2 dp wide.
            mPaint.setStrokeWidth(size / 6f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(DEFAULT_TEXT_COLOR);
        }

        void setColor(int color) {
            mPaint.setColor(color);
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // The chevron is centred in whatever bounds the hosting ImageView gives it, not drawn
            // from the origin.
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            float half = mSize / 2f;
            // For size 12 the chevron is 12 tall and 6 wide: the tip sits 3 to the pointing side
            // of the centre and both ends 3 to the other side.
            float tip = mLeft ? -half / 2 : half / 2;
            mPath.reset();
            mPath.moveTo(cx - tip, cy - half);
            mPath.lineTo(cx + tip, cy);
            mPath.lineTo(cx - tip, cy + half);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the stroke pixels are painted, so the rest of the bounds stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
