/*
 * Lists the course caches stored for the user in the UserInfo table and lets the user delete them.
 * onCreate sets the layout, subscribes to EventBus and calls bindData. bindData queries that
 * user's CourseCacheInfo rows, keeps only completed downloads in mCourseCacheDownloadInfos and
 * hands that list to CourseCachesAdapter. Edit mode, toggled from the top bar, shows checkboxes
 * plus select-all and delete buttons. A deletion zeroes the record's read lengths and progress and
 * saves it, which keeps it out of the list on later loads. CourseCachesEvent posts arrive on the
 * main thread and report single deletions and changes in the selected count, and onResume reloads
 * progress for the row the adapter reports through getWatchPosition.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.CourseCachesAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.CourseCachesEvent;
import com.lorrebex.app.android.model.bean.CourseCacheWrapper;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.ui.view.DefaultLoadmoreView;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the back, edit, select-all and delete views, and onClick tells
 * them apart by view id.
 */
public class CourseCachesActivity extends BaseActivity implements View.OnClickListener {

    // 课程缓存适配器
    private CourseCachesAdapter mCourseCacheAdapter;
    /**
     * Top bar text button that toggles edit mode; isEditStata switches its label between the edit
     * and cancel strings.
     */
    private TextView mRightBtn;
    /**
     * Select-all button, visible only in edit mode; onClick chooses between selecting and clearing
     * all by comparing its current text with two string resources, so the label doubles as the
     * selection state.
     */
    private TextView mLeftBtn;
    /**
     * Delete button, visible only in edit mode; it removes every checked cache.
     */
    private View mDeleteBtn;
    /**
     * Back arrow, hidden while edit mode is on so the top bar shows the select-all button instead.
     */
    private View mBack;

    /**
     * 加载更多view
     */
    protected DefaultLoadmoreView mDefaultLoadmoreView;

    /**
     * 数据加载界面
     */
    protected MultiStateView mMsv;

    /**
     * Vertical list of cache rows, fed by mCourseCacheAdapter from mCourseCacheDownloadInfos.
     */
    private RecyclerView mRy;
    // 课程缓存数据
    List<CourseCacheWrapper> mCourseCacheDownloadInfos = new ArrayList<CourseCacheWrapper>();

    /**
     * Looks up the views and builds the adapter. bindData dereferences mMsv and
     * mCourseCacheAdapter, so these assignments must happen before it runs.
     */
    @Override
    public void initView() {
        TextView textTopBar = (TextView) findViewById(R.id.text_top_bar);
        textTopBar.setText(getString(R.string.course_cache_title));

        mBack = findViewById(R.id.back_top_bar);
        mBack.setVisibility(View.VISIBLE);

        mRightBtn = (TextView) findViewById(R.id.text2_right_top_bar);
        mRightBtn.setText(getString(R.string.edit_course_cache));
        mRightBtn.setVisibility(View.VISIBLE);

        mLeftBtn = (TextView) findViewById(R.id.tv_top_bar_left);
        mLeftBtn.setText(getString(R.string.all_choosed_course_cache));

        mRy = (RecyclerView) findViewById(R.id.ry_course_caches);
        mMsv = (MultiStateView) findViewById(R.id.msv_course_caches);

        mCourseCacheAdapter = new CourseCachesAdapter(this, R.layout.layout_course_cache);

        // Text and image shown when bindData or refreshData switches the state view to EMPTY.
        mMsv.setEmptyText(getResources().getString(R.string.no_course_cache));
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);

