/*
 * Shows a splash advertisement with a skip countdown before the main screen, and refreshes the
 * cached ad image for a later launch. onCreate shows the image file whose path an earlier download
 * saved under LAST_AD and starts the once-per-second countdown runnable. It then downloads the
 * first banner record's image, and only a completed download replaces LAST_AD. Sharing pauses the
 * countdown while NewsShareDialog is open. A "com.share.ad" broadcast ends the screen, first
 * reporting a recorded "weixincircle" share success to the server.
 */
package com.lorrebex.app.android.activity.main;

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
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.model.bean.login.TeacherBannerListData;
import com.lorrebex.app.android.model.bean.main.DownImageInfo;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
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

    private SimpleDraweeView     mIv;
    private RoundTextView        mTvSkip;
    /**
     * Countdown length in ticks. onCreate raises it from 3 to 4 when an image is shown, which
     * gives one silent first tick and then the labels 2, 1 and 0 one second apart.
     */
    private int                  mAdTime          = 3;
    private RoundTextView        mTvShare;
    private String               mFilePath;
    private String               mFileName;
    /**
     * Banner list received as AD_DATA. Only the first record is used, both for the download and as
     * the shared image URL.
     */
    private TeacherBannerListData      mData;
    /**
     * Registered in initView and unregistered in onDestroy, so both calls must stay paired.
     */
    private AdToHomeBroadcast    mAdToHomeBroadcast       = new AdToHomeBroadcast();
    private RelativeLayout       mLayout;
    /**
     * Receives QQ share results through onActivityResult. Cancelling shows no toast.
     */
    IUiListener                  qqShareListener          = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            showToast("分享成功");
        }

        @Override
        public void onError(UiError e) {
            showToast("系统错误，请重新尝试");
        }

    };

    @Override
    public void initView() {
        mTvShare = findViewById(R.id.tv_share);
        mTvSkip  = findViewById(R.id.tv_skip);
        mIv      = findViewById(R.id.iv);
        mLayout  = findViewById(R.id.rl_detail);
        // Only senders holding the custom permission can deliver "com.share.ad" to this receiver.
        registerReceiver(mAdToHomeBroadcast, new IntentFilter(
                "com.share.ad"), "com.lorrebex.app.android.custom.permission", null);
    }

    @Override
    public void bindEvent() {
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the pending tick first so the countdown does not also open MainActivity
                // after the skip.
                handler.removeCallbacks(runnable);

                goToActivity(MainActivity.class);

                finish();
            }
        });
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the share as started from the ad screen; the broadcast receiver clears the
                // flag again.
                Constants.isAdShare = true;
                NewsShareDialog newsShareDialog = new NewsShareDialog(AdActivity.this);
                newsShareDialog.setShareImage(mFilePath, mFileName, mData.getRecords().get(0).getImage());
                newsShareDialog.show();
                // Kept so ShareAdSuc can send this URL once the share broadcast arrives.
                SPUtils.putString("SHARE_AD_URL", mData.getRecords().get(0).getImage());
                // isClick is reset here and read on dismiss. If nothing sets it while the dialog
                // is open, the countdown resumes from the current mCount.
                Constants.isClick = false;
                handler.removeCallbacks(runnable);
                newsShareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!Constants.isClick) {
                            handler.post(runnable);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the Tencent SDK, which calls qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

    public class AdToHomeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            Constants.isAdShare = false;
            String     type  = SPUtils.getString("SHARE_TYPE", "");
            boolean sucShare = SPUtils.getBoolean("SHARE_SUC", false);
            // Only a recorded successful share of type "weixincircle" is reported. Any other type,
            // or no success, goes straight to MainActivity.
            if (sucShare && type.equals("weixincircle")) {
                ShareAdSuc();
            } else{
                goToActivity(MainActivity.class);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is removed so no tick runs after destruction, and SHARE_SUC is reset so an
        // old success is not reported for a later share.
        unregisterReceiver(mAdToHomeBroadcast);
        handler.removeCallbacks(runnable);
        SPUtils.putBoolean("SHARE_SUC",false);
        super.onDestroy();
    }

    /**
     * Returns true only when the path names an existing file. A null path makes the File
     * constructor throw, which is caught and gives false.
     */
    public boolean fileIsExists(String strFile) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        initRequest();
        // LoadingActivity.enter supplies AD_DATA. The check below needs at least one record with a
        // non-null image.
        mData = getIntent().getExtras().getParcelable("AD_DATA");
        if (mData != null && mData.getRecords() != null && mData.getRecords().size() >0 && mData.getRecords().get(0).getImage() != null) {
            // LAST_AD holds the path of the last completed download. When that file is gone, no ad
            // is shown this time.
            String lastImage = SPUtils.getString("LAST_AD", "");
            if (!fileIsExists(lastImage)) {
                goToActivity(MainActivity.class);
                finish();
            } else {
                File adFile = new File(lastImage);
                Uri fileUri = Uri.fromFile(adFile);
                // The share dialog uses the file shown on screen, not the one being downloaded.
                mFilePath = adFile.getParent() + File.separator;
                mFileName = adFile.getName();
                if (!LibUtils.isNullOrEmpty(lastImage)) {
                    mIv.setImageURI(fileUri);
                    // With the default 3 this becomes 4, so the screen closes about three seconds
                    // after this post.
                    mAdTime++;
                    handler.post(runnable);
                } else {
                    goToActivity(MainActivity.class);
                    finish();
                }
            }
            // Runs for every valid AD_DATA, even after finish() above, so a missing or outdated
            // file is replaced for the next launch.
            downLoadImg(mData.getRecords().get(0).getImage());
        } else {
            goToActivity(MainActivity.class);
            finish();
        }
    }

    private void downLoadImg(final String image) {
        // If permission is denied nothing is downloaded, and LAST_AD keeps its previous path.
        checkMyPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The timestamp name gives each download a new file; earlier files are not deleted
                // here.
                final String fileName = System.currentTimeMillis() + ".png";
                final String filePath = Environment.getExternalStorageDirectory() + "/lorrebex/.adimg/";
                HttpDownManager manager = HttpDownManager.getInstance();
                DownImageInfo info = new DownImageInfo(image, filePath + fileName);
                HttpProgressOnNextListener listener = new HttpProgressOnNextListener() {
                    @Override
                    public void updateProgress(long readLength, long countLength) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        HostUtils.changeBackupHost();
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Saving the path only on completion means a partly written file is never
                        // picked up by onCreate.
                        SPUtils.putString("LAST_AD", filePath + fileName);
                    }

                    @Override
                    public void onStart() {

                    }
                };
                info.setListener(listener);
                manager.startDown(info);
            }

            @Override
            public void onPermissionDenied() {

            }
        });

    }

