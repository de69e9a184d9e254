/*
 * Developer screen for toggling the server root flag, toggling the replay download mode and wiping
 * the course cache table. Server and mode come from SPUtils and DevelopUtils; the cache count
 * comes from a DBFlow query whose result list is kept in mCourseCacheInfos. The clear button
 * reuses that list, so initDownloadSize must run before it is pressed.
 */
package com.lorrebex.app.android.activity.develop;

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
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class DevelopActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvUrlRoot;
    private TextView mTvDownloadType;
    private TextView mTvDownloadSize;
    private Button mBtnUrlroot;
    private Button mBtnDownloadType;
    private Button mBtnClearDownloadDb;

    /**
     * Filled by initDownloadSize and walked by the clear action to find the files to remove.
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

        // A flag that has never been set counts as false, which shows the production address.
        boolean is_test_url = SPUtils.getBoolean("IS_TEST_URL", false);
        String urlRoot = "http://test.service.example/";
        String urlRoot2 = is_test_url ? urlRoot : "https://api.service.example/";
        String t = "当前服务器地址：" + urlRoot2;
        mTvUrlRoot.setText(t);
    }

    @Override
    public void bindEvent() {
        mBtnUrlroot.setOnClickListener(this);
        mBtnDownloadType.setOnClickListener(this);
        mBtnClearDownloadDb.setOnClickListener(this);

        initDownloadType();
        initDownloadSize();
    }

    private void initDownloadType() {
        //初始化当前下载模式
        if (DevelopUtils.getDownloadType()) {
            //为真，假数据
            mTvDownloadType.setText("当前课程回放下载类型：假数据（apk安装包），所有课程均可下载");
        } else {
            mTvDownloadType.setText("当前课程回放下载类型：真实数据（data、aac文件），有真实数据才可下载");
        }
    }

    private void initDownloadSize() {
        // Loads every row, not just a count, because the clear action needs each row's file paths.
        mCourseCacheInfos = SQLite.select()
                .from(CourseCacheInfo.class)
                .queryList();
        String text = "缓存课程本地数据库表数据量：" + mCourseCacheInfos.size();
        mTvDownloadSize.setText(text);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_url_root:
                // testUrl holds the value before the toggle, so the label below uses !testUrl to
                // show the newly stored choice; the change only takes effect after a restart.
                boolean testUrl = SPUtils.getBoolean("IS_TEST_URL", false);
                SPUtils.putBoolean("IS_TEST_URL", !testUrl);
                String urlRoot = "http://test.service.example/";
                String urlRoot2 = !testUrl ? urlRoot : "https://api.service.example/";
                String t = "当前服务器地址：" + urlRoot2;
                mTvUrlRoot.setText(t);
                showToast("重启 app 后生效");
                break;
            case R.id.btn_change_download_type:
                DevelopUtils.setDownloadType();
                // Reads the mode again after the toggle so the label matches what DevelopUtils now
                // reports.
                initDownloadType();
                break;
            case R.id.btn_clear_download_db:
                // For each cached course the data, media and real data files are deleted before
                // its row, then the table is queried again so the count and the list reflect what
                // is left.
                for (CourseCacheInfo i : mCourseCacheInfos) {
                    LibFileUtils.deleteFile(i.mDataFilePath);
                    LibFileUtils.deleteFile(i.mMediaFilePath);
                    LibFileUtils.deleteFile(i.mRealDataFilePath);
                    i.delete();
                }
                initDownloadSize();
                showToast("重启 app 后生效");
                break;
        }
    }


}
