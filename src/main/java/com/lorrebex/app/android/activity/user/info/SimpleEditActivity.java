/*
 * Edits one user field (password, phone number or nickname), chosen by the title string in the
 * intent's "BUNDLE" extra. onCreate compares that title with three string resources and sets up
 * the shared inputs and confirm button for the matching mode. onClick reads the inputs, checks
 * them in password mode, shows the button's loading state, and calls one of three request methods.
 * Each request clears the loading state on error; on success it shows a toast and finishes. Only
 * the phone change also posts an event. onCreate uses the views that initView looks up, so
 * initView must have run by the time the title is applied.
 */
package com.lorrebex.app.android.activity.user.info;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.user.ChangeUserInfo;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.FdjEditText;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class SimpleEditActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvTopBar;
    /**
     * First input, reused as the old password, the phone number or the nickname, depending on the
     * mode.
     */
    private FdjEditText mEt1;
    /**
     * New password and its confirmation in mEt3; both are read only in password mode.
     */
    private EditText mEt2;
    private EditText mEt3;
    private View mTv1;
    private RoundLoadingView mTopButton;
    private String mTitle;
    private View mChangePwdLl;
    /**
     * Number passed in by the caller; while the input equals it, the confirm button stays
     * disabled.
     */
    private String mOldPhone; //修改手机号
    private String mNickName; //修改昵称
    /**
     * Passed to hideKeyboard in onDestroy.
     */
    private View mOutView;

    @Override
    public void initView() {
        mTvTopBar = (TextView) findViewById(R.id.text_top_bar);
        // Replaces the back arrow with the left text button, which onClick handles by finishing.
        findViewById(R.id.back_top_bar).setVisibility(View.GONE);
        findViewById(R.id.tv_top_bar_left).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_top_bar_left).setOnClickListener(this);
        mTopButton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
        mOutView = findViewById(R.id.outView);
        mTopButton.setVisibility(View.VISIBLE);
        // The confirm button starts disabled. In phone mode the text listener enables it; password
        // and nickname modes enable it in onCreate.
        mTopButton.setEnabled(false);
        mTopButton.setText("确定");
        mChangePwdLl = findViewById(R.id.ll_change_pwd);
        mTv1 = findViewById(R.id.tv1_simpleedit_activity);
        mEt1 = (FdjEditText) findViewById(R.id.et1_simpeledit_activity);
        mEt2 = (EditText) findViewById(R.id.et2_simpeledit_activity);
        mEt3 = (EditText) findViewById(R.id.et3_simpeledit_activity);
    }

    @Override
    public void bindEvent() {
        mTopButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_edit);
        initRequest();
        // A mode is set up only when ACTIVITY_TITLE is present; without it the inputs keep their
        // layout defaults and the confirm button stays disabled.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null && bundle.containsKey("ACTIVITY_TITLE")) {
            mTitle = bundle.getString("ACTIVITY_TITLE");
            mTvTopBar.setText(mTitle);
            if (mTitle.equals(getString(R.string.change_pwd))) {// 如果是修改密码,把输入方式改变
                mChangePwdLl.setVisibility(View.VISIBLE);
                mTv1.setVisibility(View.VISIBLE);
                mEt1.setHint("请输入原密码");
                mEt2.setHint("请输入6-16位密码");
                mEt3.setHint("请再次输入新密码");
                mEt1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEt2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEt3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Enabled at once because the password checks run in onClick, not while typing.
                mTopButton.setEnabled(true);
            }
            if (mTitle.equals(getString(R.string.change_phone))) {
                mEt1.setEditTextType(0);
                if (bundle.containsKey("CHANGE_PHONE")) {
                    mOldPhone = bundle.getString("CHANGE_PHONE");
                    mEt1.setText(mOldPhone);
                    // Moves the cursor to the end of the prefilled number.
                    mEt1.setSelection(mOldPhone.length());
                } else {
                    mEt1.setHint("请输入手机号");
                }
                // Numeric keyboard only.
                mEt1.setInputType(InputType.TYPE_CLASS_NUMBER);
                mEt1.setEditListener(new FdjEditText.EditListener() {
                    @Override
                    public void onFocusChange() {

                    }

                    @Override
                    public void onTextChanged(CharSequence s) {
                        String newPhone = s.toString();
                        // Enables only for exactly 11 characters that differ from the old number.
                        // For example, a 10-character entry or the unchanged old number disables
                        // the button. If no CHANGE_PHONE was passed, mOldPhone is null, equals
                        // always returns false, and any 11 characters enable it.
                        if (newPhone.length() == 11 && !newPhone.equals(mOldPhone)) {
                            mTopButton.setEnabled(true);
                        } else {
                            mTopButton.setEnabled(false);
                        }
                    }
                });
            }
            if (mTitle.equals(getString(R.string.change_nick_name))) {
                if (bundle.containsKey("CHANGE_NICK_NAME")) {
                    mNickName = bundle.getString("CHANGE_NICK_NAME");
                    mEt1.setText(mNickName);
                    // Cursor placed after the prefilled nickname.
                    mEt1.setSelection(mNickName.length());
                } else {
                    mEt1.setHint("请输入昵称");
                }
                mEt1.setInputType(InputType.TYPE_CLASS_TEXT);
                // Nickname mode enables the button at once; no text listener is set in this mode.
                mTopButton.setEnabled(true);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_top_bar_left:
                finish();
                break;
            case R.id.text_right_top_bar:
                // Read once here and used as the old password, the new phone or the new nickname,
                // depending on the title.
                String etStr1 = mEt1.getText().toString();
                if (mTitle.equals(getString(R.string.change_pwd))) {
                    String etStr2;
                    String etStr3;
                    // Checks run in order: old password, new password, confirmation, then match.
                    // The first failure shows a toast and returns before the loading state is set,
                    // so no request is sent.
                    if (etStr1.isEmpty()) {
                        showToast("请输入旧密码");
                        return;
                    } else {
                        etStr2 = mEt2.getText().toString();
                        if (etStr2.isEmpty()) {
                            showToast("请输入新密码");
                            return;
                        } else {
                            etStr3 = mEt3.getText().toString();
                            if (etStr3.isEmpty()) {
                                showToast("请再次输入新密码");
                                return;
                            } else if (etStr2.equals(etStr3)) {
                                // Loading is shown before the request; the callback's onError
                                // turns it off so the user can retry, while success finishes the
                                // screen.
                                mTopButton.setLoading(true);
                                //上传密码
                                changePwd(etStr1, etStr2);
                            } else {
                                showToast("再次输入密码错误");
                                return;
                            }
                        }
                    }
                }

                // There is no break after the password branch, but no two titles can both
                // match, so at most one request is sent. Control then falls through to default,
                // which does nothing.
                if (mTitle.equals(getString(R.string.change_phone))) {
                    mTopButton.setLoading(true);
                    // 修改手机号
                    changePhone(etStr1);
                }
                if (mTitle.equals(getString(R.string.change_nick_name))) {
                    mTopButton.setLoading(true);
                    changeNickName(etStr1);
                }
            default:
                break;
        }
    }

    /**
     * Sends the old and new password through the shared commonRequest helper. On success it shows
     * a toast and finishes; on error it only clears the button's loading state, and onComplete
     * does nothing.
     */
    public void changePwd(String oldPwd, String newPwd) {
        commonRequest(mServerApi.changePwd(oldPwd, newPwd), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                mTopButton.setLoading(false);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object o) {
                showToast(getResources().getString(R.string.change_succeed));
                finish();
            }
        });
    }

    /**
     * Sends the new number. On success it posts a ChangeUserInfo event with that number before
     * finishing. The parameter is final so the callback can read it.
     */
    public void changePhone(final String phone) {
        commonRequest(mServerApi.changePhone(phone), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                mTopButton.setLoading(false);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                showToast(getResources().getString(R.string.change_succeed));
                EventBus.getDefault().post(new ChangeUserInfo(3, phone));
                finish();
            }
        });
    }

    /**
     * Same flow as changePassword, but for the nickname; unlike changePhone, it posts no event on
     * success.
     */
    public void changeNickName(String nickName) {
        commonRequest(mServerApi.changeNickName(nickName), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                mTopButton.setLoading(false);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                showToast(getResources().getString(R.string.change_succeed));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard through mOutView before the activity is torn down.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
