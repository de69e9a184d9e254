/*
 * Shows a centred dialog with a month calendar that marks weekends, today and a set of punch-in
 * days. The layout is inflated in the constructor, but the calendar and close views are looked up
 * only in setBeforeShow. setDate therefore has to come after that step, or the calendar field is
 * still null. Page changes in the calendar are passed to the MonthChangedListener, so the caller
 * can load that month's records and call setDate again.
 */
package com.lorrebex.app.android.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.widget.calendar.decorators.HighlightWeekendsDecorator;
import com.lorrebex.app.android.widget.calendar.decorators.PunchRecordDecorator;
import com.lorrebex.app.android.widget.calendar.decorators.TodayDecorator;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.MaterialCalendarView;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.OnMonthChangedListener;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 任务日历Dialog
 *
 */

public class TaskCalendarDialog extends BaseCenterDialog<TaskCalendarDialog> {
    private MaterialCalendarView mMaterialCalendarView;
    private RelativeLayout mRlClose;
    private View mLayout;
    private List<CalendarDay> mCalendarDays;
    private Context mContext;
    private boolean mIsTodayPunch;    //今日是否打卡


    //默认构造函数
    public TaskCalendarDialog(Context context) {
        super(context);
        mContext = context;
        // Inflating once here lets onCreateView hand back the same view that setBeforeShow later
        // searches for the calendar and close views.
        init();
    }

    //获取布局
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = inflater.inflate(R.layout.dialog_task_calendar, null);
    }

    @Override
    public View onCreateView() {
        return mLayout;
    }


    @Override
    public void setBeforeShow() {
        mMaterialCalendarView = (MaterialCalendarView) mLayout.findViewById(R.id.mcv_calendar_view);
        mRlClose = (RelativeLayout) mLayout.findViewById(R.id.rl_iv_close);
        showView();
        bindEvent();
    }

    //绑定监听事件
    private void bindEvent() {
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the dialog's context to be a BaseActivity; dismiss is skipped
                // while that activity is finishing.
                if (!((BaseActivity) mContext).isFinishing()) {
                    dismiss();
                }
            }
        });
        mMaterialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Requires setMonthChangedListener to have been called before the user can change
                // month.
                mMonthChangedListener.OnMonthChangedListener(date);
            }
        });

    }

    //日历的基本展示情况
    private void showView() {
        mMaterialCalendarView.setArrowColor(mContext.getResources().getColor(R.color.white));
        mMaterialCalendarView.addDecorators(
                new HighlightWeekendsDecorator(getContext()));
    }

    //展示打卡的情况
    public void setDate(List<CalendarDay> calendarDays, boolean isTodayPunch) {
        // Today's cell gets one of two images chosen by isTodayPunch, and each listed day gets the
        // completed image through PunchRecordDecorator. Calendar.getInstance() supplies the
        // device's current date, so today follows the device clock. Each call adds new decorators;
        // nothing in this method removes ones added earlier.
        this.mCalendarDays = calendarDays;
        this.mIsTodayPunch = isTodayPunch;
        if (mIsTodayPunch) {
            //今日打卡,则背景显示已打卡
            mMaterialCalendarView.addDecorator(
                    new TodayDecorator(getContext(), R.mipmap.task_pop_today_com, CalendarDay.from(Calendar.getInstance())));
        } else {    //未打卡
            mMaterialCalendarView.addDecorator(
                    new TodayDecorator(getContext(), R.mipmap.task_pop_today, CalendarDay.from(Calendar.getInstance())));
        }
        mMaterialCalendarView
                .addDecorator(new PunchRecordDecorator(getContext(), R.mipmap.task_pop_com,
                        mCalendarDays));
    }

    public void setMonthChangedListener(MonthChangedListener monthChangedListener) {
        this.mMonthChangedListener = monthChangedListener;
    }

    /**
     * Null until setMonthChangedListener is called.
     */
    private MonthChangedListener mMonthChangedListener;

    public interface MonthChangedListener {
        public void OnMonthChangedListener(CalendarDay date);
    }

}
