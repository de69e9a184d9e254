/*
 * Runs the password-reset screen that also serves as the change-password screen. The phone field,
 * the SMS code field and the new-password field each set a validity flag, and the confirm button
 * is enabled only while all three flags are true. The get-code button sends a signed SMS request.
 * Confirm calls findPwd and, on success, stores the returned user, routes to the main screen and
 * then the login screen, and may post a LoginEvent that closes the LoginActivity that opened this
 * screen. Any failed request switches to the backup host and rebuilds the request client.
 */
package com.lorrebex.app.android.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.login.H5GotoHomePageEvent;
import com.lorrebex.app.android.event.login.LoginEvent;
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

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 找回密码Activity
 */

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sends the SMS request for the current phone, and runs a 60-second countdown once the server
     * accepts it.
     */
    private RoundLoadingView mGetCode;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private FdjEditText mPwdEt;
    /**
     * Sits in the top bar and starts disabled; the three input listeners enable it only when
     * mLegalAccount, mLegalCode and mLegalPwd are all true.
     */
    private RoundLoadingView mConfirmMybutton;
    private ImageView mSeePwdIv;
    private boolean mFindPwSuc;
    private View mOutView;
    /**
     * Holds the single stored UserInfo row read in initView. It prefills the phone in
     * change-password mode and receives the new token after a successful reset.
     */
    private UserInfo mUserInfo;
    /**
     * Holds the last phone text of at least 11 characters; requestSmsCode sends this, not the
     * field's current text.
     */
    private String mPhone;

    @Override
    public void initView() {
        // Reads the one stored user row, which may be null when no row exists.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
        mOutView = findViewById(R.id.outView);
        mGetCode = (RoundLoadingView) findViewById(R.id.mbtn_getcode_findpwd_activity);
        mGetCode.setOnClickListener(this);
        // The code button stays clickable until the phone watcher first sees fewer than 11
        // characters.
        mGetCode.setText(getResources().getString(R.string.get_code));

        mSeePwdIv = (ImageView) findViewById(R.id.iv_see_pwd_find_pwd_activity);
        mConfirmMybutton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
        mConfirmMybutton.setVisibility(View.VISIBLE);
        // Stays disabled until every field passes its check, so findPwd is never sent with an
        // empty field.
        mConfirmMybutton.setEnabled(false);
        mConfirmMybutton.setText(getResources().getString(R.string.comfirm_findpwd_activity));
        mConfirmMybutton.setOnClickListener(this);

        mPhoneEt = (EditText) findViewById(R.id.et_phonenumber_findPwd_activity);
        mPwdEt = (FdjEditText) findViewById(R.id.et_pwd_findpwd_activity);
        mCodeEt = (EditText) findViewById(R.id.et_code_findpwd_activity);

        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Phone rule: 11 or more characters enable the code button and mark the account
                // valid. For example, pasting 13 digits first stores all 13 in mPhone. The text is
                // then cut to the first 11, which re-runs this watcher with length 11, so mPhone
                // ends with 11 digits and the cursor moves to the end.
                if (s.length() >= 11) {
                    mGetCode.setEnabled(true);
                    mLegalAccount = true;
                    mPhone = s.toString();
                    if (mLegalCode && mLegalPwd) {
                        mConfirmMybutton.setEnabled(true);
                    }

                    if (s.length() > 11) {
                        String substring = String.valueOf(s).substring(0, 11);
                        mPhoneEt.setText(substring);
                        mPhoneEt.setSelection(substring.length());
                    }
                } else {
                    // Falling below 11 characters disables both buttons, whatever the other flags
                    // hold.
                    mGetCode.setEnabled(false);
                    mLegalAccount = false;
                    mConfirmMybutton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code counts as valid; the length is not checked here.
                if (s.length() > 0) {
                    mLegalCode = true;
                    if (mLegalPwd && mLegalAccount) {
                        mConfirmMybutton.setEnabled(true);
                    }
                } else {
                    mLegalCode = false;
                    mConfirmMybutton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPwdEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                String string = s.toString();
                // Spaces are removed as they are typed, and the cursor is put back at the end of
                // the cleaned text.
                if (string.contains(" ")) {
                    string = string.replace(" ", "");
                    mPwdEt.setText(string);
                    mPwdEt.setSelection(string.length());
                }

                // A password needs at least six characters before confirm can be enabled.
                if (s.length() >= 6) {
                    mLegalPwd = true;
                    if (mLegalCode && mLegalAccount) {
                        mConfirmMybutton.setEnabled(true);
                    }
                } else {
                    mLegalPwd = false;
                    mConfirmMybutton.setEnabled(false);
                }
            }

            @Override
            public void onFocusChange() {
            }
        });
    }

    @Override
    public void bindEvent() {
        mSeePwdIv.setOnClickListener(this);
    }

    /**
     * Validity flags written by the three listeners in initView; the confirm button is enabled
     * only when all three are true.
     */
    private boolean mLegalAccount = false;
    private boolean mLegalCode = false;
    private boolean mLegalPwd = false;
    /**
     * Tracks whether the password is currently shown as plain text; the eye icon flips it.
     */
    private boolean mCanSeePwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRequest and the title setup come after setContentView. The code below uses mPhoneEt
        // and mUserInfo, so it needs initView to have run first.
        setContentView(R.layout.activity_find_password);
        initRequest();
        Bundle extra = getIntent().getBundleExtra("BUNDLE");
        if (extra != null && extra.containsKey("TAB_TITLE")) {
            String title = extra.getString("TAB_TITLE");
            initTopbarWithBackBtn(title);
            // When the title is the change-password string, the stored account is shown and locked
            // so only that account can be reset. Any other title leaves an empty, editable phone
            // field.
            if (title.equals(getString(R.string.change_pwd))) {
                mPhoneEt.setText(mUserInfo.account);
                mPhoneEt.setEnabled(false);
                mPhoneEt.setFocusable(false);
            } else {
                mPhoneEt.setEnabled(true);
                mPhoneEt.setFocusable(true);
                mPhoneEt.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtn_getcode_findpwd_activity:
                requestSmsCode(mPhone);
                break;
            case R.id.iv_see_pwd_find_pwd_activity:
                // Flips between masked and plain display and swaps the eye icon to match. The
                // cursor is then moved to the end, because changing the transformation method
                // would otherwise move it.
                if (mCanSeePwd) {
                    mSeePwdIv.setImageResource(R.mipmap.login_icon_password_hide);

                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mCanSeePwd = false;
                } else {
                    mSeePwdIv.setImageResource(R.mipmap.login_icon_password_dispaly);
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mCanSeePwd = true;
                }
                mPwdEt.setSelection(mPwdEt.getText().toString().length());
                break;
            case R.id.text_right_top_bar:
                final String phoneNum = mPhoneEt.getText().toString();
                String pwd = mPwdEt.getText().toString();
                String smsCode = mCodeEt.getText().toString();
                mConfirmMybutton.setLoading(true);
                // Sends the phone, new password and SMS code, and shows the button's spinner while
                // the request runs.
                commonRequest(mServerApi.findPwd(phoneNum, pwd, smsCode), new SimpleCallBack<Login>() {
                    @Override
                    public void onNext(Login login) {
                        // Tells listeners to reload the home page before the new login data is
                        // stored.
                        EventBus.getDefault().post(new H5GotoHomePageEvent());
                        Utils.myLog("token已更新");
                        UserInfoBean userInfo = login.getUser_info();
                        // Saves the new token and profile into the row loaded in initView, with
                        // the phone typed on this screen as the account.
                        mUserInfo.saveInfo(login.getUser_token(), userInfo.getUid(),
                                userInfo.getId(), phoneNum, userInfo.isCan_audition(),
                                userInfo.getHeadimg(), userInfo.getGrade_str());
                        // Reads the stored row again and calls quit and save on it before leaving
                        // the screen.
                        UserInfo where = new Select().from(UserInfo.class).querySingle();
                        if (where != null) {
                            where.quit();
                            where.save();
                        }
                        // Clears the back stack to MainActivity and then opens LoginActivity on
                        // top of it.
                        clearAndGoToActivity(MainActivity.class);
                        goToActivity(LoginActivity.class);
                        Bundle extra = getIntent().getBundleExtra("BUNDLE");
                        // LoginActivity sets FROM_LOG_IN_ACTIVITY when it opens this screen.
                        // Posting LoginEvent here makes that earlier login screen finish itself
                        // through its handleEvent subscriber.
                        if (extra != null && extra.containsKey("FROM_LOG_IN_ACTIVITY")) {
                            EventBus.getDefault().post(new LoginEvent());
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onError() {
                        // On failure, switches to the backup host and rebuilds the request client
                        // so the next tap uses it, then stops the spinner.
                        HostUtils.changeBackupHost();
                        initRequest();
                        mConfirmMybutton.setLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        mConfirmMybutton.setLoading(false);
                    }
                });
                break;
        }
    }

    private void requestSmsCode(String mPhone) {
        GetSmsCodeRequest getSmsCodeRequest = new GetSmsCodeRequest();
        // The timestamp is in whole seconds, and the same value is used both for the sign and for
        // the timestamp field. For example, 1700000000123 ms becomes 1700000000.
        long time = System.currentTimeMillis() / 1000;
        getSmsCodeRequest.setSign(Utils.generationSign(mPhone, time));
        getSmsCodeRequest.setTimestamp(time);
        getSmsCodeRequest.setUserName(mPhone);
        RequestBody requestBogy = Utils.getRequestBogy(getSmsCodeRequest);
        commonRequest(mServerApi.getCode(requestBogy), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onNext(Object o) {
                showToast("请注意查看短信");
                // The 60-second countdown starts only after the server accepts the request; a
                // failure starts no countdown.
                mGetCode.startTimer(60);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the window is still alive, before the base class tears the
        // activity down.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
