/*
 * Password reset and change screen: the user enters a phone number, an SMS code and a new
 * password, and the top-bar confirm button sends them to mServerApi.findPwd. Each field's listener
 * updates its own validity flag. Confirm is enabled only when the field just edited passes and the
 * other two flags are already set, and it is disabled as soon as any field fails. The code button
 * requests an SMS code for the number held in mPhone. On success the stored user is updated and
 * then signed out, and the course screen is started with the login screen opened on top.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.H5GotoHomePageEvent;
import com.lorrebex.app.android.event.LoginEvent;
import com.lorrebex.app.android.model.bean.Login;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.ui.activity.homepage.CourseActivity;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.FdjEditText;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mCodeEt;
    private EditText mPhoneEt;
    private FdjEditText mPwdEt;
    private RoundLoadingView mGetCode;
    private ImageView mSeePwdIv;
    private RoundLoadingView mConfirmMybutton;
    /**
     * mLegalCode, mLegalPwd and mLegalAccount record whether each field meets its rule: code
     * non-empty, password at least 6 characters, phone at least 11 characters.
     */
    private boolean mLegalCode = false;
    private boolean mLegalPwd = false;
    private boolean mLegalAccount = false;
    private boolean mCanSeePwd = false;
    /**
     * Holds the last phone text of 11 or more characters seen by the watcher; it is the target of
     * the SMS code request.
     */
    private String mPhone;
    private View mOutView;
    private boolean mFindPwSuc;
    private UserInfo mUserInfo;

    @Override
    public void initView() {
        // The stored user row is read once; change-password mode fills the phone field from it,
        // and the success path writes the new token into it.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
        mOutView = findViewById(R.id.outView);
        mGetCode = (RoundLoadingView) findViewById(R.id.mbtn_getcode_findpwd_activity);
        mGetCode.setOnClickListener(this);
        mGetCode.setText(getResources().getString(R.string.get_code));
        mSeePwdIv = (ImageView) findViewById(R.id.iv_see_pwd_find_pwd_activity);
        mConfirmMybutton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
        mConfirmMybutton.setVisibility(View.VISIBLE);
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
                // Reaching 11 characters enables the code button and records the number; anything
                // shorter disables both the code and confirm buttons.
                if (s.length() >= 11) {
                    mGetCode.setEnabled(true);
                    mLegalAccount = true;
                    mPhone = s.toString();

                    if (mLegalCode && mLegalPwd) {
                        mConfirmMybutton.setEnabled(true);
                    }

                    // Longer input is cut to its first 11 characters with the caret at the end,
                    // e.g. pasting 13 digits keeps 11; setText re-enters this listener with the
                    // trimmed text.
                    if (s.length() > 11) {
                        String subString = String.valueOf(s).substring(0, 11);
                        mPhoneEt.setText(subString);
                        mPhoneEt.setSelection(subString.length());
                    }
                } else {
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
                // Any non-empty code counts as valid here; clearing it disables confirm.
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
                // Spaces are stripped from the password as it is typed, and the text is rewritten
                // with the caret at the end, e.g. "ab c" becomes "abc".
                String str = s.toString();
                if (str.contains(" ")) {
                    str = str.replace(" ", "");
                    mPwdEt.setText(str);
                    mPwdEt.setSelection(str.length());
                }
                // The length test uses s, the text as received; 6 or more characters sets the
                // password flag.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initRequest();

        // mPhoneEt and mUserInfo are assigned in initView, so initView must have run before this
        // point.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // Without a TAB_TITLE entry the top bar title is not set here and the phone field keeps
        // its default state.
        if (bundle != null && bundle.containsKey("TAB_TITLE")) {
            String title = bundle.getString("TAB_TITLE");
            initTopbarWithBackBtn(title);
            // A title equal to the change_pwd string selects change-password mode, where the phone
            // field is filled from the stored account and locked; any other title clears the field
            // for entry.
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
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mbtn_getcode_findpwd_activity:
                // Requests a code of type forget for mPhone; on success a toast is shown and the
                // button's timer starts with 60, and on error nothing is done here.
                commonRequest(mServerApi.getCode(mPhone, "forget"), new SimpleCallBack<Object>() {
                    @Override
                    public void onNext(Object s) {
                        showToast("请注意查看短信");
                        mGetCode.startTimer(60);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError() {
                    }
                });
                break;

            case R.id.text_right_top_bar:
                // Values are read straight from the fields at click time, not from mPhone.
                String phone = mPhoneEt.getText().toString();
                String pwd = mPwdEt.getText().toString();
                String code = mCodeEt.getText().toString();
                mConfirmMybutton.setLoading(true);
                commonRequest(mServerApi.findPwd(phone, pwd, code), new SimpleCallBack<Login>() {
                    @Override
                    public void onNext(Login login) {
                        EventBus.getDefault().post(new H5GotoHomePageEvent());
                        Utils.myLog("原有token：" + mUserInfo.token + "现token：" + login.getUser_token());
                        // The new token and user details from the reply, plus the entered phone,
                        // are saved into the stored user first.
                        mUserInfo.saveInfo(login.getUser_token(), login.getUser_info().getUid(), login.getUser_info().getId(), phone,login.getUser_info().isCan_audition());
                        // Sign the stored user out so the new password is used on the next login
                        UserInfo currentUser = new Select().from(UserInfo.class).querySingle();
                        // The row is read again after saving, and a missing row skips the
                        // sign-out.
                        if (currentUser != null) {
                            currentUser.quit();
                            currentUser.save();
                        }
                        // CourseActivity is started through clearAndGoToActivity, then
                        // LoginActivity is started on top of it.
                        clearAndGoToActivity(CourseActivity.class);
                        goToActivity(LoginActivity.class);
                        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
                        // When the screen was launched with FROM_LOG_IN_ACTIVITY, a LoginEvent is
                        // also posted; both branches finish this screen.
                        if (bundle != null && bundle.containsKey("FROM_LOG_IN_ACTIVITY")) {
                            EventBus.getDefault().post(new LoginEvent());
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Loading is stopped on both completion and error.
                        mConfirmMybutton.setLoading(false);
                    }

                    @Override
                    public void onError() {
                        mConfirmMybutton.setLoading(false);
                    }
                });
                break;

            case R.id.iv_see_pwd_find_pwd_activity:
                // Switches between masked and plain password display and swaps the eye icon to
                // match.
                if (mCanSeePwd) {
                    mSeePwdIv.setImageResource(R.mipmap.login_icon_password_hide);
                    mPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mCanSeePwd = false;
                } else {
                    mSeePwdIv.setImageResource(R.mipmap.login_icon_password_dispaly);
                    mPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mCanSeePwd = true;
                }
                // Puts the caret back at the end after the display mode changes.
                mPwdEt.setSelection(mPwdEt.getText().toString().length());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden through mOutView before the base teardown runs.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
