/*
 * Developer settings screen with three controls. One flips the stored IS_TEST_URL preference,
 * which picks between two server roots. One flips the course-replay download type through
 * DevelopUtils. One deletes each cached course record together with its files. Labels are
 * refreshed right after each change. The server switch only takes effect after an app restart, as
 * its toast tells the user. The cached-course list is loaded in bindEvent and reused by the clear
 * button.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.utils.DevelopUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class DevelopActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvUrlRoot;
    private Button mBtnUrlroot;
    private TextView mTvDownloadType;
    private Button mBtnDownloadType;
    private TextView mTvDownloadSize;
    private Button mBtnClearDownloadDb;
    /**
     * Snapshot of the cached-course table from the last initDownloadSize call; the clear button
     * works on this list, not on a fresh query.
     */
    private List<CourseCacheInfo> mCourseCacheInfos;

    @Override
    public void initView() {
        initTopbarWithBackBtn("这里不是你该来的地方");
        mTvUrlRoot = (TextView) findViewById(R.id.tv_url_root);
        mTvDownloadType = (TextView) findViewById(R.id.tv_download_type);
        mTvDownloadSize = (TextView) findViewById(R.id.tv_download_DB_size);
        mBtnUrlroot = (Button) findViewById(R.id.btn_change_url_root);
        mBtnDownloadType = (Button) findViewById(R.id.btn_change_download_type);
        mBtnClearDownloadDb = (Button) findViewById(R.id.btn_clear_download_db);

        // The label follows the stored preference and falls back to the non-test root when
        // IS_TEST_URL has never been set.
        mTvUrlRoot.setText("当前服务器地址：" + (SPUtils.getBoolean("IS_TEST_URL", false) ? "http://a1.staging.example/" : "https://api.service.example/"));
    }

    @Override
    public void bindEvent() {
        mBtnUrlroot.setOnClickListener(this);
        mBtnDownloadType.setOnClickListener(this);
        mBtnClearDownloadDb.setOnClickListener(this);

        // Both labels are filled here, so mCourseCacheInfos is loaded before any clear click can
        // reach it.
        initDownloadType();
        initDownloadSize();
    }

    private void initDownloadType() {
        if (DevelopUtils.getDownloadType()) {
            mTvDownloadType.setText("当前课程回放下载类型：假数据（apk安装包），所有课程均可下载");
        } else {
            mTvDownloadType.setText("当前课程回放下载类型：真实数据（data、aac文件），有真实数据才可下载");
        }
    }

    /**
     * Reloads every CourseCacheInfo row and shows the row count, e.g. 3 after three courses were
     * cached, 0 after a clear.
     */
    private void initDownloadSize() {
        mCourseCacheInfos = SQLite.select()
                .from(CourseCacheInfo.class)
                .queryList();

        mTvDownloadSize.setText("缓存课程本地数据库表数据量：" + mCourseCacheInfos.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_change_url_root:
                // Reads the flag, negates it and writes it back; the label below is then rebuilt
                // from the newly stored value.
                SPUtils.putBoolean("IS_TEST_URL", !SPUtils.getBoolean("IS_TEST_URL", false));
                mTvUrlRoot.setText("当前服务器地址：" + (SPUtils.getBoolean("IS_TEST_URL", false) ? "http://a1.staging.example/" : "https://api.service.example/"));
                showToast("重启 app 后生效");
                break;

            case R.id.btn_change_download_type:
                DevelopUtils.setDownloadType();
                initDownloadType();
                break;

            case R.id.btn_clear_download_db:
                // For each record in the snapshot, its data, media and real-data files are deleted
                // first, then the database row.
                for (CourseCacheInfo mCourseCacheInfo : mCourseCacheInfos) {
                    LibFileUtils.deleteFile(mCourseCacheInfo.mDataFilePath);
                    LibFileUtils.deleteFile(mCourseCacheInfo.mMediaFilePath);
                    LibFileUtils.deleteFile(mCourseCacheInfo.mRealDataFilePath);

                    mCourseCacheInfo.delete();
                }
                // Re-querying refreshes both the snapshot and the count shown in the label.
                initDownloadSize();
                showToast("重启 app 后生效");
                break;
            default:
                break;
        }
    }
}
