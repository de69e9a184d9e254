/*
 * Lists the courseware files the current account has fully downloaded, and lets the user delete
 * them one at a time or in bulk. onCreate registers on EventBus and calls bindData. bindData reads
 * the first UserInfo row, queries that account's CourseWareInfo rows, and wraps the completed ones
 * into mCourseCacheDownloadInfos. The click handler and handleEvent both edit that list. Deleting
 * removes the file, resets mWareFileReadLength to 0 and saves the row, so the item fails the
 * completed-download test on the next load. bindData uses views and the adapter created in
 * initView, so those must already exist.
 */
package com.lorrebex.app.android.activity.user;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.user.CourseWareCachesAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.event.user.CourseWareCachesEvent;
import com.lorrebex.app.android.model.bean.user.CourseWareWrap;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.sql.manage.CourseWareInfo;
import com.lorrebex.app.android.sql.manage.CourseWareInfo_Table;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseWareCacheActivity extends BaseActivity implements View.OnClickListener {
    private View mBack;
    private RoundTextView mDeleteBtn;
    private TextView mRightBtn;
    private RecyclerView mRy;
    protected MultiStateView mMsv;
    private RoundTextView mAll;
    private CourseWareCachesAdapter mCourseWareCachesAdapter;
    /**
     * This list is what the adapter shows, and event positions index into it; bulk delete replaces
     * it with a new list.
     */
    private List<CourseWareWrap> mCourseCacheDownloadInfos = new ArrayList<>();
    private View mAllOrNoLl;
    protected DefaultLoadmoreView mDefaultLoadmoreView;
    private View mLine;
    private View mBottomLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_caches);
        EventBus.getDefault().register(this);
        bindData();
    }


    private void bindData() {
        String m1 = "";
        // querySingle yields the first UserInfo row or null; that row's account becomes the
        // mUserPhone filter.
        UserInfo user = SQLite.select().from(UserInfo.class).querySingle();
        if (user != null) {
            m1 = user.account;
        }
        List<CourseWareInfo> courseDownloadInfos = SQLite.select().from(CourseWareInfo.class).where(CourseWareInfo_Table.mUserPhone.eq(m1)).queryList();
        if (courseDownloadInfos.size() > 0) {
            for (int i = 0; i < courseDownloadInfos.size(); i++) {
                CourseWareInfo courseDownloadInfo = courseDownloadInfos.get(i);
                // 只显示已下载完成的课件
                if (courseDownloadInfo.mWareFileCountLength != 0) {
                    if (courseDownloadInfo.mWareFileCountLength == courseDownloadInfo.mWareFileReadLength) {
                        mMsv.setState(MultiStateView.PageState.CONTENT);
                        mCourseCacheDownloadInfos.add(new CourseWareWrap(courseDownloadInfo));

                    }
                }
            }
            if (mCourseCacheDownloadInfos.size() < 0) {
                mMsv.setState(MultiStateView.PageState.EMPTY);
            }
            // refreshData shows the empty state and hides the edit button when no row passed the
            // filter; isEditStata(false) starts the screen in view mode.
            refreshData();
            isEditStata(false);
        } else {
            mMsv.setState(MultiStateView.PageState.EMPTY);
        }
    }

    private void refreshData() {
        // The adapter receives the list only in the non-empty branch.
        if (mCourseCacheDownloadInfos.size() <= 0) {
            mMsv.setState(MultiStateView.PageState.EMPTY);
            mRightBtn.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mMsv.setState(MultiStateView.PageState.CONTENT);
            mCourseWareCachesAdapter.refreshDatas(mCourseCacheDownloadInfos);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.text2_right_top_bar:
                // The adapter's checkbox flag is the single source for which mode the right button
                // toggles to.
                if (mCourseWareCachesAdapter.isShowCheckbox()) {
                    isEditStata(false);
                } else {
                    isEditStata(true);
                }
                break;
            case R.id.all_or_no_course_cache_activity:
                boolean check = false;
                // The select-all button's own label carries the mode. Example: with 3 items and
                // the "select all" label, the adapter gets 3, the delete button reads "删除(3)", and
                // every item is checked. If the label matches neither string, check stays false,
                // so all items are cleared but the counter and label are left unchanged.
                if (getString(R.string.all_choosed_course_cache).equals(mAll.getText().toString())) {
                    mCourseWareCachesAdapter.setChoosedPosition(mCourseCacheDownloadInfos.size());
                    mDeleteBtn.setText("删除(" + mCourseCacheDownloadInfos.size() + ")");
                    check = true;
                } else if (getString(R.string.reset_all_cb_course_cache).equals(mAll.getText().toString())) {
                    mCourseWareCachesAdapter.setChoosedPosition(0);
                    mDeleteBtn.setText("删除");
                }
                for (CourseWareWrap courseCacheDownloadInfo : mCourseCacheDownloadInfos) {
                    courseCacheDownloadInfo.setCheck(check);
                }
                mCourseWareCachesAdapter.notifyDataSetChanged();
                break;
            case R.id.delete_course_cache_activity:
                // Unchecked items are collected into a new list instead of removed in place, so
                // the loop index stays valid. Checked items lose their file and have their read
                // length saved as 0.
                List<CourseWareWrap> temp = new ArrayList<>();
                for (int i = 0; i < mCourseCacheDownloadInfos.size(); i++) {
                    CourseWareWrap courseCacheDownloadInfo = mCourseCacheDownloadInfos.get(i);
                    if (courseCacheDownloadInfo.isCheck()) {
                        CourseWareInfo courseDownloadInfo = courseCacheDownloadInfo.getCourseWareInfo();
                        LibFileUtils.deleteFile(courseDownloadInfo.mRealWareFilePath);
                        courseDownloadInfo.mWareFileReadLength = 0;
                        courseDownloadInfo.save();
                    } else {
                        temp.add(courseCacheDownloadInfo);
                    }
                }
                mCourseCacheDownloadInfos = temp;
                refreshData();
                // Edit mode is left once nothing remains to edit.
                if (mCourseCacheDownloadInfos.size() == 0) {
                    isEditStata(false);
                }
                break;
        }
    }

    @Override
    public void initView() {
        mBottomLine = findViewById(R.id.fdj_line_bottom);
        mAll = (RoundTextView) findViewById(R.id.all_or_no_course_cache_activity);
        mLine = findViewById(R.id.all_or_no_line);
        mAllOrNoLl = findViewById(R.id.ll_selector);
        ((TextView) findViewById(R.id.text_top_bar)).setText(getString(R.string.course_ware_caches_title));
        mBack = findViewById(R.id.back_top_bar);
        mBack.setVisibility(View.VISIBLE);
        mRightBtn = (TextView) findViewById(R.id.text2_right_top_bar);
        mRightBtn.setText(getString(R.string.edit_course_cache));
        mRightBtn.setVisibility(View.VISIBLE);

        mRy = (RecyclerView) findViewById(R.id.ry_course_caches);
        mMsv = (MultiStateView) findViewById(R.id.msv_course_caches);
        mCourseWareCachesAdapter = new CourseWareCachesAdapter(this, R.layout.layout_course_ware);

        mMsv.setEmptyText(getResources().getString(R.string.no_course_ware_cache));
        mMsv.setEmptyImage(R.mipmap.default_icon_fail);

        mDeleteBtn = (RoundTextView) findViewById(R.id.delete_course_cache_activity);
    }

    /**
     * Delivered on the main thread, which the view updates below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseWareCachesEvent event) {
        int type = event.getType();
        switch (type) {
            case 0:
                // 删除单个缓存
                int p = event.getPosition();
                // p indexes mCourseCacheDownloadInfos directly, so it must be within range; get
                // throws otherwise.
                CourseWareWrap delete = mCourseCacheDownloadInfos.get(p);
                CourseWareInfo courseWareInfo =delete.getCourseWareInfo();
                // The file is deleted and the stored read length reset, which drops the row from
                // the completed-download filter.
                LibFileUtils.deleteFile(courseWareInfo.mRealWareFilePath);
                courseWareInfo.mWareFileReadLength=0;
                courseWareInfo.save();
                // The item is dropped from the list after the row is saved, keeping the list in
                // line with the rows that still pass the completed filter.
                mCourseCacheDownloadInfos.remove(p);

                refreshData();
                if (mCourseCacheDownloadInfos.size() == 0) {
                    isEditStata(false);
                }
                break;
            case 1:
                // 选中数量变化
                int position = event.getPosition();
                // Here position is the number of checked items. When it equals the list size,
                // every item is checked and the button switches to the reset label. Example: 2 of
                // 3 checked shows the select-all label and "删除(2)".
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
        }
    }


    @Override
    public void bindEvent() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRy.setLayoutManager(layoutManager);
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        // The footer must be set before the adapter is attached to the RecyclerView on the lines
        // below.
        mCourseWareCachesAdapter.setFootView(mDefaultLoadmoreView.getView());
        mRy.setItemAnimator(new DefaultItemAnimator());
        mRy.setAdapter(mCourseWareCachesAdapter);
        // All four clickable views share the onClick switch on view id.
        mBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param isEdit true -是编辑状态， false 是非编辑状态
     */
    private void isEditStata(boolean isEdit) {
        // Edit mode shows the item checkboxes and the select-all/delete bar, and relabels the
        // right button to cancel. View mode reverses all three, and onClick reads the checkbox
        // flag to decide which way to switch.
        if (isEdit) {
            mCourseWareCachesAdapter.setShowCheckbox(true);
            mCourseWareCachesAdapter.notifyDataSetChanged();
            mRightBtn.setText(getString(R.string.cancel_course_cache));
            mAllOrNoLl.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        } else {
            mCourseWareCachesAdapter.setShowCheckbox(false);
            mCourseWareCachesAdapter.notifyDataSetChanged();
            mRightBtn.setText(getString(R.string.edit_course_cache));
            mLine.setVisibility(View.GONE);
            mAllOrNoLl.setVisibility(View.GONE);
        }
    }
}
