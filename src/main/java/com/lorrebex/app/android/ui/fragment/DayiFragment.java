/*
 * Shows a single button that either launches another installed app or downloads that app's APK to
 * external storage. When the view is created, it deletes a leftover APK file and fixes the save
 * path. It then builds a DownLoadUtils whose listener writes progress and the result into the
 * button. onResume relabels the button depending on whether a launch intent exists. A click
 * repeats that check: it starts the app if found, and otherwise asks BaseActivity for
 * write-storage permission, whose grant callback starts the download.
 */
package com.lorrebex.app.android.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.utils.DownLoadUtils;
import com.lorrebex.app.android.utils.Utils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

public class DayiFragment extends BaseFragment implements View.OnClickListener {


    private TextView mGotoDayi;
    /**
     * Source of the APK; only the permission-granted callback in checkPermission uses it.
     */
    private String mDownloadUrl = "https://static.download.example/static/app/student/student_20160711_2.5.1.apk";
    /**
     * Absolute target file under the external storage root, assigned in onViewCreated and null
     * before that.
     */
    private String mSaveUrl;
    private DownLoadUtils mDownLoadUtils;
    private Intent mIntent;


    @Override
    public void initView() {
        mGotoDayi = (TextView) mContentView.findViewById(R.id.dayi_btn);
    }

    @Override
    public void bindEvent() {
        mGotoDayi.setOnClickListener(this);


    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_dayi;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the save path and downloader are set up, so the old file is gone before a
        // new APK is written next to it.
        deleteUnUselessApk();
        mSaveUrl = Environment.getExternalStorageDirectory() + "/dayijun.apk";

        // The callbacks write into mGotoDayi, so initView must already have run. onPostExecute
        // shows whatever string DownLoadUtils reports as its result and re-enables the button.
        mDownLoadUtils = new DownLoadUtils(getActivity(),new DownLoadUtils.AsyncListener() {
            @Override
            public void onProgressUpdate(int value) {
                mGotoDayi.setText("已下载" + value + "%");
            }

            @Override
            public void onPostExecute(String result) {
                mGotoDayi.setText(result);
                mGotoDayi.setEnabled(true);
            }

            @Override
            public void onCancelled() {
                mGotoDayi.setEnabled(true);
                mGotoDayi.setText("重新下载");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the label follows installs or uninstalls made while the
        // fragment was hidden; a null launch intent means the package is not installed.
        mIntent = getActivity().getPackageManager().getLaunchIntentForPackage("im.dayi.app.student");
        if (null == mIntent) {//检测是否安装
            mGotoDayi.setText("安装");
        }else {
            mGotoDayi.setText("打开");            
        }
    }

    private void checkPermission() {
        // Request code passed to checkMyPermission; the outcome arrives through the listener
        // rather than being matched against this code here.
        final int REQUEST_PERMISSIONS = 1;
        ((BaseActivity) getActivity()).checkMyPermission(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_PERMISSIONS,
                new BaseActivity.PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Utils.myLog("onPermissionGranted");
                        // The download starts only after WRITE_EXTERNAL_STORAGE is granted,
                        // because mSaveUrl is on external storage.
                        mDownLoadUtils.download(mDownloadUrl, mSaveUrl);
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getResources().getString(R.string.permission_denied));
                    }
                });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        switch (v.getId()) {

            case R.id.dayi_btn:
                // Looked up again instead of reusing mIntent, so the branch reflects the install
                // state at the moment of the click.
                Intent intent = getActivity().getPackageManager()
                        .getLaunchIntentForPackage("im.dayi.app.student");//检测是否安装
                if (null == intent) {
                    checkPermission();
                } else {
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Removes an older APK at a fixed external-storage path if it exists; does nothing when the
     * file is missing and ignores the delete result.
     */
    private void deleteUnUselessApk() {
        String path = Environment.getExternalStorageDirectory() + "/2.2.9fudaojun.apk";
        Utils.myLog(path + "--");
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

}
