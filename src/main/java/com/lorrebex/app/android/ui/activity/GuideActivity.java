/*
 * Runs the first-launch guide: it picks a phone or tablet layout, builds a three-page pager with
 * an indicator, and lets a skip button jump to the course screen. It can also fetch update info
 * from the server and compare the returned version with the hard-coded "2.2.9" one dotted part at
 * a time. If the server's version is newer, it shows an UpdateDialog. A tap in that dialog asks
 * for storage write permission, and the dialog starts its download only once permission is
 * granted.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.UpdateBean;
import com.lorrebex.app.android.model.bean.calculateBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.activity.homepage.CourseActivity;
import com.lorrebex.app.android.ui.fragment.GuideFragment;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.UpdateDialog;
import com.lorrebex.app.android.widget.ViewPagerIndicator;
import com.lorrebex.app.android.widget.WelcomePageBuilder;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mVp;
    private ViewPagerIndicator mIndicator;
    private boolean mIsPad;
    private UpdateDialog.MyClickListener mlistener;
    private UpdateDialog mUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsPad = Utils.isPad(this);
        if (mIsPad) {
            setContentView(R.layout.activity_guide_pad);
        } else {
            setContentView(R.layout.activity_guide);

        }
        initRequest();
        // Remove the installer of the current version left over from a previous update
        String path = Environment.getExternalStorageDirectory() + "/2.2.9fudaojun.apk";

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void initView() {

        mVp = (ViewPager) findViewById(R.id.vp_guide_activity);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator_guide_activity);

        // On tablets the dots get a 6dp radius and a spacing of 20dp plus one dot diameter; if
        // dp2px maps 1dp to 2px, that is radius 12 and spacing 40 + 24 = 64.
        if (Utils.isPad(this)) {
            int radiu = (int) LibCalcUtil.dp2px(this, 6);
            mIndicator.setRadius(radiu);
            mIndicator.setSpacing((int) (LibCalcUtil.dp2px(this, 20) + radiu * 2));
        }
    }

    @Override
    public void bindEvent() {

        // The three GuideFragment pages, numbered 0 to 2, are all added before build is called.
        WelcomePageBuilder welcomePageBuilder = new WelcomePageBuilder(this, mVp, mIndicator);
        welcomePageBuilder.addPage(GuideFragment.getInstance(0));
        welcomePageBuilder.addPage(GuideFragment.getInstance(1));
        welcomePageBuilder.addPage(GuideFragment.getInstance(2));
        welcomePageBuilder.build();

        findViewById(R.id.tv_skip_guide_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to the GrowingIO agent before navigating.
                VdsAgent.onClick(this, v);
                clearAndGoToActivityNoAnimation(CourseActivity.class);
            }
        });
    }

    private void getUpadateInfo() {


        // A null bean is ignored and completion or error does nothing, so the guide carries on
        // whatever the server answers.
        commonRequest(mServerApi.getUpdateInfo("com.lorrebex.app.android"), new SimpleCallBack<UpdateBean>() {
            @Override
            public void onNext(UpdateBean updateBean) {

                if (updateBean != null) {
                    compareVersion(updateBean.getVerson_name(), updateBean);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
    }

    private void checkPermission() {
        // Request code 1 tags this storage request; the download starts only if a dialog has
        // already been created.
        int REQUEST_PERMISSIONS = 1;
        checkMyPermission(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_PERMISSIONS, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (mUpdateDialog != null) {
                    mUpdateDialog.downLoad();
                }
            }

            @Override
            public void onPermissionDenied() {
                showToast(getResources().getString(R.string.permission_denied));
            }
        });
    }

    private void showUpadateDialog(UpdateBean data) {

        // The dialog's button is routed through checkPermission, so no download starts before
        // permission is granted.
        mlistener = new UpdateDialog.MyClickListener() {

            @Override
            public void click() {
                checkPermission();


            }
        };

        mUpdateDialog = new UpdateDialog(this, R.style.MyDialog, mlistener);

        mUpdateDialog.show(data);
    }


    // Shows the update dialog when the server version is newer than the installed one
    private void compareVersion(String nowVersion, UpdateBean data) {
        // Equal strings skip parsing. Otherwise up to three parts are compared numerically from
        // the left: a smaller local part opens the dialog, and a larger one ends the check.
        // Against "2.3.0" the parts 2/2 then 2/3 show the dialog; against "2.2.10" the third parts
        // 9/10 do too.
        String version = "2.2.9";
        if (!version.equals(nowVersion)) {

            calculateBean bean = getIntFormStr(version, 0);

            calculateBean nowBean = getIntFormStr(nowVersion, 0);

            if (bean.getNumber() < nowBean.getNumber()) {

                showUpadateDialog(data);
            } else if (bean.getNumber() == nowBean.getNumber()) {
                bean = getIntFormStr(version, bean.getIndex());
                nowBean = getIntFormStr(nowVersion, nowBean.getIndex());
                if (bean.getNumber() < nowBean.getNumber()) {
                    showUpadateDialog(data);
                } else if (bean.getNumber() == nowBean.getNumber()) {
                    bean = getIntFormStr(version, bean.getIndex());
                    nowBean = getIntFormStr(nowVersion, nowBean.getIndex());
                    if (bean.getNumber() < nowBean.getNumber()) {

                        showUpadateDialog(data);
                    }

                }
            }
        }
    }

    /**
     * Returns one part's number and the index of the dot ending it. Start 0 reads up to the first
     * dot; any other start reads from after that dot to the next one, or to the end, giving index
     * -1. For "2.2.9", start 0 gives 2 with index 1, start 1 gives 2 with index 3, and start 3
     * gives 9 with index -1.
     */
    private calculateBean getIntFormStr(String versionStr, int beginIndex) {

        int index;
        String secondIntStr;
        if (beginIndex == 0) {
            index = versionStr.indexOf(".");
            secondIntStr = versionStr.substring(0, index);
        } else {

            index = versionStr.indexOf(".", beginIndex + 1);

            if (index == -1) {
                secondIntStr = versionStr.substring(beginIndex + 1);
            } else {
                secondIntStr = versionStr.substring(beginIndex + 1, index);
            }

        }
        Integer integer = Integer.parseInt(secondIntStr);

        calculateBean bean = new calculateBean(index, integer);

        return bean;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        }
    }
}
