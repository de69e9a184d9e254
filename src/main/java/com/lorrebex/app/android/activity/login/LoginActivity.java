/*
 * Runs the phone-and-password login screen, with links to registration and password reset. An
 * account of exactly 11 characters and a password of six or more characters enable the login
 * button. A layout listener slides the form up by a height based on the logo while the soft
 * keyboard is open. A successful login stores the user, sets the request token, reports the push
 * client id, asks web pages to reload and closes the screen. The activity is registered on
 * EventBus so a LoginEvent, posted after a password reset, also closes it.
 */
package com.lorrebex.app.android.activity.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.login.H5GotoHomePageEvent;
import com.lorrebex.app.android.event.login.LoginEvent;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.model.bean.login.Login;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.FdjEditText;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @desc 登录界面,到注册界面,到忘记密码界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout mRela_out;
    private TextView mSignup;
    private View mLogoRl;
    private RoundLoadingView mLogin;
    private TextView mForgetPwd;
    private FdjEditText mPhoneEt;
    private FdjEditText mPwdEt;
    private ImageView mSeePwdIv;
    private UserInfo mUserInfo;
    /**
     * Holds the push client id read from preferences in sendGetuiCid.
     */
    private String mGeTuiCID;
    private boolean mIsPad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsPad = Utils.isPad(this);
        setContentView(R.layout.activity_login);
        // The subscription for LoginEvent is registered here and removed in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean setOrientationToPortrait() {
        // Returns true only when the device is not a tablet, so phones ask for portrait and
        // tablets keep their rotation.
        return !Utils.isPad(this);
    }


    @Override
    public void initView() {
        mSignup = (TextView) findViewById(R.id.tv_sign_in_login_activity);
        mLogin = (RoundLoadingView) findViewById(R.id.mybtn_login_login_activity);
        mForgetPwd = (TextView) findViewById(R.id.tv_forgetpwd_login_activity);
        mPhoneEt = (FdjEditText) findViewById(R.id.et_account_login_activity);
        mPwdEt = (FdjEditText) findViewById(R.id.et_pwd_login_activity);
        mSeePwdIv = (ImageView) findViewById(R.id.iv_see_pwd);
        initRequest();


        // Prefills the account from the stored user, when there is one, and marks it valid so
        // typing a password alone can enable login.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
        if (mUserInfo != null) {
            if (mUserInfo.account != null && !mUserInfo.account.isEmpty()) {
                mPhoneEt.setText(mUserInfo.account);
                mLegalAccount = true;
            }


        }
        mRela_out = ((RelativeLayout) findViewById(R.id.rela_out));
        mLogoRl = findViewById(R.id.rl_logo);

        mRela_out.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // mMoveHeight is computed once, on the first layout where it is still 0, from the
                // logo height. A 200px logo gives 150 in landscape (3/4) or 240 in portrait (6/5).
                // While the logo reports 0 height the result stays 0, so a later layout tries
                // again.
                if (mMoveHeight == 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mMoveHeight = (int) (mLogoRl.getHeight() * 3.0 / 4);
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mMoveHeight = (int) (mLogoRl.getHeight() * 6.0 / 5);
                    }
                }

                // Waits 200 ms so the keyboard state has settled, and only animates when that
                // state differs from mIsKeyShow. This stops repeated layout passes from sliding
                // the form twice.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean keyShow = Utils.isKeyShow(mRela_out);
                        if (keyShow != mIsKeyShow) {
                            mIsKeyShow = keyShow;
                            if (Utils.isKeyShow(mRela_out)) {
                                // With the keyboard shown, the form slides up by mMoveHeight over
                                // 200 ms; with it hidden, the form slides back and any focused
                                // field drops its highlighted icon.
                                ViewUtils.translate(0, 0, 0, -mMoveHeight, 200, mRela_out);
                            } else {
                                ViewUtils.translate(0, 0, -mMoveHeight, 0, 200, mRela_out);
                                if (mPhoneEt.isFocused()) {
                                    mPhoneEt.setIcon(false);
                                }
                                if (mPwdEt.isFocused()) {
                                    mPwdEt.setIcon(false);
                                }
                            }
                        }
                    }
                }, 200);
            }
        });

        if (mIsPad) {
            mLogin.setTextSize(18);
        }
    }

    private int mMoveHeight;
    private Boolean mLegalAccount = false;
    private Boolean mLegalPwd = false;
    /**
     * The last password length seen; it keeps repeated callbacks from resetting the icon when the
     * length has not changed.
     */
    private int mOldPwdLength;
    private boolean mIsKeyShow = false;


    @Override
    public void bindEvent() {
        mSignup.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mSeePwdIv.setOnClickListener(this);
        mPhoneEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                // The account must be exactly 11 characters long.
                if (text.length() == 11) {
                    mLegalAccount = true;
                    if (mLegalPwd) {
                        mLogin.setEnabled(true);
                    }
                } else {
                    mLegalAccount = false;
                    mLogin.setEnabled(false);
                }
                // Any edit to the account clears the password and disables login, so a new
                // password must be entered after every account change.
                mPwdEt.setText("");
                mLegalPwd = false;
                mLogin.setEnabled(false);
            }

            @Override
            public void onFocusChange() {
                // Each field's focus callback clears the other field's highlighted icon, so at
                // most one field shows the selected icon.
                mPwdEt.setIcon(false);
            }
        });

        mPhoneEt.setIcons(R.mipmap.login_icon_phone_normal, R.mipmap.login_icon_phone_selected);

        mPwdEt.setEditListener(new FdjEditText.EditListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                String string = text.toString();
                // Removes spaces as they are typed and keeps the cursor at the end.
                if (string.contains(" ")) {
                    string = string.replace(" ", "");
                    mPwdEt.setText(string);
                    mPwdEt.setSelection(string.length());
                }
                //由于会调用两次，需要字数变化才改变logo样式
                int length = string.length();
                // Login is enabled only with at least six password characters and a valid account.
                if (string.length() >= 6) {
                    mLegalPwd = true;
                    if (mLegalAccount) {
                        mLogin.setEnabled(true);
                    }
                } else {
                    mLegalPwd = false;
                    mLogin.setEnabled(false);
                }

                // For example, typing the sixth character moves the length from 5 to 6 and sets
                // the icon once, while a repeated call at length 6 does nothing.
                if (mOldPwdLength != length) {
                    mOldPwdLength = length;
                    mPwdEt.setIcon(true);
                }
            }

            @Override
            public void onFocusChange() {
                mPhoneEt.setIcon(false);
            }
        });

        mPwdEt.setIcons(R.mipmap.login_icon_password_normal, R.mipmap.login_icon_password_selected);
        findViewById(R.id.back_top_bar).setOnClickListener(this);
    }

    /**
     * Asks the input manager to show the keyboard with SHOW_FORCED and then hides it using the
     * form's window token.
     */
    private void hideKeyInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(mRela_out, InputMethodManager.SHOW_FORCED);
        im.hideSoftInputFromWindow(mRela_out.getWindowToken(), 0);
    }

    private boolean mCanSeePwd = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_in_login_activity://注册
                hideKeyInput();
                goToActivity(RegisterActivity.class);
                finish();
                break;
            case R.id.tv_forgetpwd_login_activity://忘记密码
                // FindPasswordActivity reads these keys from the "BUNDLE" extra. The title puts it
                // in forget-password mode, and the flag makes it post LoginEvent after a
                // successful reset.
                Bundle bundle = new Bundle();
                bundle.putString("TAB_TITLE", getString(R.string.forget_pwd));
                bundle.putBoolean("FROM_LOG_IN_ACTIVITY", true);
                goToActivity(FindPasswordActivity.class, bundle, "BUNDLE");
                break;
            case R.id.mybtn_login_login_activity: //登录
                String account = mPhoneEt.getText().toString();
                String pwd = mPwdEt.getText().toString();
                // The spinner is cleared in login's onError and onComplete callbacks.
                mLogin.setLoading(true);
                hideKeyInput();
                login(account, pwd);
                break;
            case R.id.iv_see_pwd:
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
            case R.id.back_top_bar:
                hideKeyInput();
                finish();
                break;
        }
    }

    /**
     * Sends the credentials through commonRequest. On success it saves the user, setting the token
     * before sendGetuiCid issues its own request, then posts the page-reload event and finishes.
     */
    public void login(final String account, String pwd) {
        commonRequest(mServerApi.logIn(account, pwd), new SimpleCallBack<Login>() {
            @Override
            public void onNext(Login login) {
                Utils.myLog("token已更新");
                UserInfoBean userInfo = login.getUser_info();
                /**
                 * 保存个人信息
                 * */
                if (mUserInfo == null) {
                    // When no stored user exists, a new UserInfo is created so saveInfo has a row
                    // to write into.
                    mUserInfo = new UserInfo();
                }
                mUserInfo.saveInfo(login.getUser_token(), userInfo.getUid(),
                        userInfo.getId(), account, userInfo.isCan_audition(),
                        userInfo.getHeadimg(), userInfo.getGrade_str());

                /**
                 * 设置Token进去Request
                 */
                MyRequest.setToken(mUserInfo.token);

                sendGetuiCid();

                /**
                 * 网页重载
                 */
                EventBus.getDefault().post(new H5GotoHomePageEvent());
                finish();
            }

            @Override
            public void onError() {
                // Failure switches to the backup host, rebuilds the client and re-enables the
                // button.
                HostUtils.changeBackupHost();
                initRequest();
                mLogin.setLoading(false);
            }

            @Override
            public void onComplete() {
                mLogin.setLoading(false);
            }
        });
    }

    /**
     * After login success, send getui cid data to the server.
     */
    private void sendGetuiCid() {
        // Falls back to an empty id when none has been stored; every callback below ignores the
        // result.
        mGeTuiCID = SPUtils.getString(SpKeyConstant.getGeTuiCID(), "");
        Log.d("PUSH_LOG", "获取个推CID,传给后台: " + mGeTuiCID);
        commonRequest(mServerApi.pushToken(mGeTuiCID), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Runs on the main thread; FindPasswordActivity posts LoginEvent after a reset it was opened
     * for from here, which closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(LoginEvent loginEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate, so no LoginEvent reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void pushClientId(String clientId) {
        MyRequest.getServerApi().pushToken(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        HostUtils.changeBackupHost();
                        initRequest();
                        Utils.myLog("pushClientId error " + e.toString());
                    }

                    @Override
                    public void onNext(CommenBean<Object> stringCommenBean) {

                    }
                });
    }


}
