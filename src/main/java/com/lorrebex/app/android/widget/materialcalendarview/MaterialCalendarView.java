package com.lorrebex.app.android.widget.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrebex.app.android.widget.materialcalendarview.format.DateFormatTitleFormatter;
import com.lorrebex.app.android.widget.materialcalendarview.format.TitleFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 月历
 * <p>
 * A title bar with arrows over the week day names and a grid of the month's days. Months change
 * by the arrows or by swiping. A tap selects one day and is reported to the
 * {@link OnDateSelectedListener}; each shown month is reported to the
 * {@link OnMonthChangedListener}. Days are drawn as the {@link DayViewDecorator}s say.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int ROWS = 6;
    private static final int DAYS_IN_WEEK = 7;
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private TextView mTitle;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    private ViewPager mPager;
    private MonthRange mRange;

    private TitleFormatter mTitleFormatter = new DateFormatTitleFormatter();
    private final List<DayViewDecorator> mDecorators = new ArrayList<>();
    private final List<MonthView> mMonthViews = new ArrayList<>();
    private final DayViewFacade mFacade = new DayViewFacade();
    private CalendarDay mSelectedDate;
    private CalendarDay mCurrentMonth;
    private int mTodayTextAppearance;
    private OnDateSelectedListener mOnDateSelectedListener;
    private OnMonthChangedListener mOnMonthChangedListener;
    private int mRowHeight;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRowHeight = dp(44);
        mRange = new MonthRange(CalendarDay.from(1900, Calendar.JANUARY, 1), CalendarDay.from(2099, Calendar.DECEMBER, 1));
        addTopBar();
        addWeekDays();
        addPager();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void addTopBar() {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mLeftArrow = new ImageView(getContext());
        mLeftArrow.setScaleType(ImageView.ScaleType.CENTER);
        mLeftArrow.setImageDrawable(new ArrowDrawable(true, dp(12)));
        mLeftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
            }
        });
        mTitle = new TextView(getContext());
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(DayView.DEFAULT_TEXT_COLOR);
        mRightArrow = new ImageView(getContext());
        mRightArrow.setScaleType(ImageView.ScaleType.CENTER);
        mRightArrow.setImageDrawable(new ArrowDrawable(false, dp(12)));
        mRightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
        });
        bar.addView(mLeftArrow, new LayoutParams(mRowHeight, mRowHeight));
        bar.addView(mTitle, new LayoutParams(0, mRowHeight, 1));
        bar.addView(mRightArrow, new LayoutParams(mRowHeight, mRowHeight));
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
            row.addView(weekDay, new LayoutParams(0, dp(32), 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addPager() {
        mPager = new ViewPager(getContext());
        mPager.setAdapter(new MonthPagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentMonth(mRange.getItem(position));
                if (mOnMonthChangedListener != null) {
                    mOnMonthChangedListener.onMonthChanged(MaterialCalendarView.this, mCurrentMonth);
                }
            }
        });
        // A pager does not measure its pages, so it gets the height of six rows itself.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight * ROWS));
        int todayIndex = mRange.indexOf(CalendarDay.today());
        mPager.setCurrentItem(todayIndex, false);
        setCurrentMonth(mRange.getItem(todayIndex));
    }

    private void setCurrentMonth(CalendarDay firstOfMonth) {
        mCurrentMonth = firstOfMonth;
        mTitle.setText(mTitleFormatter.format(firstOfMonth));
        mLeftArrow.setEnabled(mPager.getCurrentItem() > 0);
        mRightArrow.setEnabled(mPager.getCurrentItem() < mRange.getCount() - 1);
    }

    /**
     * The left arrow's image; null hides the arrow, months then change by swiping only.
     */
    public void setLeftArrowMask(Drawable icon) {
        mLeftArrow.setImageDrawable(icon);
        mLeftArrow.setVisibility(icon == null ? INVISIBLE : VISIBLE);
    }

    /**
     * The right arrow's image; null hides the arrow, months then change by swiping only.
     */
    public void setRightArrowMask(Drawable icon) {
        mRightArrow.setImageDrawable(icon);
        mRightArrow.setVisibility(icon == null ? INVISIBLE : VISIBLE);
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        mTitleFormatter = titleFormatter == null ? new DateFormatTitleFormatter() : titleFormatter;
        mTitle.setText(mTitleFormatter.format(mCurrentMonth));
    }

    /**
     * A text appearance style for today's number, applied after the decorators; 0 for none.
     */
    public void setTodayDateTextAppearance(int resId) {
        mTodayTextAppearance = resId;
        invalidateDecorators();
    }

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) {
            return;
        }
        mDecorators.add(decorator);
        invalidateDecorators();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        Collections.addAll(mDecorators, decorators);
        invalidateDecorators();
    }

    /**
     * Runs the decorators again over the shown days.
     */
    private void invalidateDecorators() {
        for (MonthView monthView : mMonthViews) {
            monthView.decorate();
        }
    }

    /**
     * Selects the day without telling the listener; null clears the selection.
     */
    public void setSelectedDate(CalendarDay date) {
        mSelectedDate = date;
        invalidateDecorators();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        mOnMonthChangedListener = listener;
    }

    private void onDayClicked(DayView dayView) {
        setSelectedDate(dayView.getDay());
        if (mOnDateSelectedListener != null) {
            mOnDateSelectedListener.onDateSelected(this, dayView.getDay(), true);
        }
    }

    /**
     * The months that can be shown, one pager page each.
     */
    private static class MonthRange implements DateRangeIndex {
        private final CalendarDay mMin;
        private final int mCount;

        MonthRange(CalendarDay min, CalendarDay max) {
            mMin = CalendarDay.from(min.getYear(), min.getMonth(), 1);
            mCount = monthsBetween(mMin, max) + 1;
        }

        private static int monthsBetween(CalendarDay from, CalendarDay to) {
            return (to.getYear() - from.getYear()) * 12 + to.getMonth() - from.getMonth();
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public CalendarDay getItem(int position) {
            Calendar calendar = mMin.getCalendar();
            calendar.add(Calendar.MONTH, position);
            return CalendarDay.from(calendar);
        }

        @Override
        public int indexOf(CalendarDay calendarDay) {
            return Math.max(0, Math.min(mCount - 1, monthsBetween(mMin, calendarDay)));
        }
    }

    private class MonthPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mRange.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MonthView monthView = new MonthView(getContext(), mRange.getItem(position));
            mMonthViews.add(monthView);
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mMonthViews.remove(object);
            container.removeView((View) object);
        }
    }

    /**
     * Six weeks from Sunday; the cells of days outside the month stay empty.
     */
    private class MonthView extends LinearLayout {
        private final List<DayView> mDayViews = new ArrayList<>();

        MonthView(Context context, CalendarDay firstOfMonth) {
            super(context);
            setOrientation(VERTICAL);
            Calendar calendar = firstOfMonth.getCalendar();
            calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
            for (int row = 0; row < ROWS; row++) {
                LinearLayout week = new LinearLayout(context);
                week.setOrientation(HORIZONTAL);
                for (int column = 0; column < DAYS_IN_WEEK; column++) {
                    final DayView dayView = new DayView(context);
                    CalendarDay day = CalendarDay.from(calendar);
                    dayView.setDay(day);
                    if (day.getMonth() == firstOfMonth.getMonth()) {
                        dayView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDayClicked(dayView);
                            }
                        });
                        mDayViews.add(dayView);
                    } else {
                        dayView.setVisibility(INVISIBLE);
                    }
                    week.addView(dayView, new LayoutParams(0, mRowHeight, 1));
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
            }
            decorate();
        }

        void decorate() {
            for (DayView dayView : mDayViews) {
                CalendarDay day = dayView.getDay();
                mFacade.reset();
                for (DayViewDecorator decorator : mDecorators) {
                    if (decorator.shouldDecorate(day)) {
                        decorator.decorate(mFacade);
                    }
                }
                dayView.setChecked(day.equals(mSelectedDate));
                dayView.apply(mFacade, mTodayTextAppearance);
            }
        }
    }

    /**
     * The default month arrow, a chevron in the title color.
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
            mPaint.setStrokeWidth(size / 6f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setColor(DayView.DEFAULT_TEXT_COLOR);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            float half = mSize / 2f;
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
            return PixelFormat.TRANSLUCENT;
        }
    }
}
