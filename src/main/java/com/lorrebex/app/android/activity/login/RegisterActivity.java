/*
 * Runs the sign-up screen. It collects a name, phone number, SMS code and password, plus a grade
 * and a subject picked from dialogs. Each field's text listener sets a validity flag, and
 * checkBtnState enables the confirm button once every flag is set and both picks are made. The
 * code button sends a signed SMS request; on success a daemon Timer counts down 60 seconds on a
 * background thread and posts messages to a Handler that updates the button on its own thread.
 * Confirm checks the name, posts the registration, saves the returned token and profile into the
 * local UserInfo row, posts an event and finishes.
 */
package com.lorrebex.app.android.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.login.H5GotoHomePageEvent;
import com.lorrebex.app.android.model.bean.login.GetSmsCodeRequest;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.FdjEditText;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handler message codes: 1 refreshes the countdown text, 2 restores the code button when the
     * countdown ends.
     */
    private static final int END_TIMER_TASK = 2;
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    /**
     * Subject labels indexed by the tapped row of R.array.choose_subject, so that array must not
     * be longer than this one or the lookup goes out of range; the chosen label is sent to the
     * server as the subject.
     */
    private String[] subjects = {"语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理",
            "科学", "特色"};
    private RoundLoadingView mComfirm;
    private TextView mMyClass;
    private String[] mClasses = {"一年级", "二年级",
            "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三", "大学"};
    /**
     * -1 means no grade chosen yet; otherwise it holds the 1-based row of the grade dialog, e.g.
     * the second row gives 2, and it is sent with the registration.
     */
    private int mClass = -1;
    private AlertDialog mClassAlertDialog;
    private AlertDialog mSubjectAlertDialog;
    private TextView mMySubject;
    private FdjEditText mNameEt;
    private FdjEditText mPhoneEt;
    private FdjEditText mCodeEt;
    private FdjEditText mPwdEt;
    private View mOutView;
    private boolean mIsKeyShow = false;
    /**
     * Seconds left in the SMS countdown; -1 when no countdown is running, which stopTime restores.
     */
    private int mSecond = -1;
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    private TextView mGetCode;

    /**
     * Last password length seen, so the icon is re-highlighted only when the length actually
     * changes.
     */
    private int mOldPwdLength;
    private Handler mHandler;
    /**
     * Per-field validity flags set by the text listeners in bindEvent and read together by
     * checkBtnState.
     */
    private boolean mLegalName;
    private boolean mLegalPhone;
    private boolean mLegalCode;
    private boolean mLegalPwd;
    //名字验证
    private String mFormat = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";
    private String mSubjectStr;

    @Override
    protected boolean setOrientationToPortrait() {
        // Locks portrait on phones only; tablets may rotate.
        return !Utils.isPad(this);
    }

    @Override
    public void initView() {

        mOutView = findViewById(R.id.out);
        mComfirm = (RoundLoadingView) findViewById(R.id.mybtn_comfirm_reservation_activity);
        mMyClass = (TextView) findViewById(R.id.tv_class_reservation_activity);
        mMySubject = (TextView) findViewById(R.id.tv_subject_reservation_activity);
        mNameEt = (FdjEditText) findViewById(R.id.et_name_reservation_activity);
        mPhoneEt = (FdjEditText) findViewById(R.id.et_phone_reservation_activity);
        mCodeEt = (FdjEditText) findViewById(R.id.et_get_code_login_activity);
        mPwdEt = (FdjEditText) findViewById(R.id.et_pwd_login_activity);
        mGetCode = (TextView) findViewById(R.id.iv_get_code);

        // Detects keyboard show/hide transitions by comparing the current state with mIsKeyShow,
        // so work is done only when the state flips, not on every layout pass.
        mOutView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                boolean keyShow = Utils.isKeyShow(mOutView);
                //如果键盘状态变化
                if (keyShow != mIsKeyShow) {
                    mIsKeyShow = keyShow;
                    if (!Utils.isKeyShow(mOutView)) { //如果软键盘隐藏了
                        //如果获取焦点了,就设为未获取焦点的
                        if (mNameEt.isFocused()) {
                            mNameEt.setIcon(false);
                        }
                        if (mPhoneEt.isFocused()) {
                            mPhoneEt.setIcon(false);
                        }
                        if (mCodeEt.isFocused()) {
                            mCodeEt.setIcon(false);
                        }
                        if (mPwdEt.isFocused()) {
                            mPwdEt.setIcon(false);
                        }
                    }

                }
            }
        });

    }

    @Override
    public void bindEvent() {
        findViewById(R.id.back_top_bar).setOnClickListener(this);
        findViewById(R.id.rl_chooseclass_reservation_activity).setOnClickListener(this);
        findViewById(R.id.rl_choose_subject_reservation_activity).setOnClickListener(this);
        findViewById(R.id.tv_login_register_activity).setOnClickListener(this);
        findViewById(R.id.tv_agreement_reservation_activity).setOnClickListener(this);
        mComfirm.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        // When this field's focus changes, the icons of the other three fields are reset to their
        // normal state.
        mNameEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
                mPhoneEt.setIcon(false);
                mCodeEt.setIcon(false);
                mPwdEt.setIcon(false);
            }

            @Override
            public void onTextChanged(CharSequence s) {
                // Any non-empty name passes here; the character rules are enforced only when
                // confirm is tapped.
                if (s.length() > 0) {
                    mLegalName = true;
                    checkBtnState();
                } else {
                    mLegalName = false;
                    // Disables directly, because checkBtnState can only enable the button and
                    // never turns it off.
                    mComfirm.setEnabled(false);
                }
            }
        });
        mNameEt.setIcons(R.mipmap.register_icon_user_normal,
                R.mipmap.register_icon_user_selected);

        mPhoneEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
                mNameEt.setIcon(false);
                mCodeEt.setIcon(false);
                mPwdEt.setIcon(false);
            }

            @Override
            public void onTextChanged(CharSequence s) {

                // Only the length is checked: exactly 11 characters, so 10 or 12 disables the
                // button.
                if (s.length() == 11) {
                    mLegalPhone = true;
                    checkBtnState();
                } else {
                    mLegalPhone = false;
                    mComfirm.setEnabled(false);
                }

            }
        });
        mPhoneEt.setIcons(R.mipmap.login_icon_phone_normal,
                R.mipmap.login_icon_phone_selected);
        mCodeEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
                mNameEt.setIcon(false);
                mPhoneEt.setIcon(false);
                mPwdEt.setIcon(false);
            }

            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() > 0) {
                    mLegalCode = true;
                    checkBtnState();
                } else {
                    mLegalCode = false;
                    mComfirm.setEnabled(false);
                }
            }
        });
        mCodeEt.setIcons(R.mipmap.login_icon_password_normal,
                R.mipmap.login_icon_password_selected);

        mPwdEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
                mNameEt.setIcon(false);
                mCodeEt.setIcon(false);
                mPhoneEt.setIcon(false);
            }

            @Override
            public void onTextChanged(CharSequence s) {
                int length = s.length();

                String pwd = s.toString();
                // Spaces are removed and written back to the field with the cursor moved to the
                // end.
                if (pwd.contains(" ")) {
                    pwd = pwd.replace(" ", "");
                    mPwdEt.setText(pwd);
                    mPwdEt.setSelection(pwd.length());
                }

                // A password needs at least 6 characters to count as valid.
                if (length >= 6) {
                    mLegalPwd = true;
                    checkBtnState();
                } else {
                    mLegalPwd = false;
                    mComfirm.setEnabled(false);
                }
                if (mOldPwdLength != length) {
                    mOldPwdLength = length;
                    mPwdEt.setIcon(true);
                }
            }
        });
        mPwdEt.setIcons(R.mipmap.login_icon_password_normal,
                R.mipmap.login_icon_password_selected);
    }

    /**
     * Enables the button only when all four field flags are set, a grade is chosen (mClass not -1)
     * and a subject is chosen; otherwise it leaves the button as it is.
     */
    private void checkBtnState() {
        if (mLegalName && mClass != -1 && mSubjectStr != null
                && mLegalPhone && mLegalCode && mLegalPwd) {
            mComfirm.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        // initRequest is called at creation and again after any failed request.
        initRequest();
    }

    private void chooseClass() {
        // Built lazily on first use and reused afterwards, so the stored grade and text survive
        // reopening the dialog.
        if (mClassAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择年级")
                    .setItems(R.array.choose_class, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The row index is stored 1-based while the label is taken 0-based,
                            // e.g. row 0 stores 1 and shows mClasses[0].
                            mClass = which + 1;
                            mMyClass.setText(mClasses[which]);
                            mMyClass.setTextColor(getResources().getColor(R.color.black));
                            checkBtnState();
                            mClassAlertDialog.cancel();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mClassAlertDialog.cancel();
                }
            });
            mClassAlertDialog = builder.create();
        }
        mClassAlertDialog.show();
    }

    private void chooseSubject() {
        // Built once and reused, like the grade dialog.
        if (mSubjectAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择学科").setItems(R.array.choose_subject,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mSubjectStr = subjects[which];
                            mMySubject.setText(subjects[which]);
                            mMySubject.setTextColor(getResources().getColor(R.color.black));
                            checkBtnState();
                            mSubjectAlertDialog.cancel();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSubjectAlertDialog.cancel();
                        }
                    });
            mSubjectAlertDialog = builder.create();
        }
        mSubjectAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.rl_chooseclass_reservation_activity:
                // The keyboard is hidden first so it does not cover the dialog.
                Utils.hideKeyInput(mOutView);
                chooseClass();
                break;
            case R.id.rl_choose_subject_reservation_activity:
                Utils.hideKeyInput(mOutView);
                chooseSubject();
                break;
            case R.id.mybtn_comfirm_reservation_activity:

                Pattern.compile(mFormat);
                String name = mNameEt.getText().toString();
                //符合要求
                if (Pattern.matches(mFormat, name)) {
                    //并且首位不能为数字
                    if (Character.isDigit(name.charAt(0))) {
                        showToast("姓名首位不能为数字");
                        return;
                    }
                } else {
                    showToast("姓名只能由中文、数字和字母组成");
                    return;
                }
                String phone = mPhoneEt.getText().toString();
                String pwd = mPwdEt.getText().toString();
                String code = mCodeEt.getText().toString();
                String appSource = Utils.getAppSource(this);
                // The loading state is turned off again in either onNext or onError.
                mComfirm.setLoading(true);

                commonRequest(mServerApi.register(name, phone, pwd, code, mClass, mSubjectStr,
                        appSource), new SimpleCallBack<Login>() {
                    @Override
                    public void onNext(Login login) {
                        mComfirm.setLoading(false);
                        UserInfoBean userInfo = login.getUser_info();
                        Utils.myLog("注册成功");
                        // The profile is written into the first UserInfo row read from the local
                        // database, together with the returned token.
                        UserInfo info = new Select().from(UserInfo.class).querySingle();
                        info.saveInfo(login.getUser_token(), userInfo.getUid(),
                                userInfo.getId(), userInfo.getUser_name(),
                                userInfo.isCan_audition(), userInfo.getHeadimg(),
                                userInfo.getGrade_str());
                        // The event is posted before finish so that listeners can switch to the
                        // home page.
                        EventBus.getDefault().post(new H5GotoHomePageEvent());
                        finish();
                    }

                    @Override
                    public void onError() {
                        // After a failure the host is switched to the backup and initRequest runs
                        // again; there is no automatic retry, so the user must tap again.
                        HostUtils.changeBackupHost();
                        initRequest();
                        mComfirm.setLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
            case R.id.tv_login_register_activity:
                // Login is opened and this screen is finished, so Back does not return here.
                hideKeyInput();
                goToActivity(LoginActivity.class);
                finish();
                break;
            case R.id.tv_agreement_reservation_activity:
                goToWebViewActivity("https://static.tutor.example/static/app/rule.html?version=20160603182000",
                        "微著网络服务协议");
                break;
            case R.id.iv_get_code:
                // A non-empty name and an 11-character phone number are required before a code can
                // be requested; the phone content itself is not checked.
                String s = mNameEt.getText().toString();
                if (LibUtils.isNullOrEmpty(s)) {
                    showToast("请输入用户名");
                    return;
                } else {
                    String s1 = mPhoneEt.getText().toString();
                    if (s1.length() != 11) {
                        showToast("请输入正确的手机号");
                        return;
                    } else {
                        requestSmsCode(mPhoneEt.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestSmsCode(String phone) {
        GetSmsCodeRequest getSmsCodeRequest = new GetSmsCodeRequest();
        // The timestamp is in seconds and is signed together with the phone number; the phone
        // number is also sent as the user name.
        long timestamp = System.currentTimeMillis() / 1000;
        getSmsCodeRequest.setSign(Utils.generationSign(phone, timestamp));
        getSmsCodeRequest.setTimestamp(timestamp);
        getSmsCodeRequest.setUserName(phone);
        RequestBody requestBogy = Utils.getRequestBogy(getSmsCodeRequest);
        commonRequest(mServerApi.getCode(requestBogy), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("请注意查看短信");
                // The countdown starts only after the server reports success, so a failed request
                // leaves the button clickable.
                startTimer();
            }

            @Override
            public void onError() {
                // Same recovery as for registration: switch to the backup host and call
                // initRequest again.
                HostUtils.changeBackupHost();
                initRequest();
                mComfirm.setLoading(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The keyboard is shown with SHOW_FORCED and then hidden through the root view's window token.
     */
    private void hideKeyInput() {
        InputMethodManager imm =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mOutView, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mOutView.getWindowToken(), 0);
    }

    /**
     * Values of 0 or below are ignored; otherwise the first tick comes after 1 second and then one
     * tick follows every second.
     */
    private void startTime(int i) {
        if (i > 0) {
            stopTime();
            mSecond = i;
            // Daemon timer so a running countdown never keeps the process alive. Every call
            // cancels any previous Timer before making a new one, so only one countdown runs.
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            //延迟1s执行，每隔1s执行一次
            mVideoTimer.schedule(mVideoTimerTask, 1 * 1000, 1 * 1000);
        }
    }

    /**
     * Does nothing when no timer is running; otherwise it cancels both the timer and the task and
     * resets mSecond to -1.
     */
    private void stopTime() {
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer = null;
            mVideoTimerTask.cancel();
            mVideoTimerTask = null;
            mSecond = -1;
        }
    }

    public void startTimer() {
        if (mHandler == null) {
            // The Handler is created once and bound to the Looper of the thread that first calls
            // startTimer, so the text updates run there and not on the Timer thread.
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case UPDAT_WALL_TIME_TIMER_TASK:
                            updateText();
                            break;
                        case END_TIMER_TASK:
                            mGetCode.setText("获取验证码");
                            mGetCode.setTextColor(getResources().getColor(R.color.mainRed));
                            mGetCode.setClickable(true);
                            break;
                    }
                    return false;
                }
            });
        }

        // The button is locked and greyed out with a 60-second label before the timer starts, so
        // it cannot be tapped again mid-countdown.
        mGetCode.setClickable(false);
        mGetCode.setTextColor(getResources().getColor(R.color.default_text_color2));
        mGetCode.setText("60 秒后重获");
        startTime(60);

    }

    /**
     * Runs on the Timer's background thread; it only changes the counter and posts messages, and
     * all view changes go through mHandler.
     */
    private class VideoTimerTask extends TimerTask {

        @Override
        public void run() {
            // Trace from 60: the ticks take mSecond down to 59 through 1, each refreshing the
            // label. At 0, updateText posts END, which restores the button. On the next tick
            // mSecond is -1, so stopTime cancels the timer.
            mSecond--;
            if (mSecond < 0) { //如果倒计时结束了，就关闭
                stopTime();
                return;
            }
            mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
        }
    }

    private void updateText() {
        // At zero the label is not updated; instead END is queued so the button reset runs as a
        // separate message.
        if (mSecond == 0) {
            mHandler.sendEmptyMessage(END_TIMER_TASK);
            return;
        }
        if (mGetCode != null) {
            mGetCode.setText(mSecond+" 秒后重获");
        }
    }
}
