/*
 * Runs the sign-up screen, where the user enters a name, phone number, SMS code and password and
 * picks a grade and a subject from two dialogs. Each field's text listener and each dialog choice
 * updates a validity flag. checkBtnState enables the confirm button only when all of them hold,
 * and the listeners disable it directly. Tapping the code button requests an SMS code and starts a
 * 60-second countdown. A Timer thread ticks it down and posts messages to a Handler, which
 * relabels the button. A successful registration stores the returned token and user data in the
 * local UserInfo row, posts an event and closes the screen.
 */
package com.lorrebex.app.android.ui.activity;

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
import com.lorrebex.app.android.event.H5GotoHomePageEvent;
import com.lorrebex.app.android.model.bean.Login;
import com.lorrebex.app.android.model.bean.UserInfoBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The order must match the R.array.choose_subject resource, because the dialog row index picks
     * the name from this array.
     */
    private String[] subjects = new String[]{"语文", "数学", "英语", "物理", "化学", "生物", "政治", "历史", "地理", "科学", "特色"};
    /**
     * The order must match R.array.choose_class, because the dialog row index picks the label from
     * this array.
     */
    private String[] mClasses = new String[]{"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三", "大学"};
    private TextView mMyClass, mMySubject, mGetCode;
    private AlertDialog mClassAlertDialog;
    private AlertDialog mSubjectAlertDialog;
    private RoundLoadingView mComfirm;
    /**
     * Stays -1 until a grade is picked, then holds the 1-based row index that is sent to the
     * server, for example 1 for the first row.
     */
    private int mClass = -1;
    private View mOutView;
    /**
     * Stays null until a subject is picked, and checkBtnState treats null as not chosen.
     */
    private String mSubjectStr;
    private FdjEditText mNameEt, mPhoneEt, mCodeEt;
    private FdjEditText mPwdEt;
    /**
     * Each flag is set by its field's text listener, and all four must be true before
     * checkBtnState enables the confirm button.
     */
    private boolean mLegalName, mLegalPhone, mLegalCode, mLegalPwd;
    /**
     * Holds the password length from the last text change, so the icon is refreshed only when the
     * length actually changes.
     */
    private int mOldPwdLength;
    /**
     * Holds the last known keyboard visibility, so the layout listener reacts only to show and
     * hide transitions.
     */
    private boolean mIsKeyShow = false;
    private Timer mVideoTimer;
    private RegisterActivity.VideoTimerTask mVideoTimerTask;
    /**
     * The countdown value is written by the timer thread and read by updateText on the Handler's
     * thread; -1 means no countdown is running.
     */
    private int mSecond = -1;
    /**
     * Message code for each countdown tick, which makes updateText relabel the button.
     */
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 0X01;
    /**
     * Message code sent when the countdown reaches zero, which restores the code button.
     */
    private static final int END_TIMER_TASK = 0X02;
    private Handler mHandler;
    /**
     * The whole name must be one or more ASCII letters, digits or characters in the CJK range
     * U+4E00 to U+9FA5.
     */
    private String mFormat = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";

    @Override
    protected boolean setOrientationToPortrait() {
        // Locks the screen to portrait except on devices that Utils reports as pads.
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

        // Layout changes on the root view are used to notice the soft keyboard opening or closing.
        mOutView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean b = Utils.isKeyShow(mOutView);
                if (b != mIsKeyShow) {
                    mIsKeyShow = b;
                    // Runs only when the keyboard has just been hidden, and calls setIcon(false)
                    // on whichever field has focus.
                    if (!Utils.isKeyShow(mOutView)) {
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

        mNameEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
                // Each field's focus listener resets the icons of the other three fields, so at
                // most the focused field keeps its selected icon.
                mPhoneEt.setIcon(false);
                mCodeEt.setIcon(false);
                mPwdEt.setIcon(false);
            }

            @Override
            public void onTextChanged(CharSequence s) {
                if (s.length() > 0) {
                    mLegalName = true;
                    checkBtnState();
                } else {
                    mLegalName = false;
                    // The button is disabled here because checkBtnState can only enable it, never
                    // disable it.
                    mComfirm.setEnabled(false);
                }
            }
        });
        mNameEt.setIcons(R.mipmap.register_icon_user_normal, R.mipmap.register_icon_user_selected);

        mPhoneEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
                mNameEt.setIcon(false);
                mCodeEt.setIcon(false);
                mPwdEt.setIcon(false);
            }

            @Override
            public void onTextChanged(CharSequence s) {
                // Only exactly 11 characters count as valid, so 10 or 12 digits both disable the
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
        mPhoneEt.setIcons(R.mipmap.login_icon_phone_normal, R.mipmap.login_icon_phone_selected);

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
        mCodeEt.setIcons(R.mipmap.login_icon_password_normal, R.mipmap.login_icon_password_selected);

        mPwdEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onFocusChange() {
                mNameEt.setIcon(false);
                mCodeEt.setIcon(false);
                mPhoneEt.setIcon(false);
            }

            @Override
            public void onTextChanged(CharSequence s) {
                // The length is read before spaces are stripped, so "abc de" counts as 6
                // characters for the check below.
                int length = s.length();
                String str = s.toString();
                if (str.contains(" ")) {
                    str = str.replace(" ", "");
                    // Writes back the text without spaces and moves the cursor to its end.
                    mPwdEt.setText(str);
                    mPwdEt.setSelection(str.length());
                }
                // Six or more characters mark the password as valid.
                if (length >= 6) {
                    mLegalPwd = true;
                    checkBtnState();
                } else {
                    mLegalPwd = false;
                    mComfirm.setEnabled(false);
                }
                // Sets the password icon to selected whenever the length changes, including on
                // deletions.
                if (mOldPwdLength != length) {
                    mOldPwdLength = length;
                    mPwdEt.setIcon(true);
                }
            }
        });
        mPwdEt.setIcons(R.mipmap.login_icon_password_normal, R.mipmap.login_icon_password_selected);

    }


    /**
     * Enables the confirm button only when the name, grade, subject, phone, code and password are
     * all valid. Otherwise it leaves the current state alone, so disabling is left to the text
     * listeners.
     */
    private void checkBtnState() {
        if (mLegalName) {
            if (mClass != -1) {
                if (mSubjectStr!=null){
                    if (mLegalPhone) {
                        if (mLegalCode) {
                            if (mLegalPwd) {
                                mComfirm.setEnabled(true);
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the registration layout, which all of the view lookups depend on.
        setContentView(R.layout.activity_reservation);
        initRequest();
    }

    private void chooseClass() {
        // Each dialog is built once and then reused by later taps, so its items and handlers are
        // fixed at first use.
        if (mClassAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择年级").setItems(R.array.choose_class, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // Converts the 0-based row to the 1-based grade, so tapping row 0 stores 1.
                    mClass = which + 1;
                    // Shows the label for the picked grade and switches the text to black to mark
                    // it as chosen.
                    mMyClass.setText(mClasses[which]);
                    mMyClass.setTextColor(getResources().getColor(R.color.black));
                    checkBtnState();
                    mClassAlertDialog.cancel();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    mClassAlertDialog.cancel();
                }
            });
            mClassAlertDialog = builder.create();
        }

        mClassAlertDialog.show();
    }

    private void chooseSubject() {
        if (mSubjectAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择学科").setItems(R.array.choose_subject, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // Stores the subject name itself, not its index, and that string is sent with
                    // the registration.
                    mSubjectStr = subjects[which];
                    mMySubject.setText(subjects[which]);
                    mMySubject.setTextColor(getResources().getColor(R.color.black));
                    checkBtnState();
                    mSubjectAlertDialog.cancel();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    mSubjectAlertDialog.cancel();
                }
            });
            mSubjectAlertDialog = builder.create();
        }
        mSubjectAlertDialog.show();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the view id is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.tv_login_register_activity:
                // Hides the keyboard before switching to the login screen, and this screen then
                // finishes.
                hideKeyInput();
                goToActivity(LoginActivity.class);
                finish();
                break;
            case R.id.rl_chooseclass_reservation_activity:
                // Closes the keyboard so it does not cover the picker dialog.
                Utils.hideKeyInput(mOutView);
                chooseClass();
                break;
            case R.id.rl_choose_subject_reservation_activity:
                Utils.hideKeyInput(mOutView);
                chooseSubject();
                break;
            case R.id.tv_agreement_reservation_activity:
                // Opens the service agreement page in the app's web view.
                goToWebViewActivity("https://static.app.example/static/rule.html?version=20160603182000",
                        "示例网络服务协议");
                break;
            case R.id.mybtn_comfirm_reservation_activity:
                Pattern.compile(mFormat);
                String name = mNameEt.getText().toString();
                // Pattern.matches requires the whole name to fit mFormat, so a single space or
                // symbol rejects it.
                boolean b = Pattern.matches(mFormat, name);
                if (!b) {
                    showToast("姓名只能由中文、数字和字母组成");
                    return;
                }
                // The regex has already guaranteed a non-empty name, so charAt(0) is safe here;
                // for example "3abc" passes the regex but stops at this check.
                if (Character.isDigit(name.charAt(0))) {
                    showToast("姓名首位不能为数字");
                    return;
                }

                String phone = mPhoneEt.getText().toString();
                String pwd = mPwdEt.getText().toString();
                String code = mCodeEt.getText().toString();
                String appSource = Utils.getAppSource(this);
                // Shows the button's loading state until onNext or onError clears it.
                mComfirm.setLoading(true);
                // Sends the grade as mClass (1-based) and the subject as text, together with the
                // app source from Utils.
                commonRequest(mServerApi.register(name, phone, pwd, code, mClass, mSubjectStr, appSource),
                        new SimpleCallBack<Login>() {
                            @Override
                            public void onNext(Login login) {
                                mComfirm.setLoading(false);
                                UserInfoBean user_info = login.getUser_info();
                                Utils.myLog("注册成功");
                                // Reads the single stored UserInfo row and overwrites its token,
                                // ids, name and audition flag with the server's response.
                                UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                                userInfo.saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(),
                                        user_info.getUser_name(),login.getUser_info().isCan_audition());
                                // Notifies subscribers that the user should be taken to the home
                                // page, then closes this screen.
                                EventBus.getDefault().post(new H5GotoHomePageEvent());
                                finish();
                            }

                            @Override
                            public void onError() {
                                mComfirm.setLoading(false);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                break;
            case R.id.iv_get_code:
                String phoneToCode = mPhoneEt.getText().toString();
                // 发送短信验证
                if (phoneToCode.length() == 11) {
                    // "register" tells the server which purpose the code is for.
                    commonRequest(mServerApi.getCode(phoneToCode, "register"), new SimpleCallBack<Object>() {
                        @Override
                        public void onNext(Object response) {
                            showToast("请注意查看短信");
                            // The countdown starts only after the server accepts the request, so a
                            // failed request leaves the button clickable.
                            startTimer();
                        }

                        @Override
                        public void onError() {
                            mComfirm.setLoading(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
            default:
                break;
        }
    }

    private void hideKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 打开输入法，当前有打开就不用调用
        imm.showSoftInput(mOutView, InputMethodManager.SHOW_FORCED);
        // 关闭输入法
        imm.hideSoftInputFromWindow(mOutView.getWindowToken(), 0);
    }

    /**
     * Runs once a second on the timer thread and decrements mSecond. Once it drops below zero the
     * timer is stopped; otherwise a tick message goes to the Handler so the UI work happens off
     * this thread.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            mSecond = mSecond - 1;
            if (mSecond < 0) {
                stopTime();
            } else {
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            }
        }
    }

    /**
     * Ignores non-positive durations and cancels any running countdown before starting a new one,
     * so only one timer runs at a time.
     */
    private void startTime(int second) {
        if (second <= 0)
            return;
        stopTime();
        mSecond = second;
        // The daemon timer thread does not keep the process alive.
        mVideoTimer = new Timer(true);
        mVideoTimerTask = new RegisterActivity.VideoTimerTask();
        // The first tick comes one second after scheduling and the rest follow one second apart.
        mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
    }

    /**
     * Guarded by the null check, so repeated calls do nothing. Both the Timer and its task are
     * cancelled and mSecond goes back to -1.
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

    /**
     * Disables the code button and shows 60 seconds, then starts the timer.
     */
    public void startTimer() {
        if (mHandler == null) {
            // The Handler is created once, on first use, and bound to the looper of the calling
            // thread, which receives the tick and end messages.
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
                        default:
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false;
                }
            });
        }
        mGetCode.setClickable(false);
        mGetCode.setTextColor(getResources().getColor(R.color.default_text_color2));
        mGetCode.setText("60 秒后重获");
        startTime(60);
    }

    /**
     * Example trace: the ticks take mSecond from 60 down to 59 and so on. At 0 this method sends
     * END_TIMER_TASK instead of a label, which re-enables the button. The next tick drops mSecond
     * to -1 and the task stops the timer.
     */
    private void updateText() {
        if (mSecond == 0) {
            mHandler.sendEmptyMessage(END_TIMER_TASK);
        } else if (mGetCode != null) {
            mGetCode.setText(mSecond + " 秒后重获");
        }
    }
}
