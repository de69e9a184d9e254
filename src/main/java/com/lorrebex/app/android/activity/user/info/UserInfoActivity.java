/*
 * Shows the signed-in user's profile and routes taps to the screens that edit it. onCreate
 * registers with EventBus, prepares the request client and fetches the user-center data, which
 * fills the avatar, a masked account, nickname, grade, school and contact phone, with "未设置" shown
 * for any empty value. Each row's click handler passes the currently known values to its edit
 * screen in a Bundle. A ChangeUserInfo event of type 3 updates the phone in place, while a
 * UserCenterEvent refetches everything. Unregistering in onDestroy pairs with the registration in
 * onCreate.
 */
package com.lorrebex.app.android.activity.user.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.login.FindPasswordActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.user.ChangeUserInfo;
import com.lorrebex.app.android.event.user.UserCenterEvent;
import com.lorrebex.app.android.model.bean.login.UserInfoBean;
import com.lorrebex.app.android.model.bean.user.UserCenter;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资料编辑主页
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView mImgSDV;
    private TextView mAccount;
    private TextView mNickname;
    private TextView mMyClass;
    private TextView mSchool;
    private TextView mPhone;

    /**
     * Profile values kept from the last response so that onClick can hand them to the edit
     * screens.
     */
    private UserInfoBean mUser_info;
    private String mNick;
    private String mGrade_str;
    private String mSchool_str;
    private String mConnect_phone;

    /**
     * A value of 0 is treated as "no place known" when the school chooser is opened.
     */
    private int mPlace_id;
    private String mPlace_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        EventBus.getDefault().register(this);
        initRequest();
        getUserInfo();
    }

    /**
     * onNext writes into the view fields, so it relies on initView having assigned them before the
     * response arrives.
     */
    private void getUserInfo() {
        commonRequest(mServerApi.getUserCenter(), new SimpleCallBack<UserCenter>() {
            @Override
            public void onNext(UserCenter userCenter) {
                mUser_info = userCenter.getUser_info();

                String head_img = mUser_info.getHeadimg();
                Utils.myLog("head " + head_img);
                mImgSDV.setImageURI(Uri.parse(head_img));

                String account = mUser_info.getUser_name();
                // Keeps the first three and last four digits of any run of eleven digits; for
                // example "12345678901" becomes "123****8901". Names without such a run are shown
                // unchanged.
                String newAccount = account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                mAccount.setText(newAccount);

                mNick = mUser_info.getNick();
                // isEmpty is called directly on these strings, so each getter must return a
                // non-null value.
                mNickname.setText(mNick.isEmpty() ? "未设置" : mNick);

                mGrade_str = mUser_info.getGrade_str();
                mMyClass.setText(mGrade_str.isEmpty() ? "未设置" : mGrade_str);

                mSchool_str = mUser_info.getSchool_str();
                mSchool.setText(mSchool_str.isEmpty() ? "未设置" : mSchool_str);

                mConnect_phone = mUser_info.getConnect_phone();
                mPhone.setText(mConnect_phone.isEmpty() ? "未设置" : mConnect_phone);

                mPlace_id = mUser_info.getPlace_id();
                mPlace_str = mUser_info.getPlace_str();
            }

            @Override
            public void onError() {
                // Switches to the backup host and rebuilds the request setup; nothing in this
                // callback resends getUserCenter.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void initView() {
        // Passing this as the listener routes the top bar's back button to the back_top_bar case
        // in onClick.
        initTopbarWithBackBtn(getResources().getString(R.string.userinfo_activity), this);

        mImgSDV = (SimpleDraweeView) findViewById(R.id.sdv_head_img_userinfo_activity);
        mAccount = (TextView) findViewById(R.id.tv_account_userinfo_activity);
        mNickname = (TextView) findViewById(R.id.tv_nickname_userinfo_activity);
        mMyClass = (TextView) findViewById(R.id.tv_class_userinfo_activity);
        mSchool = (TextView) findViewById(R.id.tv_school_userinfo_activity);
        mPhone = (TextView) findViewById(R.id.tv_phone_userinfo_activity);
    }

    @Override
    public void bindEvent() {
        findViewById(R.id.rl_change_pwd_userinfo_activity).setOnClickListener(this);
        findViewById(R.id.rl_change_phone_userinfo_activity).setOnClickListener(this);
        findViewById(R.id.rl_change_headimg_userinfo_activity).setOnClickListener(this);
        findViewById(R.id.rl_school_userinfo_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // One Bundle is made per click; only the phone and school cases put values into it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.rl_change_pwd_userinfo_activity:

                bundle.putString("TAB_TITLE", getString(R.string.change_pwd));
                goToActivity(FindPasswordActivity.class, bundle, "BUNDLE");

                break;
            case R.id.rl_change_phone_userinfo_activity:

                // The key is left out when no phone is known, so the edit screen can tell that
                // case apart from an existing number.
                if (mConnect_phone != null && !mConnect_phone.isEmpty()) {
                    bundle.putString("CHANGE_PHONE", mConnect_phone);
                }
                bundle.putString("ACTIVITY_TITLE", getString(R.string.change_phone));

                goToActivity(SimpleEditActivity.class, bundle, "BUNDLE");
                break;

            case R.id.rl_change_headimg_userinfo_activity:

                goToActivity(TranslucentActivity.class);
                overridePendingTransition(R.anim.empty, R.anim.empty);

                break;
            case R.id.rl_school_userinfo_activity:

                // The place ID and name are added independently, so the chooser may receive
                // either, both or neither.
                if (mPlace_id != 0) {
                    bundle.putInt("USERINFO_PLACE_ID", mPlace_id);
                }
                if (mPlace_str != null && !mPlace_str.isEmpty()) {
                    bundle.putString("USERINFO_PLACE_STR", mPlace_str);
                }

                Intent intent = new Intent(this, ChooseSchoolActivity.class);
                intent.putExtras(bundle);
                // Started for a result under Constants.USER_INFO_ACTIVITY_REQUEST rather than
                // through goToActivity.
                startActivityForResult(intent, Constants.USER_INFO_ACTIVITY_REQUEST);
                break;
        }
    }

    /**
     * Only type 3 (the phone) is handled; other types are ignored, and a null string leaves the
     * shown phone as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeUserInfo event) {
        switch (event.type) {
            case 3:
                String phone = event.string;
                if (phone != null) {
                    mConnect_phone = phone;
                    mPhone.setText(mConnect_phone);
                }
                break;
        }
    }

    /**
     * Runs on an EventBus background thread rather than the main thread, and simply reissues the
     * full profile request.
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
