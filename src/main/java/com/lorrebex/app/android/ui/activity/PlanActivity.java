/*
 * Lets the user book a class by choosing a subject, a start time, a class length and a device, and
 * by adding a note of up to 100 characters. onCreate registers for EventBus and loads the subject
 * list. The list appears in a four-column grid, folded to three entries plus a placeholder when
 * there are more than four subjects. Each choice stores a request parameter and calls
 * checkBtnState, which enables the submit button once all four are set. Submitting sends them
 * through mServerApi.plan and, on success, turns the page into a success screen. Subjects are
 * reloaded on error or no-network retries and on a PaySucEvent.
 */
package com.lorrebex.app.android.ui.activity;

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
import com.lorrebex.app.android.adapter.SubjectAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.event.MainCourseEvent;
import com.lorrebex.app.android.event.PaySucEvent;
import com.lorrebex.app.android.model.bean.Subject;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ChooseTimeDialog;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MyTimePicker;
import com.lorrebex.app.android.widget.SinglePicker;
import com.lorrebex.app.android.widget.SinglePickerDialog;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanActivity extends MultiStateActivity implements View.OnClickListener, View.OnTouchListener {
    private MultiStateView mMsv;
    private TextView mTime;
    private RecyclerView mRy;
    private ScrollView mScrollView;
    private TextView mTvLength;
    private EditText mEtContent;
    private TextView mClassTime;
    private TextView mDevice;
    private SinglePickerDialog mTimePicker;
    private SinglePickerDialog mDevicePicker;
    private RoundLoadingView mPlan;

    /**
     * mOutView is watched for layout changes to detect the soft keyboard, and mRlChooseView's
     * height sets how far the form slides up.
     */
    private View mOutView, mRlChooseView;
    private boolean mIsKeyShow = false;
    /**
     * Zero means not yet measured; the layout listener fills it in the first time it sees a
     * non-zero height.
     */
    private int mMoveHeight;

    private SubjectAdapter mSubjectAdapter;

    /**
     * mAllSubject holds every subject in its current order. mShowSubject is what the grid shows:
     * either the full list or the first three plus a placeholder Subject("更多").
     */
    List<Subject> mAllSubject;
    List<Subject> mShowSubject = new ArrayList<>();

    List<String> mTimeList = new ArrayList<>();
    List<String> mDevicceList = new ArrayList<>();
    /**
     * The four request parameters stay null until chosen, and checkBtnState needs all of them to
     * be non-null.
     */
    private String mTimeParam;
    private String mSubjectValue;
    private String mClassTimeParam;
    private String mDeviceParam;
    private ChooseTimeDialog mChooseTimeDialog;
    /**
     * True only when the server returned more than four subjects, so the grid has a folded form.
     */
    private boolean mNeedPackUpSubject = false;

    @Override
    public void initView() {
        initTopbarWithBackBtn(getString(R.string.plan_title));
        mMsv = (MultiStateView) findViewById(R.id.msv_plan_activity);
        // Only sets the text, image and button for the empty state; the page actually switches to
        // EMPTY later, when getSubject receives no subjects.
        initEmptyState(true);
        mTime = (TextView) findViewById(R.id.tv_begin_time);
        mScrollView = (ScrollView) findViewById(R.id.srcollView);
        mTvLength = (TextView) findViewById(R.id.tv_text_length);
        mClassTime = (TextView) findViewById(R.id.tv_class_time);
        mDevice = (TextView) findViewById(R.id.tv_use_device);
        mOutView = findViewById(R.id.out_ll);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRlChooseView = findViewById(R.id.rl_choose_plan_activity);
        mRy = (RecyclerView) findViewById(R.id.ry);
        mPlan = (RoundLoadingView) findViewById(R.id.tv_plan);

        // Four columns fit the folded row of three subjects plus the placeholder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mRy.setLayoutManager(gridLayoutManager);
    }

    /**
     * With true, configures the "cannot plan" empty page with a button to the course mall. With
     * false, configures the success page, whose button closes this screen and posts
     * MainCourseEvent(1), and shows it at once.
     */
    private void initEmptyState(boolean emptyOrSuc) {
        if(emptyOrSuc){
            mMsv.setEmptyText(getString(R.string.can_not_plan));
            mMsv.setEmptyImage(R.mipmap.default_icon_fail);
            mMsv.setEmptyBtn(getString(R.string.to_buy_course), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    goToActivity(CourseMallActivity.class);
                }
            });
        }else {
            mMsv.setEmptyText(getString(R.string.plan_success));
            mMsv.setEmptyImage(R.mipmap.default_icon_success);
            mMsv.setEmptyBtn(getString(R.string.continue_to_plan), new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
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
            public void click(int position) {
                // Position -1 from the adapter restores the full list in mShowSubject and redraws
                // it.
                if(position == -1){
                    mShowSubject.remove(mShowSubject.size()-1);
                    mShowSubject.clear();
                    mShowSubject.addAll(mAllSubject);
                    mSubjectAdapter.refreshDatas(mShowSubject);
                }else {
                    Subject subject = mShowSubject.get(position);
                    // Example with subjects A to F, shown expanded: clicking E at position 4 moves
                    // it to the front (E,A,B,C,D,F), copies that order into mAllSubject, and folds
                    // to E,A,B and the placeholder with position 0 selected.
                    if(mNeedPackUpSubject&&position>=3){
                        mShowSubject.remove(position);
                        mShowSubject.add(0,subject);
                        mAllSubject.clear();
                        mAllSubject.addAll(mShowSubject);
                        mShowSubject.clear();
                        for(int i = 0;i<3;i++){
                            mShowSubject.add(mAllSubject.get(i));
                        }
                        mShowSubject.add(new Subject("更多"));
                        mSubjectAdapter.refreshDatas(mShowSubject);
                        mSubjectAdapter.setChoosePosition(0);
                    }else {
                        // Otherwise nothing moves, unless the grid is currently expanded: at least
                        // five items shown out of more than four in all. In that case it folds
                        // back to the first three of mAllSubject.
                        if(mShowSubject.size()<5||mAllSubject.size()<=4){
                        }else {
                            mShowSubject.clear();
                            for(int i = 0;i<3;i++){
                                mShowSubject.add(mAllSubject.get(i));
                            }
                            mShowSubject.add(new Subject("更多"));
                            mSubjectAdapter.refreshDatas(mShowSubject);
                        }
                    }
                    // The clicked subject is read before any reordering, so its value is kept even
                    // after the list is rebuilt.
                    mSubjectValue = String.valueOf(subject.getValue());
                    checkBtnState();
                }
            }
        });
        mRy.setAdapter(mSubjectAdapter);

        mOutView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Two thirds of the choose area, for example a 300px area gives a 200px shift;
                // computed lazily because the height is zero before the first layout.
                if (mMoveHeight == 0) {
                    mMoveHeight = (int) (mRlChooseView.getHeight() * 2.0 / 3.0);
                }
                boolean keyShow = Utils.isKeyShow(mOutView);
                // Acts only when the keyboard state changes, so repeated layout passes don't slide
                // the form more than once.
                if (keyShow != mIsKeyShow) {
                    mIsKeyShow = keyShow;
                    if (Utils.isKeyShow(mOutView)) {
                        // Keyboard shown: scrolls and slides the form up over 200 ms; when it
                        // hides, the slide is reversed and the note loses focus.
                        mScrollView.scrollTo(0, mMoveHeight);
                        ViewUtils.translate(0, 0, 0, -mMoveHeight, 200, mOutView);
                    } else {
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
                // Text over 100 characters is cut to its first 100 with the cursor at the end.
                // setText fires this callback again with length 100, which then updates the
                // counter; for example, pasting 120 characters ends with "100/100".
                if (s.length() <= 100) {
                    mTvLength.setText(s.length() + "/100");
                } else {
                    String string = String.valueOf(s);
                    String substring = string.substring(0, 100);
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
            public void positive(String formatTime, String showTime) {
                Utils.myLog(formatTime+" "+showTime);
                // formatTime is the value sent to the server, and showTime is only displayed.
                mTimeParam = formatTime;
                mTime.setText(showTime);
                mChooseTimeDialog.dismiss();
                checkBtnState();
            }

            @Override
            public void passive() {
                mChooseTimeDialog.dismiss();
            }
        });

        mTimeList.add("1小时");
        mTimeList.add("1.5小时");
        mTimeList.add("2小时");
        mTimeList.add("2.5小时");
        mTimeList.add("3小时");
        mTimeList.add("3.5小时");
        mTimeList.add("4小时");
        mTimePicker = new SinglePickerDialog(this, mTimeList, new SinglePicker.OnPickerClickListener() {
            @Override
            public void positive(int position) {
                String chooseTime = mTimeList.get(position);
                mClassTime.setText(chooseTime);
                // Drops the last two characters of the label, so "1.5小时" becomes "1.5" for the
                // request.
                mClassTimeParam = chooseTime.substring(0,chooseTime.length()-2);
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
            public void positive(int position) {
                String chooseDevice = mDevicceList.get(position);
                mDevice.setText(chooseDevice);
                // Unlike the class length, the device label is sent as it stands.
                mDeviceParam = chooseDevice;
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
            public void onError() {
                mMsv.setState(MultiStateView.PageState.ERROR);
            }

            @Override
            public void onComplete() {

            }


            @Override
            public void onNext(List<Subject> mySubjects) {
                // A null or empty list shows the empty page configured by initEmptyState(true).
                if(mySubjects==null||mySubjects.size()==0){
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                }else {
                    mAllSubject = mySubjects;
                    // With four or fewer subjects, mShowSubject becomes the same list object as
                    // mAllSubject.
                    if(mAllSubject.size()<=4){
                        // With four or fewer subjects the shown list is the same object as the
                        // full list, so no fold is needed and mNeedPackUpSubject is cleared.
                        mNeedPackUpSubject = false;
                        mShowSubject = mAllSubject;
                    }else {
                        mNeedPackUpSubject = true;
                        mShowSubject.clear();
                        for(int i = 0;i<3;i++){
                            mShowSubject.add(mAllSubject.get(i));
                        }
                        mShowSubject.add(new Subject("更多"));
                    }
                    // The first shown subject is preselected, so a subject value exists as soon as
                    // the list loads.
                    mSubjectValue = String.valueOf(mShowSubject.get(0).getValue());
                    checkBtnState();
                    mSubjectAdapter.refreshDatas(mShowSubject);
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                }
            }
        });
    }
    
    /**
     * Only enables the button; nothing here disables it again.
     */
    private void checkBtnState(){
        if (mTimeParam!=null&&mSubjectValue!=null&&mClassTimeParam!=null&&mDeviceParam!=null){
            mPlan.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        EventBus.getDefault().register(this);
        initRequest();
        getSubject();
    }

    /**
     * Delivered on the main thread, so it can reload the subjects and update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent event) {
        getSubject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_begin_time:
                mChooseTimeDialog.show();
                break;
            case R.id.rl_class_time:
                mTimePicker.show();
                break;
            case R.id.rl_use_device:
                mDevicePicker.show();
                break;
            case R.id.tv_plan:
                // Only the subject is checked here; the other three parameters are passed as they
                // stand.
                if(mSubjectValue==null){
                    showToast("请选择学科");
                    break;
                }
                String content = mEtContent.getText().toString();
                if(content==null){
                    content = "";
                }
                // The loading state is cleared in both onError and onNext.
                mPlan.setLoading(true);
                commonRequest(mServerApi.plan(String.valueOf(mSubjectValue), mTimeParam, mClassTimeParam, mDeviceParam, content), new SimpleCallBack<Object>() {
                    @Override
                    public void onError() {
                        mPlan.setLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object o) {
                        // A successful plan replaces the form with the success page.
                        initEmptyState(false);
                        mPlan.setLoading(false);
                    }
                });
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

    /**
     * Returns false so the EditText still gets and handles every touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        if (v.getId() == R.id.et_content) {
            if (editCanScroll(mEtContent)) {
                // While the note can scroll, the parent ScrollView is blocked from taking the
                // gesture, so the text scrolls inside the field; on ACTION_UP the block is lifted.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    private boolean editCanScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Compares the full text layout height with the visible area inside the compound paddings.
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // A difference of zero means the text exactly fills the field.
        if (scrollDifference == 0) {
            return false;
        }
        // Example: layout 400, visible 300 gives 100, so scrollY 0 passes (0 < 99). With layout
        // 200 and visible 300 the difference is -100, so at scrollY 0 the result is false.
        return (scrollY > 0 || scrollY < scrollDifference - 1);
    }
}
