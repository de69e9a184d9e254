/*
 * Shows a student's daily sign-in status and point total, lets them sign in once a day, and opens
 * a calendar dialog of past sign-in days by month. onCreate sets the layout and fetches sign info;
 * that response fills the tip, point count and button look, and stores integrateToday, which
 * sign() later sends. The mIsCanSign and mIsSignState flags gate the sign button. The punch-record
 * row opens TaskCalendarDialog and then requests that month's sign dates; month changes inside the
 * dialog feed back into showCalendarDialog for months that are not in the future. Each request
 * that fails switches to the backup host and rebuilds the request setup.
 */
package com.lorrebex.app.android.activity.old;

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
import com.lorrebex.app.android.adapter.old.MyTaskAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.model.bean.old.StudentSignDto;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.TencentMTAUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.calendar.materialcalendarview.CalendarDay;
import com.lorrebex.app.android.widget.dialog.TaskCalendarDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的任务的Activity
 */
public class MineTaskActivity extends MultiStateActivity implements View.OnClickListener {

    private WebView mWv;
    private MaterialProgressBar mProgressbar;
    private TextView mTvSignTip;
    private TextView mTvPoint;
    private Button mBtnSign;
    private RelativeLayout mRlMinePunchRecord;
    private ExpandableListView mExpandableListView;
    private MultiStateView mMsv;

