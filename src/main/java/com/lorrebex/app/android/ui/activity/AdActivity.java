/*
 * Shows a splash advertisement and then opens CourseActivity. onCreate reads the banner data
 * passed under "AD_DATA" and displays the image cached at the path stored as "LAST_AD". It then
 * starts a one-second Handler tick that counts down on the skip button. Whenever banner data is
 * present, it also downloads the current banner image and stores its path under "LAST_AD", so each
 * launch shows an image fetched on an earlier launch. Skipping, running out the countdown, or the
 * "com.share.ad" broadcast after a share ends the screen. Sharing pauses the countdown and may
 * first report the share to the server.
 */
package com.lorrebex.app.android.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.DownImageInfo;
import com.lorrebex.app.android.model.bean.SingleBannerData;
import com.lorrebex.app.android.model.bean.TeacherBannerListData;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.activity.homepage.CourseActivity;
import com.lorrebex.app.android.utils.Constants;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.widget.NewsShareDialog;
import com.lorrebex.fudaojunlib.download.HttpDownManager;
import com.lorrebex.fudaojunlib.download.HttpProgressOnNextListener;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class AdActivity extends BaseActivity {

    private SimpleDraweeView mIv;
    private RelativeLayout mLayout;
    /**
     * Number of countdown ticks. onCreate raises it from 3 to 4 when an image is shown, which
     * offsets the silent first tick of runnable.
     */
    private int mAdTime = 3;
    private RoundTextView mTvShare;
    private RoundTextView mTvSkip;
    /**
     * Only the first record's image is used, both for sharing and for the download.
     */
    private TeacherBannerListData mData;
    private AdToHomeBroadcast mAdToHomeBroadcast = new AdToHomeBroadcast();
    /**
     * Directory, with a trailing separator, and file name of the cached image on screen; both are
     * handed to the share dialog.
     */
    private String mFilePath;
    private String mFileName;


    @Override
    public void initView() {
        mTvShare = (RoundTextView) findViewById(R.id.tv_share);
        mTvSkip = (RoundTextView) findViewById(R.id.tv_skip);
        mIv = (SimpleDraweeView) findViewById(R.id.iv);
        mLayout = (RelativeLayout) findViewById(R.id.rl_detail);
        // Paired with unregisterReceiver in onDestroy; AdToHomeBroadcast decides where the screen
        // goes after a share.
        registerReceiver(mAdToHomeBroadcast, new IntentFilter("com.share.ad"));
    }

    @Override
    public void bindEvent() {
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the queued tick so the countdown cannot navigate a second time after the
                // skip.
                handler.removeCallbacks(runnable);
                goToActivity(CourseActivity.class);
                finish();
            }
        });

        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.isAdShare = true;
                NewsShareDialog newsShareDialog = new NewsShareDialog(AdActivity.this);
                // mFilePath and mFileName name the cached image shown on screen, not the one being
                // downloaded.
                newsShareDialog.setShareImage(mFilePath, mFileName, mData.getRecords().get(0).getImage());
                newsShareDialog.show();
                // Saved so ShareAdSuc can report which image was shared.
                SPUtils.putString("SHARE_AD_URL", mData.getRecords().get(0).getImage());
                Constants.isClick = false;
                // Pauses the countdown while the dialog is open; mTick is kept, so posting
                // runnable again resumes from the same count.
                handler.removeCallbacks(runnable);
                newsShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The countdown resumes only if Constants.isClick is still false on
                        // dismiss; otherwise the screen stays until the broadcast arrives.
                        if (!Constants.isClick) {
                            handler.post(runnable);
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives QQ share results routed through onActivityResult; a cancelled share shows nothing.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            showToast("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            showToast("系统错误，请重新尝试");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mAdToHomeBroadcast);
        handler.removeCallbacks(runnable);
        // Resets the success flag so a later ad screen's broadcast does not see this share as
        // successful.
        SPUtils.putBoolean("SHARE_SUC", false);
        super.onDestroy();
    }

    /***
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        // Any exception, for example from a null path, is reported as a missing file.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Ticks elapsed; the first tick only moves this from 0 to 1 and shows no number.
     */
    private int mTick = 0;

    private Handler handler = new Handler();
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The next tick is queued before the work below, which is why reaching the end
                // must call removeCallbacks to cancel it.
                handler.postDelayed(this, 1000);
                if (mTick < 1) {
                    mTick++;

                } else {
                    // With mAdTime 4, successive ticks set the skip text to "跳过 2", "跳过 1" and "跳过
                    // 0", moving mTick from 1 up to 4. The fourth check then matches mTick ==
                    // mAdTime and navigates.
                    if (mTick <= mAdTime - 1) {
                        mTvSkip.setText(String.valueOf("跳过 " + Integer.toString((mAdTime - 1) - mTick++)));
                    }
                    if (mTick == mAdTime) {
                        goToActivity(CourseActivity.class);
                        handler.removeCallbacks(runnable);
                        finish();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        initRequest();
        // getExtras() is expected to be non-null; only the parcelable inside is null-checked.
        mData = getIntent().getExtras().getParcelable("AD_DATA");
        // Missing data of any kind skips both the ad and the download.
        if (mData == null || mData.getRecords() == null || mData.getRecords().size() <= 0 || mData.getRecords().get(0).getImage() == null) {
            goToActivity(CourseActivity.class);
            finish();

        } else {
            // The download below runs whether or not a cached image exists, so the first launch
            // without a cache still fetches an image for the next one.
            String mLastAd = SPUtils.getString("LAST_AD", "");
            if (!fileIsExists(mLastAd)) {
                goToActivity(CourseActivity.class);
                finish();
            } else {
                File file = new File(mLastAd);
                Uri uri = Uri.fromFile(file);
                // The path is split because the share dialog takes the directory and the file name
                // separately.
                mFilePath = file.getParent() + File.separator;
                mFileName = file.getName();
                if (!LibUtils.isNullOrEmpty(mLastAd)) {
                    mIv.setImageURI(uri);
                    // The extra tick offsets the silent first tick, so the skip text still counts
                    // 2, 1, 0.
                    mAdTime++;
                    handler.post(runnable);
                } else {
                    goToActivity(CourseActivity.class);
                    finish();
                }
            }
            /**
             * 下载文件
             */
            downLoadImg(mData.getRecords().get(0).getImage());
        }
    }

    /**
     * Asks for external-storage write permission and only downloads once it is granted. A refusal
     * does nothing, so "LAST_AD" keeps pointing at the previous image.
     */
    private void downLoadImg(final String imageUri) {
        checkMyPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // A timestamped name gives each download its own file.
                final String fileName = System.currentTimeMillis() + ".png";
                final String filePath = Environment.getExternalStorageDirectory() + "/lorrebex/.adimg/";
                HttpDownManager instance = HttpDownManager.getInstance();
                DownImageInfo info = new DownImageInfo(imageUri, filePath + fileName);
                info.setListener(new HttpProgressOnNextListener() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete() {
                        // "LAST_AD" changes only when a download completes, so a failed download
                        // leaves the earlier image in use.
                        SPUtils.putString("LAST_AD", filePath + fileName);
                    }

                    @Override
                    public void updateProgress(long readLength, long countLength) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
                instance.startDown(info);
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    /**
     * Reports the shared image URL and share type to the server, then leaves for CourseActivity.
     * Without mServerApi it navigates right away.
     */
    private void ShareAdSuc() {
        String shareType = SPUtils.getString("SHARE_TYPE", "");
        String shareAdUrl = SPUtils.getString("SHARE_AD_URL", "");
        if (mServerApi == null) {
            goToActivity(CourseActivity.class);
            finish();
        } else {
            commonRequest(mServerApi.getShareActivity(shareAdUrl, shareType), new SimpleCallBack<Object>() {
                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onComplete() {
                    // Navigation happens only here; onError does nothing, so a failed report
                    // leaves this screen open.
                    goToActivity(CourseActivity.class);
                    finish();
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Handles the "com.share.ad" broadcast. Only a successful share of type "weixincircle" is
     * reported to the server; every other case goes straight to CourseActivity.
     */
    public class AdToHomeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constants.isAdShare = false;
            String shareType = SPUtils.getString("SHARE_TYPE", "");
            boolean aBoolean = SPUtils.getBoolean("SHARE_SUC", false);
            if (aBoolean && shareType.equals("weixincircle")) {
                ShareAdSuc();
            } else {
                goToActivity(CourseActivity.class);
                finish();
            }
        }
    }
}
