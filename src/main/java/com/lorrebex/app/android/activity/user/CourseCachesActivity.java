/*
 * Lists the current user's finished course downloads and lets the user open, select and delete
 * them. onCreate registers with EventBus and then runs bindData, which reads the views and adapter
 * created in initView and the listeners attached in bindEvent. bindData queries the database,
 * keeps only completed records, and hands mCourseCacheDownloadInfos to the adapter through
 * refreshData. Selection changes and single-item removals arrive as CourseCachesEvent. Bulk
 * deletion and the edit toggle come from onClick, and onResume copies saved playback progress back
 * into the row that was last watched.
 */
package com.lorrebex.app.android.activity.user;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.ReviewActivity;
import com.lorrebex.app.android.adapter.user.CourseCachesAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.event.user.CourseCachesEvent;
import com.lorrebex.app.android.event.user.GoReviewEvent;
import com.lorrebex.app.android.model.bean.user.CourseCacheWrapper;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseCachesActivity extends BaseActivity implements View.OnClickListener {
    //课程缓存适配器
    private CourseCachesAdapter mCourseCacheAdapter;
    /**
     * The rows shown in the list, in query order. Delete replaces this list with a new one, so any
     * other holder of the old reference keeps stale rows.
     */
    List<CourseCacheWrapper> mCourseCacheDownloadInfos = new ArrayList<>();
    //列表
    private RecyclerView mRy;
    //头部编辑
    private TextView mRightBtn;
    //返回按钮
    private View mBack;
    //多页面加载控件
    protected MultiStateView mMsv;
    //下拉加载更多
    protected DefaultLoadmoreView mDefaultLoadmoreView;
    //底部全选按钮
    private RoundTextView mAll;
    //底部键
    private View mAllOrNoLl;
    /**
     * Divider above the bottom select/delete bar; it is shown and hidden together with mAllOrNoLl
     * in isEditStata.
     */
    private View mLine;
    //底部删除按钮
    private RoundTextView mDeleteBtn;

    @Override
    public void initView() {
        mAll = (RoundTextView) findViewById(R.id.all_or_no_course_cache_activity);
        mLine = findViewById(R.id.all_or_no_line);
        mAllOrNoLl = findViewById(R.id.ll_selector);
        ((TextView) findViewById(R.id.text_top_bar)).setText(getString(R.string.course_cache_title));
        mBack = findViewById(R.id.back_top_bar);
        mBack.setVisibility(View.VISIBLE);
        mRightBtn = (TextView) findViewById(R.id.text2_right_top_bar);
        mRightBtn.setText(getString(R.string.edit_course_cache));
        mRightBtn.setVisibility(View.VISIBLE);
        mRy = (RecyclerView) findViewById(R.id.ry_course_caches);
        mMsv = (MultiStateView) findViewById(R.id.msv_course_caches);
        // Created here rather than in bindEvent because bindData and the event handlers use the
        // adapter.
        mCourseCacheAdapter = new CourseCachesAdapter(this, R.layout.layout_course_cache);
        mMsv.setEmptyText(getResources().getString(R.string.no_course_cache));
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);
        mDeleteBtn = (RoundTextView) findViewById(R.id.delete_course_cache_activity);
    }

    @Override
    public void bindEvent() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRy.setLayoutManager(manager);
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mCourseCacheAdapter.setFootView(mDefaultLoadmoreView.getView());
        mRy.setItemAnimator(new DefaultItemAnimator());
        mRy.setAdapter(mCourseCacheAdapter);
        mBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goReview(GoReviewEvent event) {
        Bundle ex = new Bundle();
        ex.putString(SpKeyConstant.getLessonToken(), event.getToken());
        if ("1".equals(event.getIsshare())) {
            commonRequest(mServerApi.getShareCorseNum(event.getToken()), new SimpleCallBack<Object>() {

                @Override
                public void onNext(Object o) {
                    goToActivity(ReviewActivity.class, ex);
                }

                @Override
                public void onError() {
                    HostUtils.changeBackupHost();
                    initRequest();
                    goToActivity(ReviewActivity.class, ex);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            goToActivity(ReviewActivity.class, ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter keeps -1 as its watch position when no row has been opened, so only a row
        // the user actually played is refreshed.
        if (null != mCourseCacheAdapter && mCourseCacheAdapter.getWatchPosition() != -1) {
            int watchPosition = mCourseCacheAdapter.getWatchPosition();
            CourseCacheWrapper courseCacheWrapper = mCourseCacheAdapter.getData(watchPosition);
            // Progress written to the database while the lesson played is copied onto the
            // in-memory wrapper, and only that one item is redrawn.
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(courseCacheWrapper.getCourseCacheInfo().mLessonToken);
            LibUtils.myLog("onResume mCurrentProgress " + courseCacheInfo.mCurrentProgress + " mDuration " + courseCacheInfo.mDuration);
            courseCacheWrapper.getCourseCacheInfo().mCurrentProgress = courseCacheInfo.mCurrentProgress;
            courseCacheWrapper.getCourseCacheInfo().mDuration = courseCacheInfo.mDuration;
            mCourseCacheAdapter.notifyItemChanged(watchPosition);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_caches);
        EventBus.getDefault().register(this);

        bindData();
        initRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseCachesEvent event) {
        switch (event.getType()) {
            case 1:
                int position = event.getPosition();
                if (position == mCourseCacheDownloadInfos.size()) {
                    mAll.setText(getString(R.string.reset_all_cb_course_cache));
                } else {
                    mAll.setText(getString(R.string.all_choosed_course_cache));
                }
                if (position > 0) {
                    mDeleteBtn.setText("删除(" + position + ")");
                } else {
                    mDeleteBtn.setText("删除");
                }
                break;
            case 0:
                // The record stays in the database with its read lengths and progress reset to 0
                // and saved. It is removed only from the in-memory list.
                CourseCacheInfo courseCacheInfo = mCourseCacheDownloadInfos.get(event.getPosition()).getCourseCacheInfo();
                courseCacheInfo.mDataFileReadLength = 0L;
                courseCacheInfo.mMediaFileReadLength = 0L;
                courseCacheInfo.mStuMediaFileReadLength = 0L;
                courseCacheInfo.mCurrentProgress = 0L;
                courseCacheInfo.save();
                mCourseCacheDownloadInfos.remove(event.getPosition());
                refreshData();
                // With nothing left, edit mode is turned off so the checkbox bar does not stay
                // visible over an empty page.
                if (mCourseCacheDownloadInfos.size() == 0) {
                    isEditStata(false);
                }
                break;
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Uses the first UserInfo row as the current user; its account filters the cache records.
        UserInfo watchCurrentUser = SQLite.select().from(UserInfo.class).querySingle();
        String userPhone = "";
        if (null != watchCurrentUser) {
            userPhone = watchCurrentUser.account;
        }
        List<CourseCacheInfo> courseCacheInfos = SQLite.select().from(CourseCacheInfo.class)
                .where(CourseCacheInfo_Table.mUserPhone.eq(userPhone)).queryList();
        // An empty query result goes straight to the empty state; rows that all fail the checks
        // below reach the same state through refreshData.
        if (courseCacheInfos.size() > 0) {
            for (int i = 0; i < courseCacheInfos.size(); i++) {
                CourseCacheInfo courseCacheInfo = courseCacheInfos.get(i);
                LibUtils.myLog(courseCacheInfo.toString());
                // A record qualifies only if its data file length is non-zero and every media file
                // it has a URL for is completely read. The three URL branches below cannot
                // overlap, so each record is added at most once. A record with neither URL is
                // never added. For example, if only the teacher URL is set, with count 500 and
                // read 500, the record is listed.
                if (courseCacheInfo.mDataFileCountLength!=0) {
                    if (courseCacheInfo.mStuDownloadMediaFileUrl != null && courseCacheInfo.mDownloadMediaFileUrl != null) {
                        if (courseCacheInfo.mMediaFileCountLength == courseCacheInfo.mMediaFileReadLength && courseCacheInfo.mStuMediaFileCountLength == courseCacheInfo.mStuMediaFileReadLength) {
                            // A shared record ("1") is listed only while Utils.isMoreThanCTime
                            // reports false for its share time.
                            if (!"1".equals(courseCacheInfo.mIsShare)) {
                                mCourseCacheDownloadInfos.add(new CourseCacheWrapper(courseCacheInfo));
                            } else {
                                if (!Utils.isMoreThanCTime(courseCacheInfo.mShareTime)) {
                                    mCourseCacheDownloadInfos.add(new CourseCacheWrapper(courseCacheInfo));
                                }
                            }
                        }
                    }
                    if (courseCacheInfo.mStuDownloadMediaFileUrl != null && courseCacheInfo.mDownloadMediaFileUrl == null) {
                        if (courseCacheInfo.mStuMediaFileCountLength == courseCacheInfo.mStuMediaFileReadLength) {
                            if (!"1".equals(courseCacheInfo.mIsShare)) {
                                mCourseCacheDownloadInfos.add(new CourseCacheWrapper(courseCacheInfo));
                            } else {
                                if (!Utils.isMoreThanCTime(courseCacheInfo.mShareTime)) {
                                    mCourseCacheDownloadInfos.add(new CourseCacheWrapper(courseCacheInfo));
                                }
                            }
                        }
                    }
                    if (courseCacheInfo.mStuDownloadMediaFileUrl == null && courseCacheInfo.mDownloadMediaFileUrl != null) {
                        if (courseCacheInfo.mMediaFileCountLength == courseCacheInfo.mMediaFileReadLength) {
                            if (!"1".equals(courseCacheInfo.mIsShare)) {
                                mCourseCacheDownloadInfos.add(new CourseCacheWrapper(courseCacheInfo));
                            } else {
                                if (!Utils.isMoreThanCTime(courseCacheInfo.mShareTime)) {
                                    mCourseCacheDownloadInfos.add(new CourseCacheWrapper(courseCacheInfo));
                                }
                            }
                        }
                    }
                }
            }
            refreshData();
            // Starts in browse mode, with checkboxes and the bottom bar hidden.
            isEditStata(false);
        } else {
            mMsv.setState(MultiStateView.PageState.EMPTY);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The empty state also hides the edit button. This prevents edit mode from being entered
        // on an empty list. When the list is empty, the adapter is not handed the new list.
        if (mCourseCacheDownloadInfos.size() == 0) {
            mMsv.setState(MultiStateView.PageState.EMPTY);
            mRightBtn.setVisibility(View.GONE);
        } else {
            mRightBtn.setVisibility(View.VISIBLE);
            mCourseCacheAdapter.refreshDatas(mCourseCacheDownloadInfos);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.text2_right_top_bar:
                // The adapter's checkbox flag is the only record of edit mode, so the button
                // toggles it.
                if (mCourseCacheAdapter.isShowCheckbox()) {
                    isEditStata(false);
                } else {
                    isEditStata(true);
                }
                break;
            case R.id.all_or_no_course_cache_activity:
                boolean isAll=false;
                // The button's current label is the only record of whether everything is selected;
                // it is compared with the two string resources to decide. With 3 rows and the
                // "all" label, setChoosedPosition(3) runs, the caption becomes "删除(3)" and every
                // wrapper is checked. If the label matches neither, isAll stays false and all rows
                // are unchecked.
                if (getString(R.string.all_choosed_course_cache).equals(mAll.getText().toString())) {
                    mCourseCacheAdapter.setChoosedPosition(mCourseCacheDownloadInfos.size());
                    mDeleteBtn.setText("删除(" + mCourseCacheDownloadInfos.size() + ")");
                     isAll=true;
                } else if (getString(R.string.reset_all_cb_course_cache).equals(mAll.getText().toString())) {
                    mCourseCacheAdapter.setChoosedPosition(0);
                    mDeleteBtn.setText("删除");
                     isAll=false;
                }
                for(CourseCacheWrapper wrapper:mCourseCacheDownloadInfos){
                    wrapper.setCheck(isAll);
                }
                mCourseCacheAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_course_cache_activity:
                // Collects the unchecked rows, which become the new list after the loop, instead
                // of removing items during iteration.
                List<CourseCacheWrapper> courseCacheWrappers=new ArrayList<>();
                for (int i = 0; i < mCourseCacheDownloadInfos.size(); i++) {
                    CourseCacheWrapper courseCacheWrapper = mCourseCacheDownloadInfos.get(i);
                    if (courseCacheWrapper.isCheck()) {
                        CourseCacheInfo courseCacheInfo = courseCacheWrapper.getCourseCacheInfo();
                        // The data files are always deleted. A media file is deleted, and its read
                        // length reset, only when its URL is non-empty. The record is then saved
                        // with reset progress rather than removed.
                        LibFileUtils.deleteFile(courseCacheInfo.mDataFilePath);
                        LibFileUtils.deleteFile(courseCacheInfo.mRealDataFilePath);
                        if (!LibUtils.isNullOrEmpty(courseCacheInfo.mStuDownloadMediaFileUrl)) {
                            LibFileUtils.deleteFile(courseCacheInfo.mStuMediaFilePath);
                            courseCacheInfo.mStuMediaFileReadLength = 0L;
                        }
                        if (!LibUtils.isNullOrEmpty(courseCacheInfo.mDownloadMediaFileUrl)) {
                            LibFileUtils.deleteFile(courseCacheInfo.mMediaFilePath);
                            courseCacheInfo.mMediaFileReadLength = 0L;
                        }
                        courseCacheInfo.mDataFileReadLength = 0L;
                        courseCacheInfo.mCurrentProgress = 0L;
                        courseCacheInfo.save();
                    }else {
                        courseCacheWrappers.add(courseCacheWrapper);
                    }
                }
                // Replacing the list also changes what select-all counts and what type-0 events
                // index into.
                mCourseCacheDownloadInfos=courseCacheWrappers;
                refreshData();
                if (mCourseCacheDownloadInfos.size() == 0) {
                    isEditStata(false);
                }
                break;
        }
    }


    /**
     * 课程缓存编辑与完成切换状态
     */
    private void isEditStata(boolean isEdit) {
        // Edit mode shows the checkboxes, switches the header to "cancel" and shows the bottom
        // bar. Leaving it reverses all three. Both branches redraw every row because the checkbox
        // visibility of every row changes.
        if (isEdit) {
            mCourseCacheAdapter.setShowCheckbox(true);
            mCourseCacheAdapter.notifyDataSetChanged();
            mRightBtn.setText(getString(R.string.cancel_course_cache));
            mAllOrNoLl.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        } else {
            mCourseCacheAdapter.setShowCheckbox(false);
            mCourseCacheAdapter.notifyDataSetChanged();
            mRightBtn.setText(getString(R.string.edit_course_cache));
            mLine.setVisibility(View.GONE);
            mAllOrNoLl.setVisibility(View.GONE);
        }
    }
}
