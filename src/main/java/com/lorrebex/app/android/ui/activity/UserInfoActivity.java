/*
 * Shows the user's profile from getUserCenter: avatar, masked account, nickname, class, school and
 * contact phone. Taps on rows lead to screens for changing the avatar, phone, password or school.
 * Values cached from the response pre-fill the extras passed to those screens. The activity is
 * registered with EventBus from onCreate to onDestroy: a ChangeUserInfo event updates the phone in
 * place, and a UserCenterEvent reloads the whole profile.
 */
package com.lorrebex.app.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.ChangeUserInfo;
import com.lorrebex.app.android.event.UserCenterEvent;
import com.lorrebex.app.android.model.bean.UserCenter;
import com.lorrebex.app.android.model.bean.UserInfoBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.Constants;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mAccount;
    private TextView mNickname;
    private TextView mMyClass;
    private TextView mSchool;
    private TextView mPhone;

    private SimpleDraweeView mImgSDV;

    private UserInfoBean mUser_info;

    /**
     * Cached from the last response. A mPlace_id of 0 counts as unset and is left out of the
     * extras.
     */
    private int mPlace_id;
    private String mPlace_str;
    private String mSchool_str;
    private String mConnect_phone;
    private String mGrade_str;
    private String mNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Registered before the first load and unregistered in onDestroy, so both @Subscribe
        // methods receive events only while this screen exists.
        EventBus.getDefault().register(this);
        initRequest();

        getUserInfo();
    }

    private void getUserInfo() {

        commonRequest(mServerApi.getUserCenter(), new SimpleCallBack<UserCenter>() {

            @Override
            public void onNext(UserCenter userCenter) {

                mUser_info = userCenter.getUser_info();

                String head = mUser_info.getHeadimg();
                Utils.myLog("head " + head);
                mImgSDV.setImageURI(Uri.parse(head));
                // Masks the middle four digits of each 11-digit run; for example "12345678901"
                // becomes "123****8901". Shorter numbers are left unchanged.
                String accountStr = mUser_info.getUser_name().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                mAccount.setText(accountStr);
                mNick = mUser_info.getNick();
                // Empty values show "未设置". The getters for nick, grade, school and phone must
                // return non-null, since isEmpty is called on them.
                mNickname.setText(mNick.isEmpty() ? "未设置" : mNick);
                mGrade_str = mUser_info.getGrade_str();
                mMyClass.setText(mGrade_str.isEmpty() ? "未设置" : mGrade_str);
                mSchool_str = mUser_info.getSchool_str();
                mSchool.setText(mSchool_str.isEmpty() ? "未设置" : mSchool_str);
                mConnect_phone = mUser_info.getConnect_phone();
                mPhone.setText(mConnect_phone.isEmpty() ? "未设置" : mConnect_phone);
                // Place id and name are not displayed. They are only kept to pre-fill the school
                // picker.
                mPlace_id = mUser_info.getPlace_id();
                mPlace_str = mUser_info.getPlace_str();

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void initView() {

        initTopbarWithBackBtn(getResources().getString(R.string.userinfo_activity), this);
        mImgSDV   = ((SimpleDraweeView) findViewById(R.id.sdv_head_img_userinfo_activity));
        mAccount  = ((TextView) findViewById(R.id.tv_account_userinfo_activity));
        mNickname = ((TextView) findViewById(R.id.tv_nickname_userinfo_activity));
        mMyClass  = ((TextView) findViewById(R.id.tv_class_userinfo_activity));
        mSchool   = ((TextView) findViewById(R.id.tv_school_userinfo_activity));
        mPhone    = ((TextView) findViewById(R.id.tv_phone_userinfo_activity));

    }

    @Override
    public void bindEvent() {

        // Each row routes to onClick, which dispatches on the view id.
        findViewById(R.id.rl_change_pwd_userinfo_activity).setOnClickListener(this);
        findViewById(R.id.rl_change_phone_userinfo_activity).setOnClickListener(this);
        findViewById(R.id.rl_change_headimg_userinfo_activity).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A fresh Bundle per click, filled only by the branch that runs.
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            //use header img
            case R.id.rl_change_headimg_userinfo_activity:
                // Opens the avatar flow with no animation, so its dialog appears over this screen.
                goToActivity(TranslucentActivity.class);
                overridePendingTransition(R.anim.empty, R.anim.empty);
                break;
            case R.id.rl_school_userinfo_activity:
                // Current place id and name are passed only when set, and ChooseSchoolActivity is
                // started for a result under USER_INFO_ACTIVITY_REQUEST.
                if (mPlace_id != 0) {
                    b.putInt("USERINFO_PLACE_ID", mPlace_id);
                }

                if (mPlace_str != null && !mPlace_str.isEmpty()) {
                    b.putString("USERINFO_PLACE_STR", mPlace_str);
                }

                Intent intent = new Intent(this, ChooseSchoolActivity.class);
                intent.putExtras(b);
                startActivityForResult(intent, Constants.USER_INFO_ACTIVITY_REQUEST);
                break;
            case R.id.rl_change_phone_userinfo_activity:
                // The current phone is sent only when known, together with the screen title, under
                // the key "BUNDLE".
                if (mConnect_phone != null && !mConnect_phone.isEmpty()) {
                    b.putString("CHANGE_PHONE", mConnect_phone);
                }
                b.putString("ACTIVITY_TITLE", getString(R.string.change_phone));
                goToActivity(SimpleEditActivity.class, b, "BUNDLE");
                break;
            case R.id.rl_change_pwd_userinfo_activity:
                b.putString("TAB_TITLE", getString(R.string.change_pwd));
                goToActivity(FindPasswordActivity.class, b, "BUNDLE");
                break;
        }
    }

    /**
     * Only type 3 is handled. A non-null event.string replaces both the shown phone and
     * mConnect_phone, so a later change-phone tap pre-fills the new number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeUserInfo event) {

        switch (event.type) {
            case 3:
                String phoneStr = event.string;
                if (phoneStr != null) {
                    mConnect_phone = phoneStr;
                    mPhone.setText(mConnect_phone);
                }
                break;
        }
    }

    /**
     * ASYNC delivery runs this on an EventBus background thread, and it reloads the whole profile
     * through getUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(UserCenterEvent event) {
        getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
