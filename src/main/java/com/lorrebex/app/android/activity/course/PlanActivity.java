/*
 * Runs the class-scheduling form. It loads subjects from the server and lets the user pick one
 * from a four-column grid, plus a start time, a lesson length and a device, with an optional
 * remark of up to 100 characters. All of these go in one plan request. The submit button is
 * enabled only once all four choices hold values. The multi-state view shows the form after
 * subjects load and an empty page offering course purchase when none come back. An error page
 * retries the load, and a success page appears after submitting. A payment-success event reloads
 * subjects, and network errors switch to the backup host.
 */
package com.lorrebex.app.android.activity.course;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.user.CourseMallActivity;
import com.lorrebex.app.android.adapter.course.SubjectAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.event.course.MainCourseEvent;
import com.lorrebex.app.android.event.user.pay.PaySucEvent;
import com.lorrebex.app.android.model.bean.course.Subject;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ChooseTimeDialog;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MyTimePicker;
import com.lorrebex.app.android.widget.SinglePicker;
import com.lorrebex.app.android.widget.SinglePickerDialog;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanActivity extends MultiStateActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView mTime;
    private TextView mTvLength;
    private TextView mClassTime;
    private TextView mDevice;
    private EditText mEtContent;
    private SubjectAdapter mSubjectAdapter;
    private RecyclerView mRy;
    private ScrollView mScrollView;
    /**
     * Last keyboard visibility seen by the layout listener; the slide animation runs only when
     * this changes.
     */
    private boolean mIsKeyShow = false;
    /**
     * How far the form moves up while the keyboard is open: two thirds of the chooser's height,
     * computed on the first layout where it comes out nonzero.
     */
    private int mMoveHeight;
    private View mRlChooseView;
    private View mOutView;
    private RoundLoadingView mPlan;
    private ChooseTimeDialog mChooseTimeDialog;
    private SinglePickerDialog mTimePicker;
    private SinglePickerDialog mDevicePicker;
    /**
     * Full subject list from the server, reordered when a hidden subject is picked. mShowSubject
     * is what the grid shows: either this same list object, or the first three subjects plus a 更多
     * placeholder.
     */
    List<Subject> mAllSubject;
    List<Subject> mShowSubject = new ArrayList<>();
    List<String> mTimeList = new ArrayList<>();
    List<String> mDevicceList = new ArrayList<>();
    private MultiStateView mMsv;
    /**
     * These four request values stay null until chosen, and checkBtnState waits for every one of
     * them.
     */
    private String mTimeParam;
    private String mSubjectValue;
    private String mClassTimeParam;
    private String mDeviceParam;
    /**
     * True when the server returned more than four subjects, so the grid is collapsed to three
     * plus the placeholder.
     */
    private boolean mNeedPackUpSubject = false;
    @Override
    public void initView() {
        initTopbarWithBackBtn(getString(R.string.plan_title));
        mMsv = findViewById(R.id.msv_plan_activity);
        initEmptyState(true);
        mTime = findViewById(R.id.tv_begin_time);
        mScrollView = findViewById(R.id.srcollView);
        mTvLength = findViewById(R.id.tv_text_length);
        mClassTime = findViewById(R.id.tv_class_time);
        mDevice = findViewById(R.id.tv_use_device);
        mOutView = findViewById(R.id.out_ll);
        mEtContent = findViewById(R.id.et_content);
        mRlChooseView = findViewById(R.id.rl_choose_plan_activity);
        mRy = findViewById(R.id.ry);
        mPlan = findViewById(R.id.tv_plan);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRy.setLayoutManager(gridLayoutManager);
    }

    /**
     * With true it only configures the empty page as "cannot plan", with a button to the course
     * mall, for when no subjects load. With false it turns that page into the success page and
     * switches to it at once.
     */
    private void initEmptyState(boolean can) {
        if (can) {
            mMsv.setEmptyText(getString(R.string.can_not_plan));
            mMsv.setEmptyImage(R.mipmap.default_icon_fail);
            mMsv.setEmptyBtn(getString(R.string.to_buy_course), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToActivity(CourseMallActivity.class);
                }
            });
        } else {
            mMsv.setEmptyText(getString(R.string.plan_success));
            mMsv.setEmptyImage(R.mipmap.default_icon_success);
            mMsv.setEmptyBtn(getString(R.string.continue_to_plan), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this screen and posts MainCourseEvent(1) on EventBus for its
                    // subscribers.
                    finish();
                    EventBus.getDefault().post(new MainCourseEvent(1));
                }
            });
            mMsv.setState(MultiStateView.PageState.EMPTY);
        }
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.rl_begin_time).setOnClickListener(this);
        findViewById(R.id.rl_class_time).setOnClickListener(this);
        findViewById(R.id.rl_use_device).setOnClickListener(this);
        mPlan.setOnClickListener(this);
        mSubjectAdapter = new SubjectAdapter(R.layout.layout_subjuct);
        mSubjectAdapter.setClickListener(new SubjectAdapter.ClickListener() {
            @Override
            public void click(final int position) {
                // The shown list is emptied and refilled from mAllSubject, so the placeholder
                // disappears and every subject is listed.
                if (position == -1) {
                    //点击全部
                    mShowSubject.remove(mShowSubject.size() - 1);
                    mShowSubject.clear();
                    mShowSubject.addAll(mAllSubject);
                    mSubjectAdapter.refreshDatas(mShowSubject);
                } else {
                    Subject subject = mShowSubject.get(position);
                    // A subject picked at position 3 or beyond is moved to the front, and that
                    // order becomes the new full list. The grid collapses back to three plus the
                    // placeholder, with the picked one selected. Example: expanded [A,B,C,D,E,F],
                    // tap E at 4, order becomes [E,A,B,C,D,F], grid shows [E,A,B,更多], selection 0.
                    if (mNeedPackUpSubject && position >= 3) {
                        mShowSubject.remove(position);
                        mShowSubject.add(0, subject);
                        mAllSubject.clear();
                        mAllSubject.addAll(mShowSubject);
                        mShowSubject.clear();
                        for (int i = 0; i < 3; i++) {
                            mShowSubject.add(mAllSubject.get(i));
                        }
                        mShowSubject.add(new Subject("更多"));
                        mSubjectAdapter.refreshDatas(mShowSubject);
                        mSubjectAdapter.setChoosePosition(0);
                    } else if (mShowSubject.size() >= 5 && mAllSubject.size() > 4) {
                        mShowSubject.clear();
                        for (int i = 0; i < 3; i++) {
                            mShowSubject.add(mAllSubject.get(i));
                        }
                        mShowSubject.add(new Subject("更多"));
                        mSubjectAdapter.refreshDatas(mShowSubject);
                    }
                    // The value comes from the subject fetched before the list was rearranged, so
                    // it matches the tapped cell.
                    mSubjectValue = String.valueOf(subject.getValue());
                    checkBtnState();
                }
            }
        });
        mRy.setAdapter(mSubjectAdapter);
        mOutView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Computed only while still zero, so a zero height on an early layout is retried
                // on later layouts.
                if (mMoveHeight == 0) {
                    mMoveHeight = (int) (mRlChooseView.getHeight() * 2.0 / 3.0);
                }
                boolean showKey = Utils.isKeyShow(mOutView);
                // This listener fires on every layout pass, so the animation runs only when
                // keyboard visibility actually changes.
                if (showKey != mIsKeyShow) {
                    mIsKeyShow = showKey;
                    boolean showKey2 = Utils.isKeyShow(mOutView);
                    if (showKey2) {
                        mScrollView.scrollTo(0, mMoveHeight);
                        /*监听布局高度变化，键盘弹起时让scrollview滚动并把布局上移。*/
                        ViewUtils.translate(0, 0, 0, -mMoveHeight, 200, mOutView);
                    } else {
                        // When the keyboard hides, the form slides back by the same distance and
                        // the remark field loses focus.
                        ViewUtils.translate(0, 0, -mMoveHeight, 0, 200, mOutView);
                        if (mEtContent.isFocused()) {
                            mEtContent.clearFocus();
                        }
                    }
                }
            }
        });
        mEtContent.setOnTouchListener(this);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 100 characters, the text is cut to its first 100 and the cursor moved to
                // the end. setText calls this watcher again with length 100, which then updates
                // the counter. Example: pasting up to 120 characters leaves 100 and shows 100/100.
                if (s.length() <= 100) {
                    mTvLength.setText(s.length() + "/100");
                } else {
                    String substring = String.valueOf(s).substring(0, 100);
                    mEtContent.setText(substring);
                    mEtContent.setSelection(substring.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initDialog();
    }

    private void initDialog() {
        mChooseTimeDialog = new ChooseTimeDialog(this, new MyTimePicker.OnTimePickerClickListener() {
            @Override
            public void positive(String time, String showTime) {
                Utils.myLog(time + " " + showTime);
                mTimeParam = time;
                mTime.setText(showTime);
                mChooseTimeDialog.dismiss();
                checkBtnState();
            }

            @Override
            public void passive() {
                mChooseTimeDialog.dismiss();
            }
        });
        // initDialog appends to these lists, so running it more than once would duplicate the
        // picker entries.
        mTimeList.add("1小时");
        mTimeList.add("1.5小时");
        mTimeList.add("2小时");
        mTimeList.add("2.5小时");
        mTimeList.add("3小时");
        mTimeList.add("3.5小时");
        mTimeList.add("4小时");
        mTimePicker = new SinglePickerDialog(this, mTimeList, new SinglePicker.OnPickerClickListener() {
            @Override
            public void positive(int index) {
                String param = mTimeList.get(index);
                mClassTime.setText(param);
                // Drops the two-character hour suffix, so "1.5小时" sends "1.5" as the lesson
                // length.
                mClassTimeParam = param.substring(0, param.length() - 2);
                mTimePicker.dismiss();
                checkBtnState();
            }

            @Override
            public void passive() {
                mTimePicker.dismiss();
            }
        });
        mTimePicker.setTitle("上课时长");

        mDevicceList.add("台式机");
        mDevicceList.add("笔记本电脑");
        mDevicceList.add("安卓平板");
        mDevicceList.add("iPad");
        mDevicceList.add("安卓手机");
        mDevicceList.add("iPhone");
        mDevicePicker = new SinglePickerDialog(this, mDevicceList, new SinglePicker.OnPickerClickListener() {
            @Override
            public void positive(int index) {
                String param = mDevicceList.get(index);
                mDevice.setText(param);
                // The device label itself is what the request sends.
                mDeviceParam = param;
                mDevicePicker.dismiss();
                checkBtnState();
            }

            @Override
            public void passive() {
                mDevicePicker.dismiss();
            }
        });
        mDevicePicker.setTitle("上课设备");
    }

    private void getSubject() {
        commonRequest(mServerApi.getSubject(), new SimpleCallBack<List<Subject>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
                // Switches to the backup host and runs initRequest again before showing the error
                // page, whose retry calls getSubject.
                HostUtils.changeBackupHost();
                initRequest();
                mMsv.setState(MultiStateView.PageState.ERROR);
            }

            @Override
            public void onNext(List<Subject> subjects) {
                // A null or empty result shows the empty page that initView configured as "cannot
                // plan".
                if (subjects == null || subjects.size() == 0) {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                    return;
                }
                mAllSubject = subjects;
                // Up to four subjects are shown as they are, sharing one list object. More than
                // four show the first three plus a placeholder; for example, six subjects give a
                // grid of three subjects and 更多.
                if (mAllSubject.size() <= 4) {
                    mNeedPackUpSubject = false;
                    mShowSubject = mAllSubject;
                } else {
                    mNeedPackUpSubject = true;
                    mShowSubject = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        mShowSubject.add(mAllSubject.get(i));
                    }
                    mShowSubject.add(new Subject("更多"));
                }
                // The first shown subject becomes the default, so only time, length and device
                // remain to be chosen.
                mSubjectValue = String.valueOf(mShowSubject.get(0).getValue());
                checkBtnState();
                mSubjectAdapter.refreshDatas(mShowSubject);
                mMsv.setState(MultiStateView.PageState.CONTENT);
            }
        });
    }

    private void checkBtnState() {
        // Only ever enables the button; nothing here disables it again once all four values are
        // non-null.
        if (mTimeParam == null || mSubjectValue == null || mClassTimeParam == null || mDeviceParam == null) {
            return;
        }
        mPlan.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        // Registered here and unregistered in onDestroy, so PaySucEvent reloads subjects while
        // this screen exists.
        EventBus.getDefault().register(this);
        initRequest();
        getSubject();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent paySucEvent) {
        getSubject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_begin_time:
                //开始时间
                mChooseTimeDialog.show();
                break;
            case R.id.rl_class_time:
                mTimePicker.show();
                break;
            case R.id.rl_use_device:
                mDevicePicker.show();
                break;
            case R.id.tv_plan:
                // Stops a submit before subjects have loaded; the other three values are not
                // checked here.
                if (mSubjectValue == null) {
                    showToast("请选择学科");
                    return;
                }
                String mark = mEtContent.getText().toString();
                if (mark == null) {
                    mark = "";
                }
                // Loading is cleared on both the error and success paths below.
                mPlan.setLoading(true);
                commonRequest(mServerApi.plan(String.valueOf(mSubjectValue), mTimeParam, mClassTimeParam, mDeviceParam, mark), new SimpleCallBack<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {
                        HostUtils.changeBackupHost();
                        initRequest();
                        mPlan.setLoading(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        //排课成功页
                        initEmptyState(false);
                        // initEmptyState(false) has already replaced the form with the success
                        // page.
                        mPlan.setLoading(false);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public void clickWhenError() {
        getSubject();
    }

    @Override
    public void clickWhenNoNetwork() {
        getSubject();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_content:
                // While the remark field can scroll, ancestors are told not to intercept touches,
                // so drags scroll the text rather than the page. The request is lifted on
                // ACTION_UP, and returning false still lets the field handle the event.
                if (editCanScroll(mEtContent)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 判断EditText的内容是否可以滑动
     */
    private boolean editCanScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // 计算EditText可见区域的高度
        int scrollViewMeasuredHeight = editText.getHeight()
                - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();

        // scrollY1 is the largest scroll offset: text layout height minus visible height. Zero
        // means no scrolling, and when the text is shorter the value is negative, so the check
        // below is false at offset 0. Example: layout 500 and visible 200 give 300, and offset 0
        // returns true since 0 < 299.
        int scrollY1 = editText.getLayout().getHeight() - scrollViewMeasuredHeight;

        if (scrollY1 == 0)
            return false;

        return scrollY > 0 || scrollY < scrollY1 - 1;
    }
}