        mDeleteBtn = findViewById(R.id.delete_course_cache_activity);
    }

    /**
     * Attaches a vertical layout manager, a load-more footer and the adapter to the list, then
     * routes all four buttons to onClick.
     */
    @Override
    public void bindEvent() {

        // 设置主体部分RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRy.setLayoutManager(manager);
        // 加载更多
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mCourseCacheAdapter.setFootView(mDefaultLoadmoreView.getView());
        mRy.setItemAnimator(new DefaultItemAnimator());
        mRy.setAdapter(mCourseCacheAdapter);

        mBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);

    }

    /**
     * 返回时候刷新数据
     *
     */
    @Override
    protected void onResume() {
        // getWatchPosition returns -1 when no row is tracked. Otherwise the saved progress and
        // duration for that row are copied into the in-memory record, and only that row is redrawn
        // so it matches the database.
        super.onResume();
        if (mCourseCacheAdapter != null && mCourseCacheAdapter.getWatchPosition() != -1) {
            int position = mCourseCacheAdapter.getWatchPosition();
            CourseCacheWrapper data = mCourseCacheAdapter.getData(position);

            // The lesson token is the key used to fetch the stored record for this row.
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(data.getCourseCacheInfo().mLessonToken);
            LibUtils.myLog("onResume mCurrentProgress " + courseCacheInfo.mCurrentProgress + " mDuration " + courseCacheInfo.mDuration);
            data.getCourseCacheInfo().mCurrentProgress = courseCacheInfo.mCurrentProgress;
            data.getCourseCacheInfo().mDuration = courseCacheInfo.mDuration;
            mCourseCacheAdapter.notifyItemChanged(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes before the list is loaded; onDestroy unregisters to match.
        setContentView(R.layout.activity_course_caches);
        EventBus.getDefault().register(this);
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Type 0 removes the cache at the event's position. Type 1 carries the new selected count in
     * the position field. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseCachesEvent event) {
        switch (event.getType()) {
            case 0:
                // 删除单个缓存
                int position = event.getPosition();
                // The position indexes mCourseCacheDownloadInfos directly, which lines up with the
                // adapter because refreshData passes this same list. Only the stored lengths and
                // progress are zeroed here, so the record fails the completeness check in bindData
                // on the next load.
                CourseCacheInfo courseCacheInfo = mCourseCacheDownloadInfos.get(position).getCourseCacheInfo();
                courseCacheInfo.mDataFileReadLength = 0l;
                courseCacheInfo.mMediaFileReadLength = 0l;
                courseCacheInfo.mCurrentProgress = 0l;
                courseCacheInfo.save();
                // Later rows shift down by one, so positions taken before this removal no longer
                // match.
                mCourseCacheDownloadInfos.remove(position);
                refreshData();
                // 如果全部删完则退出编辑模式
                if (mCourseCacheDownloadInfos.size() == 0) {
                    // Leaves edit mode once nothing remains, which hides the select-all and delete
                    // buttons.
                    isEditStata(false);
                }
                break;
            case 1:
                // 选中数量变化
                int currentPosition = event.getPosition();
                // The position field is compared with the list size as a count. For example, 3 of
                // 3 selected switches the button to the clear-all label, and 2 of 3 switches it
                // back to select-all.
                if (currentPosition == mCourseCacheDownloadInfos.size()) {
                    mLeftBtn.setText(getString(R.string.reset_all_cb_course_cache));
                } else {
                    mLeftBtn.setText(getString(R.string.all_choosed_course_cache));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // 绑定数据
        UserInfo userInfo = SQLite.select().from(UserInfo.class).querySingle();
        // When no UserInfo row exists, phone keeps this initial value and is still used as the
        // query filter.
        String phone = "";
        if (userInfo != null) {
            phone = userInfo.account;
        }
        List<CourseCacheInfo> courseCacheInfos = SQLite.select().from(CourseCacheInfo.class).where(CourseCacheInfo_Table.mUserPhone.eq(phone)).queryList();
        if (courseCacheInfos.size() > 0) {
            for (int i = 0; i < courseCacheInfos.size(); i++) {
                CourseCacheInfo courseCacheInfo = courseCacheInfos.get(i);
                LibUtils.myLog(courseCacheInfo.toString());
                // Keeps only completed downloads: both total lengths must be non-zero and each
                // read length must equal its total. For example, data 100/100 with media 500/500
                // is listed, while media 300/500, or a record whose totals are 0, is skipped.
                if (courseCacheInfo.mDataFileCountLength != 0 && courseCacheInfo.mMediaFileCountLength != 0 &&  courseCacheInfo.mDataFileCountLength == courseCacheInfo.mDataFileReadLength && courseCacheInfo.mMediaFileCountLength == courseCacheInfo.mMediaFileReadLength) {
                    CourseCacheWrapper courseCacheDownloadInfo = new CourseCacheWrapper(courseCacheInfo);
                    mCourseCacheDownloadInfos.add(courseCacheDownloadInfo);
                }
            }
            // If rows exist but none is complete, the list stays empty and refreshData shows the
            // EMPTY state.
            refreshData();
            // 刷新数据之后退出编辑模式
            isEditStata(false);
        } else {
            // This branch is reached only when the user has no cache rows at all.
            mMsv.setState(MultiStateView.PageState.EMPTY);
        }
    }

    /**
     * 刷新数据
     *
     */
    private void refreshData() {
        // An empty list shows the state view's empty page instead of being passed to the adapter.
        if (mCourseCacheDownloadInfos.size() == 0) {
            mMsv.setState(MultiStateView.PageState.EMPTY);
        } else {
            mCourseCacheAdapter.refreshDatas(mCourseCacheDownloadInfos);
        }
    }

    /**
     * Back closes the activity. The right button toggles edit mode depending on whether checkboxes
     * are shown. The left button selects or clears all rows, and delete removes the checked
     * caches.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.text2_right_top_bar:
                if (mCourseCacheAdapter.isShowCheckbox()) {
                    isEditStata(false);
                } else {
                    isEditStata(true);
                }
                break;
            case R.id.tv_top_bar_left:
                boolean isChecked = false;
                // The action depends only on the button's current label. If the label matches
                // neither string, every row is unchecked and the adapter's count is left as it
                // was.
                if (getString(R.string.all_choosed_course_cache).equals(mLeftBtn.getText().toString())) {
                    isChecked = true;
                    // The count is set to the full size here and to 0 below, matching the
                    // comparison made for type 1 events.
                    mCourseCacheAdapter.setChoosedPosition(mCourseCacheDownloadInfos.size());
                } else if (getString(R.string.reset_all_cb_course_cache).equals(mLeftBtn.getText().toString())) {
                    isChecked = false;
                    mCourseCacheAdapter.setChoosedPosition(0);
                }
                // Every wrapper gets the same flag, then the whole list is redrawn.
                for (CourseCacheWrapper courseCacheWrapper : mCourseCacheDownloadInfos) {
                    courseCacheWrapper.setCheck(isChecked);
                }
                mCourseCacheAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_course_cache_activity:
                // Collects the unchecked rows into a new list and swaps it in after the loop, so
                // removals never shift indices while iterating.
                List<CourseCacheWrapper> courseCacheDownloadInfos = new ArrayList<CourseCacheWrapper>();
                for (int i = 0; i < mCourseCacheDownloadInfos.size(); i++) {
                    CourseCacheWrapper courseCacheWrapper = mCourseCacheDownloadInfos.get(i);
                    if (courseCacheWrapper.isCheck()) {
                        CourseCacheInfo courseCacheInfo = courseCacheWrapper.getCourseCacheInfo();
                        // Each checked row's data, media and real data files are deleted from
                        // disk. Its stored lengths and progress are then zeroed and saved, so
                        // bindData will not list it again.
                        LibFileUtils.deleteFile(courseCacheInfo.mDataFilePath);
                        LibFileUtils.deleteFile(courseCacheInfo.mMediaFilePath);
                        LibFileUtils.deleteFile(courseCacheInfo.mRealDataFilePath);
                        courseCacheInfo.mDataFileReadLength = 0l;
                        courseCacheInfo.mMediaFileReadLength = 0l;
                        courseCacheInfo.mCurrentProgress = 0l;
                        courseCacheInfo.save();
                    } else {
                        courseCacheDownloadInfos.add(courseCacheWrapper);
                    }
                }
                // The field now points at the new list. refreshData passes it to the adapter, or
                // shows the empty page when every row was checked.
                mCourseCacheDownloadInfos = courseCacheDownloadInfos;
                refreshData();
                // 如果全部删完则退出编辑模式
                if (mCourseCacheDownloadInfos.size() == 0) {
                    isEditStata(false);
                }
                break;
        }
    }

    /**
     * 是否准备删除状态
     *
     */
    private void isEditStata(boolean isEditState) {
        // true enters edit mode: checkboxes appear, the right button shows cancel, select-all and
        // delete become visible, and back is hidden. false reverses each of these. Both paths
        // redraw the whole list because every row's checkbox visibility changes.
        if (isEditState) {
            mCourseCacheAdapter.setShowCheckbox(true);
            mCourseCacheAdapter.notifyDataSetChanged();
            mRightBtn.setText(getString(R.string.cancel_course_cache));
            mLeftBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.GONE);
        } else {
            mCourseCacheAdapter.setShowCheckbox(false);
            mCourseCacheAdapter.notifyDataSetChanged();
            mRightBtn.setText(getString(R.string.edit_course_cache));
            mLeftBtn.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.GONE);
            mBack.setVisibility(View.VISIBLE);
        }
    }
}