// 设置一个Runnable，系统会每隔1秒调度这个Runnable
    private final Runnable runnable = new Runnable() {

        @Override

        public void run() {

            try {

                // The repost comes before the checks, so an exception still keeps the timer
                // running; the final tick removes this pending post.
                handler.postDelayed(this, 1000);
                // The first tick only counts, so the label first changes one second after the
                // post.
                if (mCount < 1) {
                    mCount++;
                    return;
                }
                // With mAdTime 4: mCount 1 shows "跳过 2", 2 shows "跳过 1", and 3 shows "跳过 0" and
                // becomes 4. That matches mAdTime in the same run and opens MainActivity.
                if (mCount <= (mAdTime - 1)) {
                    mTvSkip.setText((String.valueOf("跳过 " + Integer.toString(mAdTime - 1 - mCount++))));
                }
                if (mCount == mAdTime) {
                    goToActivity(MainActivity.class);
                    handler.removeCallbacks(runnable);
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    };

    /**
     * Never reset, so a countdown resumed after the share dialog continues from where it stopped.
     */
    private int  mCount   = 0;

    private void ShareAdSuc() {
        String ShareType = SPUtils.getString("SHARE_TYPE", "");
        String adUrl = SPUtils.getString("SHARE_AD_URL", "");
        // Without a request client nothing is reported and the screen leaves at once.
        if (mServerApi == null) {
            goToActivity(MainActivity.class);
            finish();
            return;
        }
        commonRequest(mServerApi.getShareActivity(adUrl, ShareType), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError() {
                // Switches to the backup host and rebuilds the request client. Only onComplete
                // leaves the screen.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {
                goToActivity(MainActivity.class);
                finish();
            }
        });
    }


    /**
     * Created on the thread that builds the activity. It is declared after runnable, but runnable
     * only reads it when it runs.
     */
    private Handler               handler = new Handler();
}
