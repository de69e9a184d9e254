/*
 * First-run introduction screen: a pager of three GuideFragment pages with a dot indicator and a
 * skip button to MainActivity. onCreate picks a tablet or phone layout and deletes a leftover
 * upgrade APK from external storage. Until PRIVACY_POLICY is stored as true, initView shows a
 * privacy dialog. Its ondis callback deletes the stored UserInfo row and closes the screen, so
 * LoadingActivity treats the next launch as a first run again.
 */
package com.lorrebex.app.android.activity.main;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.fragment.main.GuideFragment;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ViewPagerIndicator;
import com.lorrebex.app.android.widget.WelcomePageBuilder;
import com.lorrebex.app.android.widget.dialog.PrivacyPolicyDialog;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;

public class GuideActivity extends BaseActivity {
    private boolean mIsPad;
    private ViewPager mVp;
    private ViewPagerIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsPad = Utils.isPad(this);
        if (mIsPad){
            setContentView(R.layout.activity_guide_pad);
        }else {
            setContentView(R.layout.activity_guide);
        }
        initRequest();
        // 清除用于升级而下载的apk
        String filePath = Environment.getExternalStorageDirectory() + "/2.7.8fudaojun.apk";
        File apkFile = new File(filePath);
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    @Override
    public void initView() {
        mVp = (ViewPager) findViewById(R.id.vp_guide_activity);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.indicator_guide_activity);
        if (Utils.isPad(this)){
            // On tablets the dots get a 6 dp radius and a spacing of one diameter plus 20 dp, for
            // example 12 dp + 20 dp = 32 dp.
            int radius = (int) LibCalcUtil.dp2px(this,6);
            mIndicator.setRadius(radius);
            mIndicator.setSpacing((int) (radius*2+LibCalcUtil.dp2px(this,20)));
        }
        if (!SPUtils.getBoolean("PRIVACY_POLICY", false)) {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(mContext, new PrivacyPolicyDialog.OnDisClickListener() {
                @Override
                public void ondis() {
                    // Reads the single UserInfo row, or null when none exists.
                    UserInfo userInfo = new Select().from(UserInfo.class)
                            .querySingle();
                    if (userInfo != null) {
                        userInfo.delete();
                    }
                    finish();
                }
            });
            // Non-cancelable, so the back key cannot close the dialog and skip the policy choice.
            privacyPolicyDialog.setCancelable(false);
            privacyPolicyDialog.show();
        }

    }

    @Override
    public void bindEvent() {
        WelcomePageBuilder build = new WelcomePageBuilder(this, mVp, mIndicator);
        build.addPage(GuideFragment.getInstance(0));
        build.addPage(GuideFragment.getInstance(1));
        build.addPage(GuideFragment.getInstance(2));
        build.build();
        findViewById(R.id.tv_skip_guide_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping goes to MainActivity through clearAndGoToActivityNoAnimation.
                clearAndGoToActivityNoAnimation(MainActivity.class);
            }
        });
    }

}
