/*
 * Shows the handouts of one lesson and drives their downloads. onCreate takes the list from the
 * launching extras, or fetches it by lesson token, or shows the empty state. A row click then
 * opens, pauses or starts that row's download through a controller kept per position. Progress and
 * failures come back as EventBus events on the main thread, which either rewrite the row's status
 * text directly or rebind the row. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.lorrebex.app.android.activity.course.info;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.graphics.Color;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.course.UpdateDownWareEvent;
import com.lorrebex.app.android.model.bean.user.CourseWareBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.download.DownloadWareController;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.materialcalendarview.CourseWareAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程讲义：列出一节课的讲义（PDF_BUNDLE，没有时按 LESSON_TOKEN 请求），点击下载、暂停下载，
 * 下载完成后点击用系统应用打开 pdf。下载进度由 UpdateDownWareEvent 在主线程更新。
 */
public class CourseWareActivity extends BaseActivity {

    private static final int REQUEST_STORAGE = 1;

    private RecyclerView mRy;
    private MultiStateView mMsv;
    private CourseWareAdapter mAdapter;
    private String mLessonToken;
    /**
     * Empty rather than null, so controllers still get a value when no stored user row exists.
     */
    private String mPhone = "";
    /**
     * Replaced as a whole by the bundled or fetched list; event positions and mControllers keys
     * both index into it.
     */
    private List<CourseWareBean> mWares = new ArrayList<>();
    // One controller per row, so a running download can be paused by the same controller.
    private Map<Integer, DownloadWareController> mControllers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_ware);
        initRequest();
        EventBus.getDefault().register(this);
        // querySingle takes one UserInfo row; its account is handed to every controller created
        // later.
        UserInfo user = SQLite.select().from(UserInfo.class).querySingle();
        if (user != null) {
            mPhone = user.account;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLessonToken = bundle.getString("LESSON_TOKEN");
            ArrayList<CourseWareBean> wares = bundle.getParcelableArrayList("PDF_BUNDLE");
            // An empty bundled list counts as absent, so the lesson token is used to fetch
            // instead.
            if (wares != null && wares.size() > 0) {
                mWares = wares;
            }
        }
        if (mWares.size() > 0) {
            showWares();
        } else if (mLessonToken != null) {
            getCourseWare(mLessonToken);
        } else {
            mMsv.setState(MultiStateView.PageState.EMPTY);
        }
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn("课程讲义");
        mRy = (RecyclerView) findViewById(R.id.ry_course_ware);
        mMsv = (MultiStateView) findViewById(R.id.msv_course_ware);
        mMsv.setEmptyText("本节课暂无讲义");
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
        mAdapter = new CourseWareAdapter(R.layout.item_course_ware);
        mRy.setLayoutManager(new LinearLayoutManager(this));
        mRy.setAdapter(mAdapter);
    }

    @Override
    public void bindEvent() {
        mAdapter.setOnWareItemClick(new CourseWareAdapter.OnWareItemClick() {
            @Override
            public void onItemClick(final int position, CourseWareBean data) {
                final DownloadWareController controller = getController(position, data);
                // The order matters: a finished file opens, a running download pauses, and
                // anything else (new or paused) starts once storage permission is granted.
                if (controller.isWareDownloadComplete()) {
                    openPdf(controller.getWareInfo().getSavePath());
                } else if (controller.isDownloading()) {
                    controller.pause();
                    // Rebinds the row, replacing any progress text that handleEvent wrote straight
                    // into the view.
                    mAdapter.notifyItemChanged(position);
                } else {
                    checkMyPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE,
                            new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    controller.download();
                                }

                                @Override
                                public void onPermissionDenied() {
                                    showToast(getString(R.string.permission_denied));
                                }
                            });
                }
            }
        });
    }

    /**
     * Controllers are cached by row position, so repeated clicks on a row reuse one controller and
     * can pause what it started; a failure event drops the entry so the next click builds a fresh
     * one.
     */
    private DownloadWareController getController(int position, CourseWareBean data) {
        DownloadWareController controller = mControllers.get(position);
        if (controller == null) {
            controller = new DownloadWareController(mPhone, data, position);
            mControllers.put(position, controller);
        }
        return controller;
    }

    private void getCourseWare(String lessonToken) {
        commonRequest(mServerApi.getCourseWare(lessonToken), new SimpleCallBack<List<CourseWareBean>>() {
            @Override
            public void onNext(List<CourseWareBean> wares) {
                if (wares == null || wares.size() == 0) {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                    return;
                }
                mWares = wares;
                showWares();
            }

            @Override
            public void onError() {
                // A failure switches to the backup host and rebuilds the request object through
                // initRequest, so later requests use the other host; this screen shows the error
                // state and does not retry.
                HostUtils.changeBackupHost();
                initRequest();
                mMsv.setState(MultiStateView.PageState.ERROR);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showWares() {
        mMsv.setState(MultiStateView.PageState.CONTENT);
        mAdapter.refreshDatas(mWares);
    }

    /**
     * Progress (type 0) shows the percentage on the row; 100 or a failure rebinds the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UpdateDownWareEvent event) {
        int position = event.getPosition();
        // Positions outside the current list are ignored, so an event cannot index past mWares.
        if (position < 0 || position >= mWares.size()) {
            return;
        }
        if (event.getType() == UpdateDownWareEvent.UPDATE_PROGERSS) {
            String progress = event.getProgress();
            // At "100" the row is rebound instead of patched, letting the adapter draw the
            // finished state.
            if ("100".equals(progress)) {
                mAdapter.notifyItemChanged(position);
                return;
            }
            // Only a row currently laid out has a holder; for any other row this is null and the
            // update is skipped.
            RecyclerView.ViewHolder holder = mRy.findViewHolderForAdapterPosition(position);
            if (holder != null && progress != null && !progress.isEmpty()) {
                TextView state = (TextView) holder.itemView.findViewById(R.id.courseware_down_state);
                state.setTextColor(Color.parseColor("#F26355"));
                state.setText("下载中 " + progress + "%");
            }
        } else {
            // Any type other than progress is treated as a failure; dropping the controller makes
            // the next click create a new one.
            mControllers.remove(position);
            showToast("讲义下载失败，请重试");
            mAdapter.notifyItemChanged(position);
        }
    }

    private void openPdf(String path) {
        if (path == null || !new File(path).exists()) {
            showToast("讲义文件不存在");
            return;
        }
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.lorrebex.app.android.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // Grants the receiving viewer read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("没有可以打开pdf的应用");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching the closing
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
