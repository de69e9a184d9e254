/*
 * Launch screen that requests the teacher banner list and then routes after a 500 ms delay. With
 * no stored UserInfo row, it saves an empty one and opens GuideActivity as a first run. Otherwise
 * it opens AdActivity with the banner data when the request succeeded, or MainActivity when there
 * is no data. A failed request switches to the backup host and continues with null data.
 */
package com.lorrebex.app.android.activity.main;

import android.os.Bundle;
import android.os.Handler;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.login.TeacherBannerListData;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.stat.StatService;

public class LoadingActivity extends BaseActivity {

    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initRequest();
        getActivityImg();
    }

    private void getActivityImg() {
        commonRequest(mServerApi.getTeacherBannerList(2), new SimpleCallBack<TeacherBannerListData>() {

            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                // A failed request still moves on to the next screen, just without ad data.
                enter(null);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(TeacherBannerListData mData) {
                enter(mData);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to Tencent's StatService for usage statistics.
        StatService.onResume(this);
    }
    private void enter(final TeacherBannerListData mData) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                UserInfo userInfo = new Select().from(UserInfo.class)
                        .querySingle();

                // No row means a first launch. Saving a row here makes later launches skip the
                // guide.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                    userInfo.save();
                    finish();
                    goToActivity(GuideActivity.class);
                } else {
                    if (mData != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("AD_DATA", mData);
                        // AdActivity checks the records again itself and falls back to
                        // MainActivity when they are unusable.
                        goToActivity(AdActivity.class,bundle);
                    } else {
                        goToActivity(MainActivity.class);
                    }
                    finish();
                }

            }
        }, 500);
    }

}