    /**
     * Today's reward from the latest sign-info response, sent unchanged as the argument of
     * getSign.
     */
    private int integrateToday;
    /**
     * Point total shown on screen, handed to IntegralDetailActivity under the "INTEGRAL" key.
     */
    private int mPoint;
    /**
     * Builds the month key for the current month with a two-digit month.
     */
    private SimpleDateFormat ymFormat = new SimpleDateFormat("yyyy-MM"); // 日期格式化器
    private boolean mIsCanSign;
    private boolean mIsSignState;
    private TaskCalendarDialog mTaskCalendarDialog;
    /**
     * Only ever set to true, in getCalendarDays when a returned date is today; once set it stays
     * true for this activity's lifetime.
     */
    private boolean mIsTodayPunch;
    /**
     * Sign-in days from the latest month response, with today's entry left out.
     */
    private List<CalendarDay> mCalendarDays;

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
        // Drops this activity's reference to the WebView once it is destroyed.
        mWv = null;
    }

    private void getSignInfo() {
        // On failure it shows the no-network page; clickWhenError and clickWhenNoNetwork both
        // rerun this method as the retry.
        commonRequest(mServerApi.getSignInfo(), new SimpleCallBack<StudentSignDto>() {
            @Override public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                mMsv.setState(MultiStateView.PageState.NONETWORKING);
            }

            @Override public void onNext(StudentSignDto studentSignDto) {
                // The content state is set before the null check, so a null body still clears any
                // error page.
                mMsv.setState(MultiStateView.PageState.CONTENT);
                if (null == studentSignDto) {
                    return;
                }
                // mIsCanSign is set to true here and cleared by a successful sign(), so a later
                // tap sends no second request.
                if (!studentSignDto.isSign()) {
                    mIsCanSign = true;
                }

                // Stored for the detail screen and for the later sign request.
                mPoint = studentSignDto.getIntegrateSum();
                integrateToday = studentSignDto.getIntegrateToday();
                mTvPoint.setText(String.valueOf(studentSignDto.getIntegrateSum()));
                mBtnSign.setVisibility(View.VISIBLE);

                // A month's sign-in rewards cap at 50. At 50 or more a fixed limit message shows.
                // At 49 only 1 remains. At 48 at most 2 remain. Below 48 the server value is shown
                // as sent. In every branch, a signed state gives the finished background and a tip
                // for tomorrow, and an unsigned state gives the selector and a tip for today.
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
                    // Clamps to the 2 points left under the cap; for example a server value of 3
                    // for today shows as 2, and a value of 1 stays 1.
                    int reward_tomorrow = studentSignDto.getIntegrateTomorrow() > 2 ? 2 : studentSignDto.getIntegrateTomorrow();
                    int reward_today = studentSignDto.getIntegrateToday() > 2 ? 2 : studentSignDto.getIntegrateToday();
                    if (studentSignDto.isSign()) {
                        mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", reward_tomorrow));
                        mBtnSign.setBackgroundResource(R.mipmap.task_btn_com);
                    } else {
                        mTvSignTip.setText(String.format("今日签到可领 %s 个辅导豆", reward_today));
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

            @Override public void onComplete() {

            }
        });
    }

    @Override
    public void initView() {
        // The detail button passes whatever mPoint holds at tap time, so it is 0 if sign info has
        // not arrived yet.
        initTopbarWithRightBtn("我的任务", "明细", new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("INTEGRAL", mPoint);
                goToActivity(IntegralDetailActivity.class, bundle);
            }
        });

        mTvSignTip = (TextView)findViewById(R.id.tv_sign_tip);
        mTvPoint = (TextView)findViewById(R.id.tv_task_num);
        mBtnSign = (Button)findViewById(R.id.btn_sign);
        mRlMinePunchRecord = (RelativeLayout)findViewById(R.id.rl_punch_record);
        mExpandableListView = (ExpandableListView)findViewById(R.id.e_lv);
        // Removes the default expand and collapse arrow from the groups.
        mExpandableListView.setGroupIndicator(null);


        View view =
                LayoutInflater.from(this).inflate(R.layout.my_task_foot_view, null);
        // The footer is added before setAdapter, which older ListView implementations require.
        mExpandableListView.addFooterView(view);
        mExpandableListView.setAdapter(new MyTaskAdapter(getApplicationContext()));

        mWv = (WebView)findViewById(R.id.wv);
        mProgressbar = (MaterialProgressBar)findViewById(R.id.progressbar);
        initWebView(mWv, mProgressbar);
        mMsv = (MultiStateView)findViewById(R.id.msv_mytask_activity);
    }

    @Override
    public void bindEvent() {
        mRlMinePunchRecord.setOnClickListener(this);
        mBtnSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                // mIsSignState blocks a second request while one is in flight; it is cleared in
                // sign()'s onComplete or onError.
                if (!mIsSignState && mIsCanSign) {
                    mIsSignState = true;
                    sign();
                }
                break;
            case R.id.rl_punch_record:
                // Always opens on the current month.
                showCalendarDialog(ymFormat.format(new Date()));
                break;
        }
    }

    private void sign() {
        // Records a "SIGN" click event before sending integrateToday to the server.
        TencentMTAUtils.trackClickEvent(getApplicationContext(), "SIGN");
        commonRequest(mServerApi.getSign(integrateToday), new SimpleCallBack<StudentSignDto>() {
            @Override public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                mIsSignState = false;
            }

            @Override public void onNext(StudentSignDto studentSignDto) {
                // Any successful response marks the button as finished, so a later tap sends
                // nothing until sign info is loaded again.
                mBtnSign.setBackgroundResource(R.mipmap.task_btn_com);
                mIsCanSign = false;
                mTvPoint.setText(String.valueOf(studentSignDto.getIntegrateSum()));
                mPoint = studentSignDto.getIntegrateSum();
                // Same cap rules as the signed branch of getSignInfo, but it always shows
                // tomorrow's reward. For example, with 48 this month and a server value of 5 for
                // tomorrow, the tip shows 2.
                if (studentSignDto.getIntegrateMonth() >= 50) {
                    mTvSignTip.setText("本月签到领取的辅导豆已达上限");
                } else if (studentSignDto.getIntegrateMonth() == 49) {
                    mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", 1));

                } else if (studentSignDto.getIntegrateMonth() == 48) {
                    int reward_tomorrow = studentSignDto.getIntegrateTomorrow() > 2 ? 2 : studentSignDto.getIntegrateTomorrow();
                    mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", reward_tomorrow));
                } else {
                    mTvSignTip.setText(String.format("明日签到可领 %s 个辅导豆", studentSignDto.getIntegrateTomorrow()));
                }
            }

            @Override public void onComplete() {
                // Clears the in-flight flag after a successful stream, so the button responds
                // again.
                mIsSignState = false;
            }
        });
    }

    /**
     * 显示日历
     */
    private void showCalendarDialog(final String date) {
        // Shows the dialog when none exists, or when the activity is not finishing and the current
        // dialog is hidden. If the dialog is already open, as after a month change, only new data
        // is requested.
        if (null == mTaskCalendarDialog || (!isFinishing() && !mTaskCalendarDialog.isShowing())) {
            showDialog();
        }
        // The month request is posted 400 ms later on the content view rather than sent right
        // away.
        mContentView.postDelayed(new Runnable() {
            @Override public void run() {
                requestDatas(date);
            }
        }, 400);
    }

    /**
     * 获取日历数据
     */
    private void requestDatas(String s) {
        commonRequest(mServerApi.getMonthSignInfo(s), new SimpleCallBack<List<String>>() {
            @Override public void onError() {
                // On failure the dialog keeps whatever days it already shows.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override public void onNext(List<String> s) {
                // Also updates mIsTodayPunch as a side effect before the dialog reads it.
                mCalendarDays = getCalendarDays(s);
                // the dialog may have been cancelled before the data arrived
                if (mTaskCalendarDialog != null) {
                    mTaskCalendarDialog.setDate(mCalendarDays, mIsTodayPunch);
                }
            }

            @Override public void onComplete() {

            }
        });
    }

    private void showDialog() {
        // The existing dialog is reused, but both listeners are set again on each call, replacing
        // the earlier ones.
        if (null == mTaskCalendarDialog) {
            mTaskCalendarDialog = new TaskCalendarDialog(this);
        }
        mTaskCalendarDialog.setMonthChangedListener(new TaskCalendarDialog.MonthChangedListener() {
            @Override
            public void OnMonthChangedListener(CalendarDay date) {
                int mYear = date.getYear();
                // CalendarDay months count from zero, hence the +1; index 0 gives a key such as
                // "Y-1" with no zero padding.
                int mMonth = date.getMonth() + 1;
                boolean maxCurrentMonth = maxCurrentMonth(mYear, mMonth);
                // Future months are ignored, so their data is never requested.
                if (!maxCurrentMonth) {
                    String month_year = mYear + "-" + mMonth;
                    showCalendarDialog(month_year);
                }
            }
        });
        mTaskCalendarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                // While the activity is finishing the reference is kept. Otherwise it is cleared,
                // so the next tap builds a new dialog and a late month response skips setDate.
                if (isFinishing()) {
                    return;
                }
                if (null != mTaskCalendarDialog) {
                    mTaskCalendarDialog = null;
                }
            }
        });
        mTaskCalendarDialog.show();
        // The base-class dialog attributes are applied after show().
        setDialogAttribute(mTaskCalendarDialog);
    }

    /**
     * Returns true only when the selected month is after the current one. If the current month is
     * 5 of year Y, then (Y, 6) gives true, (Y, 5) gives false and (Y-1, 12) gives false.
     */
    private boolean maxCurrentMonth(int selected_year, int selected_month) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;

        if (selected_year > currentYear) {
            return true;
        } else if (selected_year == currentYear) {
            if (selected_month > currentMonth) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将日期字符串列表转换成 List<CalendarDay>
     */
    private List<CalendarDay> getCalendarDays(List<String> date) {
        // If Utils has no detail format, an empty list is returned and mIsTodayPunch is left
        // unchanged.
        List<CalendarDay> dates = new ArrayList<CalendarDay>();
        SimpleDateFormat detailFormat = Utils.getDetailFormat();
        if (detailFormat == null) {
            return dates;
        }
        try {
            // Today's date becomes the mIsTodayPunch flag rather than a calendar entry; every
            // other date is parsed into a CalendarDay.
            for (String s : date) {
                Date parse = detailFormat.parse(s);
                if (Utils.isToday(s)) {
                    mIsTodayPunch = true;
                } else {
                    dates.add(CalendarDay.from(parse));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    };

    @Override
    public MultiStateView setMultiStateView() {
        // The base class switches page states on this view, which initView assigns.
        return mMsv;
    }

    @Override public void clickWhenError() {
        // Retries by reloading sign info, the same as the no-network retry below.
        getSignInfo();
    }

    @Override public void clickWhenNoNetwork() {
        getSignInfo();
    }
}
