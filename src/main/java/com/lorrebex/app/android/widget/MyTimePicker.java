/*
 * Builds a three-wheel day/hour/minute picker for a class start time, inflated from a layout and
 * exposed through getContenView. The constructor wires the confirm and cancel buttons and the
 * wheel listeners. setPicker must then fill the lists from the current time: up to 31 days
 * starting tomorrow, or the day after once it is 23:00 or later, hours up to 23 and minutes 0–59.
 * The day and hour listeners rebuild the lower wheels so the first day can start at the current
 * hour, and 23点 offers only minute 0. On confirm, the selections become a "yyyy-MM-dd HH:mm:00"
 * string plus a display label for the listener; cancel calls passive.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.fudaojunlib.utils.TimeUtils;
import com.lorrebex.fudaojunlib.widget.LoopView.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTimePicker implements View.OnClickListener {


    /**
     * Display labels, index-aligned with mFormatTimeList, so one wheel position picks both.
     */
    protected List<String> mDayList = new ArrayList<>();

    static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat ymdFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private View mContenView;
    private Context mContext;
    private OnTimePickerClickListener mListener;
    private Calendar nowCalendar;
    /**
     * Cached current hour; -1 means not yet read.
     */
    private int mNowHours = -1;
    /**
     * Set false by setPicker when the hour is 23 or later; the day listener only adjusts hours
     * while this is true.
     */
    private boolean mFromTomorrow = true;
    /**
     * Positions last handled by the listeners, used to detect real changes.
     */
    private int mChooseDayPosition, mChooseHourPosition;

    protected SimpleLoopView lv_day, lv_hours, lv_mins;
    private List<String> mHourList = new ArrayList<>();
    private List<String> mMinList = new ArrayList<>();
    protected List<String> mFormatTimeList = new ArrayList<>();


    /**
     * Tags set on the buttons so onClick can tell confirm from cancel.
     */
    private static final String TAG_SURE = "sure";
    private static final String TAG_CANCEL = "cancel";

    public MyTimePicker(Context context) {
        mContext = context;
        mContenView = LayoutInflater.from(mContext).inflate(R.layout.layout_wheelview, null, false);
        ((TextView) mContenView.findViewById(R.id.title)).setText("上课时间");
        View tvSure = mContenView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        tvSure.setTag(TAG_SURE);
        mContenView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        View tvCancel = mContenView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvCancel.setTag(TAG_CANCEL);
        setData();
    }

    public void setOnPickerClickListener(OnTimePickerClickListener listener) {
        mListener = listener;
    }

    public interface OnTimePickerClickListener {
        void positive(String time, String showStr);

        void passive();
    }

    /**
     * Created lazily and shared. setPicker advances it a day at a time, so after setPicker it no
     * longer holds the current time.
     */
    private Calendar getCalendar() {
        if (nowCalendar == null) {
            nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        return nowCalendar;
    }

    private int getNowHour() {
        if (mNowHours == -1) mNowHours = getCalendar().get(Calendar.HOUR_OF_DAY);
        return mNowHours;
    }

    private void setData() {
        if (mContenView == null) return;

        lv_day = mContenView.findViewById(R.id.loopView3);
        lv_hours = mContenView.findViewById(R.id.loopView4);
        lv_mins = mContenView.findViewById(R.id.loopView5);

        lv_day.setNotLoop();
        lv_hours.setNotLoop();
        lv_mins.setNotLoop();

        lv_day.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                if (mFromTomorrow) {
                    // Hours only need rebuilding when moving onto or off the first day; every
                    // other day shares the same list.
                    if (mChooseDayPosition != index && (mChooseDayPosition == 0 || index == 0)) {
                        int min = 7;
                        if (mFromTomorrow && index == 0) {
                            int nowHour = getNowHour();
                            if (nowHour >= 7) {
                                min = nowHour;
                            }
                        }
                        // Skips the rebuild when the list already starts at 7点 and 7 is wanted.
                        // Otherwise it resets to the first hour and refreshes the minutes for it.
                        if (!mHourList.get(0).equals("7点") || min != 7) {
                            mHourList.clear();
                            for (int hour = min; hour < 24; hour++)
                                mHourList.add(String.valueOf(hour) + "点");
                            lv_hours.setItems(mHourList);
                            lv_hours.setCurrentPosition(0);
                            reinitMinList(mHourList.get(0));
                            mChooseHourPosition = 0;
                        }
                        mChooseDayPosition = index;
                    }
                }
            }
        });
        lv_hours.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                if (mChooseHourPosition != index) {
                    mChooseHourPosition = index;
                    reinitMinList(mHourList.get(mChooseHourPosition));
                }
            }
        });
    }

    /**
     * 23点 gets only "0分", and every other hour gets 60 minutes. The list is rebuilt only when its
     * size changes, so moving between full hours keeps the minute position.
     */
    private void reinitMinList(String hourStr) {
        int minSize = 60;
        if (hourStr.equals("23点"))
            minSize = 1;
        if (minSize != mMinList.size()) {
            mMinList.clear();
            for (int i = 0; i < minSize; i++) {
                mMinList.add(String.valueOf(i) + "分");
            }
            lv_mins.setItems(mMinList);
            lv_mins.setCurrentPosition(0);
        }
    }

    /**
     * Clears the cached time so the next setPicker reads the clock again; it does not rebuild the
     * lists.
     */
    public void reset() {
        mFromTomorrow = true;
        nowCalendar = null;
        mNowHours = -1;
        mChooseDayPosition = 0;
        mChooseHourPosition = 0;
        lv_day.setCurrentPosition(0);
        lv_hours.setCurrentPosition(0);
        lv_mins.setCurrentPosition(0);
    }


    /**
     * Without reset in between, a second call keeps adding days from where the cached calendar
     * stopped.
     */
    public void setPicker() {
        mDayList.clear();
        mFormatTimeList.clear();
        Date date;
        String nowTime, dayInWeek;
        for (int i = 0; i < 31; i++) {
            getCalendar().add(Calendar.DAY_OF_MONTH, 1);
            int nowHour = getNowHour();
            // At 23:00 or later, tomorrow is dropped and the list starts one day later.
            if (i == 0 && nowHour >= 23) {
                mFromTomorrow = false;
            } else {
                date = getCalendar().getTime();
                nowTime = ymdFormat.format(date);
                String nowtime2 = ymdFormat2.format(date);
                mFormatTimeList.add(nowTime);
                dayInWeek = TimeUtils.getDayInWeek(nowTime);
                // A leading zero in the month or day is removed and replaced by a leading space,
                // so the label keeps its length.
                nowTime = nowTime.substring(5).replace("-", "月") + "日 " + dayInWeek;
                StringBuffer sb = new StringBuffer(nowTime);
                if (nowTime.substring(0, 1).equals("0")) {
                    sb.setCharAt(0, ' ');
                }
                if (nowTime.substring(3, 4).equals("0")) {
                    sb.deleteCharAt(3);
                    sb.insert(0, " ");
                }
                if (i == 0)
                    mDayList.add("  明天 " + dayInWeek);
                else if (i == 1)
                    mDayList.add("  后天 " + dayInWeek);
                else
                    mDayList.add(sb.toString());
            }
        }
        lv_day.setItems(mDayList);

        mHourList.clear();
        // Hours start at the current hour when that is 7 or later (at 15:xx the list is 15点 to
        // 23点); otherwise they start at 7点.
        int min = 7;
        if (mFromTomorrow) {
            int nowHour = getNowHour();
            if (nowHour >= 7) {
                min = nowHour;
            }
        }
        // A day other than the first always starts at 7点.
        if (min != 7 && lv_day.getSelectedItem() != 0)
            min = 7;
        for (int i = min; i < 24; i++)
            mHourList.add(String.valueOf(i) + "点");
        lv_hours.setItems(mHourList);

        mMinList.clear();
        for (int i = 0; i < 60; i++) {
            mMinList.add(String.valueOf(i) + "分");
        }
        lv_mins.setItems(mMinList);
    }

    public View getContenView() {
        return mContenView;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag().equals(TAG_SURE)) {
            int day = lv_day.getSelectedItem();
            int hour = lv_hours.getSelectedItem();
            int min = lv_mins.getSelectedItem();

            String yyyyMMdd = mFormatTimeList.get(day);
            String hoursStr = mHourList.get(hour);
            String minStr = mMinList.get(min);

            // A one-digit hour such as "8点" becomes "08", and "15点" becomes "15"; minutes are
            // padded the same way below.
            int index = hoursStr.indexOf("点");
            if (index == 1) {
                hoursStr = "0" + hoursStr.substring(0, index);
            } else {
                hoursStr = hoursStr.substring(0, index);
            }
            index = minStr.indexOf("分");
            if (index == 1) {
                minStr = "0" + minStr.substring(0, index);
            } else {
                minStr = minStr.substring(0, index);
            }

            String time2 = (" " + hoursStr + ":" + minStr);
            // For example, hour 8 and minute 5 produce "<date> 08:05:00".
            String timeStr = yyyyMMdd + time2 + ":00";

            String month = mDayList.get(day).trim();
            // Restores the zeros dropped from the trimmed label: 月 at index 1 means a one-digit
            // month, and 日 at index 4 means a one-digit day. The 明天 and 后天 labels pass through
            // unchanged.
            if (month.contains("月") && month.indexOf("月") == 1) {
                month = "0" + month;
            }
            if (month.contains("日") && !month.contains("后天") && !month.contains("明天") && month.indexOf("日") == 4) {
                month = month.substring(0, 3) + "0" + month.substring(3);
            }

            String showStr = month + " " + hoursStr + ":" + minStr;

            if (mListener != null) mListener.positive(timeStr, showStr.trim());
        } else if (view.getTag().equals(TAG_CANCEL)) {
            if (mListener != null) mListener.passive();
        }

    }


}
