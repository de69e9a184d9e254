/*
 * Offers one button that either opens an installed companion app or downloads its installer.
 * onResume labels the button by checking whether a launch intent exists for that package. A click
 * launches the app if one exists; otherwise it asks the host BaseActivity for storage-write
 * permission and then has DownLoadUtils fetch the installer to external storage. The download
 * callbacks write progress, the result or a retry label back onto the same button.
 */
package com.lorrebex.app.android.fragment.old;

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

import java.io.File;

public class DayiFragment extends BaseFragment implements View.OnClickListener {
    private String mDownloadUrl = "https://static.tutor.example/static/app/student/student_20160711_2.5.1.apk";
    /**
     * Absolute external-storage path that the installer is written to; set in onViewCreated before
     * any download can start.
     */
    private String mSaveUrl;
    private DownLoadUtils mDownLoadUtils;
    private TextView mGotoDayi;
    private Intent mIntent;

    @Override
    public int initLayout() {
        return R.layout.fragment_dayi;
    }

    @Override
    public void initView() {
        mGotoDayi = (TextView) mContentView.findViewById(R.id.dayi_btn);
    }

    @Override
    public void bindEvent() {
        mGotoDayi.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deleteUnUselessApk();
        mSaveUrl = Environment.getExternalStorageDirectory() + "/dayijun.apk";
        // Progress shows as a percentage label. Completion shows the result string and re-enables
        // the button, and cancellation re-enables it with a retry label.
        mDownLoadUtils = new DownLoadUtils(getActivity(), new DownLoadUtils.AsyncListener() {
            @Override
            public void onProgressUpdate(int progress) {
                mGotoDayi.setText("已下载" + progress + "%");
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
        // Checked on every resume, so the label switches from install to open once the app has
        // been installed and the user returns.
        mIntent = getActivity().getPackageManager().getLaunchIntentForPackage("im.dayi.app.student");
        if (mIntent == null) {
            mGotoDayi.setText("安装");
        } else {
            mGotoDayi.setText("打开");
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.dayi_btn:

                // The launch intent is looked up again at click time instead of reusing mIntent,
                // so the choice follows the current install state.
                Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("im.dayi.app.student");
                if (launchIntent == null) {
                    checkPermission();

                } else {
                    startActivity(launchIntent);
                }
                break;
        }
    }

    private void checkPermission() {
        ((BaseActivity) getActivity()).checkMyPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1, new BaseActivity.PermissionListener() {

            @Override
            public void onPermissionGranted() {
                Utils.myLog("onPermissionGranted");
                mDownLoadUtils.download(mDownloadUrl, mSaveUrl);
            }

            @Override
            public void onPermissionDenied() {
                showToast(getResources().getString(R.string.permission_denied));
            }
        });
    }

    //删除旧版本遗留的安装包
    private void deleteUnUselessApk() {
        String mUnusefulApkName = Environment.getExternalStorageDirectory() + "/2.7.8fudaojun.apk";
        Utils.myLog(mUnusefulApkName + "--");
        File file = new File(mUnusefulApkName);
        // An absent file is simply skipped.
        if (file.exists()) {
            file.delete();
        }
    }
}
