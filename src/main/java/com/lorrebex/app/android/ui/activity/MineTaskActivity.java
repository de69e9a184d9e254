/*
 * Runs a student's daily check-in screen. onCreate sets the layout, prepares requests and calls
 * getSignInfo, whose reply fills the bean total, the sign button's background and a tip about
 * today's or tomorrow's beans, capped as the month's total nears 50. Tapping the sign button calls
 * sign() only while mIsCanSign is true and no sign request is pending, and its reply updates the
 * same views. Tapping the punch-record row opens a TaskCalendarDialog and, 400 ms later, fetches
 * that month's signed dates as CalendarDay values; moving the dialog to another month repeats this
 * unless that month is after the current one. Error and no-network retries go back through
 * getSignInfo.
 */
package com.lorrebex.app.android.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.MyTaskAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.model.bean.StudentSignDto;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.dialog.TaskCalendarDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的任务界面
 */

public class MineTaskActivity extends MultiStateActivity implements View.OnClickListener {
    private TextView mTvSignTip;
    private TextView mTvPoint;
    private Button mBtnSign;
    private RelativeLayout mRlMinePunchRecord;

    private ExpandableListView mExpandableListView;
    private WebView mWv;
    private MaterialProgressBar mProgressbar;
    /**
     * Zero-padded year-month pattern, used only to build the current month's request when the
     * punch-record row is tapped.
     */
    private SimpleDateFormat ymFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Latest bean total from either reply, read when the detail button is clicked, so the detail
     * screen gets the value after any sign.
     */
    private int mPoint;
    /**
     * Set before sign() is sent and cleared in its onComplete or onError, so repeated taps cannot
     * send a second sign request while one is in flight.
     */
    private boolean mIsSignState; //  是否是用户点击签到的状态
    /**
     * Set to true from getSignInfo when the server reports the user has not signed yet; cleared
     * after a successful sign.
     */
    private boolean mIsCanSign; //   是否可以签到
    /**
     * Days returned by the last getCalendarDays call, today excluded.
     */
    private List<CalendarDay> mCalendarDays;
    /**
     * Only getCalendarDays assigns this, and only to true, so once today appears in any fetched
     * month it stays true for this activity.
     */
    private boolean mIsTodayPunch;
    private TaskCalendarDialog mTaskCalendarDialog; //   打卡记录对话框
    private MultiStateView mMsv;
    /**
     * Sent back to the server as the argument of the sign request.
     */
    private int integrateToday; //  今天签到可以获得多少个辅导豆

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_task);
        initRequest();
        getSignInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the WebView reference once the base class has handled destruction.
        mWv = null;
    }

    /**
     * 获取签到信息
     */
    private void getSignInfo() {
        commonRequest(mServerApi.getSignInfo(), new SimpleCallBack<StudentSignDto>() {
            @Override
            public void onNext(StudentSignDto studentSignDto) {
                // The content state is shown even when the reply is null, leaving the views as
                // initialized.
                mMsv.setState(MultiStateView.PageState.CONTENT);
                if (studentSignDto != null) {
                    if (!studentSignDto.isSign()) {
                        // Only ever set true here; a signed reply does not clear it, only a
                        // successful sign() does.
                        mIsCanSign = true;
                    }
                    // mPoint and the displayed total both come from the same getIntegrateSum
                    // value.
                    mPoint = studentSignDto.getIntegrateSum();
                    integrateToday = studentSignDto.getIntegrateToday();
                    mTvPoint.setText(String.valueOf(studentSignDto.getIntegrateSum()));
                    mBtnSign.setVisibility(View.VISIBLE);
                    // The monthly total picks the tip: 50 or more shows the cap message, 49 shows
                    // 1 bean, 48 caps the shown amount at 2, and anything lower shows the server's
                    // figure. isSign picks tomorrow's or today's wording and the completed or
                    // clickable background.
                    if (studentSignDto.getIntegrateMonth() >= 50) {
                        mTvSignTip.setText("本月签到领取的辅导豆已达上限");
                        if (studentSignDto.isSign()) {
                            mBtnSign.setBackgroundResource(R.mipmap.task_btn_com);
                        } else {
                            mBtnSign.setBackgroundResource(R.drawable.selector_task_sign);
                        }
                    } else if (studentSignDto.getIntegrateMonth() == 49) {
                        if (studentSignDto.isSign()) {
                            mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", 1));
                            mBtnSign.setBackgroundResource(R.mipmap.task_btn_com);
                        } else {
                            mTvSignTip.setText(String.format("今日签到可领 %s 个辅导豆", 1));
                            mBtnSign.setBackgroundResource(R.drawable.selector_task_sign);
                        }
                    } else if (studentSignDto.getIntegrateMonth() == 48) {
                        // At 48 only 2 beans remain under 50, so a server value of 5 is shown as
                        // 2, while 1 is shown as 1.
                        int tomorow = studentSignDto.getIntegrateTomorrow() > 2 ? 2 : studentSignDto.getIntegrateTomorrow();
                        int today = studentSignDto.getIntegrateToday() > 2 ? 2 : studentSignDto.getIntegrateToday();
                        if (studentSignDto.isSign()) {
                            mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", tomorow));
                            mBtnSign.setBackgroundResource(R.mipmap.task_btn_com);
                        } else {
                            mTvSignTip.setText(String.format("今日签到可领 %s 个辅导豆", today));
                            mBtnSign.setBackgroundResource(R.drawable.selector_task_sign);
                        }
                    } else {
                        if (studentSignDto.isSign()) {
                            mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", studentSignDto.getIntegrateTomorrow()));
                            mBtnSign.setBackgroundResource(R.mipmap.task_btn_com);
                        } else {
                            mTvSignTip.setText(String.format("今日签到可领 %s 个辅导豆", studentSignDto.getIntegrateToday()));
                            mBtnSign.setBackgroundResource(R.drawable.selector_task_sign);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
                mMsv.setState(MultiStateView.PageState.NONETWORKING);
            }
        });
    }

    @Override
    public void initView() {
        // The detail activity receives the current total under the key "INTEGRAL".
        initTopbarWithRightBtn("我的任务", "明细", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle bundle=new Bundle();
                bundle.putInt("INTEGRAL",mPoint);
                goToActivity(IntegralDetailActivity.class,bundle);
            }
        });
        mTvSignTip = ((TextView) findViewById(R.id.tv_sign_tip));
        mTvPoint = ((TextView) findViewById(R.id.tv_task_num));
        mBtnSign = ((Button) findViewById(R.id.btn_sign));
        mRlMinePunchRecord = ((RelativeLayout) findViewById(R.id.rl_punch_record));
        mExpandableListView = ((ExpandableListView) findViewById(R.id.e_lv));
        // The group indicator is removed, and the footer is added before setAdapter, an order
        // older ListView versions require.
        mExpandableListView.setGroupIndicator(null);
        View view = LayoutInflater.from(MineTaskActivity.this).inflate(R.layout.my_task_foot_view, null);
        mExpandableListView.addFooterView(view);
        mExpandableListView.setAdapter(new MyTaskAdapter(getApplicationContext()));

        mWv = (WebView) findViewById(R.id.wv);
        mProgressbar = (MaterialProgressBar) findViewById(R.id.progressbar);
        initWebView(mWv, mProgressbar);

        mMsv = ((MultiStateView) findViewById(R.id.msv_mytask_activity));
    }

    @Override
    public void bindEvent() {
        mRlMinePunchRecord.setOnClickListener(this);
        mBtnSign.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_punch_record:
                // Always opens on the current month, e.g. a zero-padded "yyyy-MM" string for
                // today.
                showCalendarDialog(ymFormat.format(new Date()));
                break;
            case R.id.btn_sign:
                // Both flags must allow it: mIsSignState blocks a second request while one is
                // pending, mIsCanSign blocks signing after a sign has succeeded or before
                // getSignInfo reports it is possible.
                if (!mIsSignState && mIsCanSign) {
                    mIsSignState = true;
                    sign();
                }
                break;
        }
    }

    /**
     * 发送签到请求
     */
    private void sign() {
        commonRequest(mServerApi.getSign(integrateToday), new SimpleCallBack<StudentSignDto>() {
            @Override
            public void onNext(StudentSignDto studentSignDto) {
                // After a successful sign the button shows the completed background and further
                // taps are ignored, as mIsCanSign becomes false.
                mBtnSign.setBackgroundResource(R.mipmap.task_btn_com);
                mIsCanSign = false;
                mTvPoint.setText(String.valueOf(studentSignDto.getIntegrateSum()));
                mPoint = studentSignDto.getIntegrateSum();
                // Same thresholds as getSignInfo, but only tomorrow's wording applies, because
                // today has just been signed.
                if(studentSignDto.getIntegrateMonth()>=50){
                    mTvSignTip.setText("本月签到领取的辅导豆已达上限");
                }else if(studentSignDto.getIntegrateMonth()==49){
                    mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", 1));
                }else if (studentSignDto.getIntegrateMonth() == 48) {
                    // With 48 beans this month, a server value of 3 is shown as 2.
                    int tomorrow = studentSignDto.getIntegrateTomorrow() > 2 ? 2 : studentSignDto.getIntegrateTomorrow();
                    mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", tomorrow));
                } else {
                    mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", studentSignDto.getIntegrateTomorrow()));
                }
            }

            @Override
            public void onComplete() {
                // Cleared on completion rather than in onNext; onError clears it as well.
                mIsSignState = false;
            }

            @Override
            public void onError() {
                mIsSignState = false;
            }
        });
    }

    /**
     * 显示打卡记录对话框
     *
     * @param ymDate 请求的年月日期
     */
    private void showCalendarDialog(final String ymDate) {
        // A dialog is shown when none exists, or when one exists that is not showing and the
        // activity is not finishing; an already visible dialog is kept as is, so a month change
        // only triggers a new request.
        if (mTaskCalendarDialog == null || (!isFinishing() && !mTaskCalendarDialog.isShowing())) {
            showDialog();
        }
        // The month request runs 400 ms later on the content view, whether or not a dialog was
        // shown just now.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDatas(ymDate);
            }
        }, 400);
    }

    /**
     * 请求打卡数据
     */
    private void requestDatas(String ymDate) {
        commonRequest(mServerApi.getMonthSignInfo(ymDate), new SimpleCallBack<List<String>>() {
            @Override
            public void onNext(List<String> strings) {
                // The parsed days and the today flag are handed to the dialog together.
                mCalendarDays = getCalendarDays(strings);
                // 对话框可能已被取消
                if (mTaskCalendarDialog != null) {
                    mTaskCalendarDialog.setDate(mCalendarDays, mIsTodayPunch);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // An existing dialog instance is reused; the month and cancel listeners are set again on
        // every call.
        if (mTaskCalendarDialog == null) {
            mTaskCalendarDialog = new TaskCalendarDialog(MineTaskActivity.this);
        }
        mTaskCalendarDialog.setMonthChangedListener(new TaskCalendarDialog.MonthChangedListener() {
            @Override
            public void OnMonthChangedListener(CalendarDay calendarDay) {
                int year = calendarDay.getYear();
                // CalendarDay months are zero-based, so 1 is added to compare with
                // maxCurrentMonth's 1 to 12 months.
                int month = calendarDay.getMonth() + 1;
                // Months after the current one are ignored and no request is sent.
                if (maxCurrentMonth(year, month)) {
                    return;
                }
                // The month is not zero-padded here, so month 3 gives a string ending in "-3",
                // unlike ymFormat's "-03".
                String ymDate = year + "-" + month;
                showCalendarDialog(ymDate);
            }
        });
        mTaskCalendarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isFinishing() && mTaskCalendarDialog != null) {
                    // Clearing the reference makes the next open build a new dialog, and lets a
                    // late month reply skip setDate.
                    mTaskCalendarDialog = null;
                }
            }
        });

        mTaskCalendarDialog.show();
        setDialogAttribute(mTaskCalendarDialog);
    }

    /**
     * 是否晚于当前月份
     */
    private boolean maxCurrentMonth(int currYear, int currMonth) {
        Calendar nowCalendar = Calendar.getInstance();
        int year = nowCalendar.get(Calendar.YEAR);
        int month = (nowCalendar.get(Calendar.MONTH) + 1);

        // With the current month being 6, month 7 of the same year returns true, month 1 of the
        // next year returns true, and month 6 of the same year returns false.
        return currYear > year || currYear == year && currMonth > month;
    }

    /**
     * 获取打卡日期列表
     *
     * @param strings 已打卡的日期
     */
    private List<CalendarDay> getCalendarDays(List<String> strings) {
        List<CalendarDay> list = new ArrayList<>();
        // If no format is available, an empty list is returned and mIsTodayPunch is left
        // unchanged.
        SimpleDateFormat sdf = Utils.getDetailFormat();
        if (sdf != null) {
            try {
                Date date;
                for (String str : strings) {
                    // Parsing happens before the today check, so a string that fails to parse
                    // stops the loop, and only the days already added are returned.
                    date = sdf.parse(str);
                    // Today's date is not added as a day; it is reported only through
                    // mIsTodayPunch.
                    if (Utils.isToday(str)) {
                        mIsTodayPunch = true;
                        continue;
                    }
                    list.add(CalendarDay.from(date));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public void clickWhenError() {
        // Both retry paths reload the sign info, which also puts the page back into the content
        // state on success.
        getSignInfo();
    }

    @Override
    public void clickWhenNoNetwork() {
        getSignInfo();
    }
}
