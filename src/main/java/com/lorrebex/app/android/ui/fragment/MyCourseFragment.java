/*
 * Shows one category of lessons, waiting or done, in a paged list and opens CourseInfoActivity for
 * a tapped lesson. onCreateView reads the category from the arguments and registers with EventBus;
 * setAdapter reads the stored UserInfo to give the adapter the current user id. refreshData loads
 * page mPage of getCourse and shows an audition view or the empty state when page 1 is empty. On a
 * pull-down of the waiting list, it sends the user to ForceTestActivity if no test is on record.
 * Becoming visible, a readTeacherComment event and the retry hooks all reload from page one.
 */
package com.lorrebex.app.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.CourseAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.event.CourseEvent;
import com.lorrebex.app.android.model.bean.Courses;
import com.lorrebex.app.android.model.bean.LessonsBean;
import com.lorrebex.app.android.model.bean.calculateBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.ui.activity.CourseInfoActivity;
import com.lorrebex.app.android.ui.activity.ForceTestActivity;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseFragment extends BaseRecyclerViewFragment {
    private static final String COURSE_TYPE = "course_type";
    /**
     * Zero-based categories; refreshData sends them plus one, so WAIT_COURSE requests course type
     * 1 and DONE_COURSE type 2.
     */
    public static final int WAIT_COURSE = 0;
    public static final int DONE_COURSE = 1;

    private CourseAdapter mCourseAdapter;
    private int mCategory = 0;
    private int mPage = 1;
    private boolean mIsFirstIn = true;
    /**
     * User id captured when the adapter is built; 0 when no UserInfo row exists.
     */
    private int mUserId;
    /**
     * Becomes true once a completed test is found, after which later pull-downs skip the test
     * check.
     */
    private boolean mHaveTest;
    private UserInfo mUserInfo;

    public static MyCourseFragment getInstance(int category) {
        MyCourseFragment guideFragment = new MyCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COURSE_TYPE, category);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must be set before any refresh or init, since both branch on the category.
        mCategory = getArguments().getInt(COURSE_TYPE);
        initRequest();
        // Guarded because onCreateView can run more than once for the same instance, and EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void silentRefresh() {
        refreshData(true);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever the page becomes visible in the pager; refreshData skips the request
        // while mServerApi is still null.
        if (isVisibleToUser) {
            refreshData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserInfo != null && mCourseAdapter != null && mUserId != mUserInfo.userId) {
            mCourseAdapter.setUserId(mUserInfo.userId);
        }
    }

    @Override
    protected BaseAdapter setAdapter() {
        // querySingle returns the first stored UserInfo row, or null when none exists, in which
        // case the adapter gets user id 0.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
        mUserId = 0;
        if (mUserInfo != null) {
            mUserId = mUserInfo.userId;
        }
        mCourseAdapter = new CourseAdapter(R.layout.item_course, mCategory, mUserId);
        // Load-more starts disabled and is enabled only after a full page is received.
        mCourseAdapter.setEnableLoadMore(false);

        mCourseAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LessonsBean lessonsBean = mCourseAdapter.getData(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("LESSON_BEAN", lessonsBean);
                // Tells the detail screen whether the lesson belongs to the current user by
                // comparing its student id with mUserId.
                bundle.putBoolean("ID_IS_EQUAL", mUserId == mCourseAdapter.getData(position).getStudent_id());
                goToActivity(CourseInfoActivity.class, bundle, "BUNDLE");

            }

            @Override
            public void onFootViewClick(View view, View clickView) {
            }
        });
        return mCourseAdapter;
    }

    @Override
    protected void init() {
        setSrlMartinTopToZero();
        if (mCategory == WAIT_COURSE) {
            mMsv.setEmptyImage(R.mipmap.default_icon_lesson);
            mMsv.setEmptyText("暂时没有待上课程");
        } else {
            mMsv.setEmptyImage(R.mipmap.default_icon_lesson);
            mMsv.setEmptyText("暂时没有完成课程");
        }

    }

    @Override
    protected void refreshData(final boolean isPullDown) {
        if (isPullDown) {
            mPage = 1;
        }
        if (mServerApi != null) {
            // mCategory + 1 turns the fragment's zero-based category into the server's course
            // type.
            commonRequest(mServerApi.getCourse(mCategory + 1, mPage), new SimpleCallBack<Courses>() {
                @Override
                public void onNext(Courses courses) {

                    List<LessonsBean> list = courses.getLessons();
                    // An empty later page just switches load-more off. An empty first page shows
                    // the audition view when the stored user has the audition right, and the empty
                    // state otherwise.
                    if (list.size() == 0) {
                        if (mPage != 1) {
                            mCourseAdapter.setEnableLoadMore(false);
                        } else {
                            UserInfo userInfo = new Select().from(UserInfo.class)
                                    .querySingle();
                            if (userInfo != null && userInfo.canAudition) {//当前用户有试听权利
                                Utils.myLog("试听特权");
                                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.default_canaudit_view, null);
                                mMsv.setCanAuditView(inflate);
                            } else {
                                mMsv.setState(MultiStateView.PageState.EMPTY);
                            }
                        }
                    } else {
                        // Hides the default empty view, if the view tree contains it, before
                        // switching to content.
                        if (mMsv.findViewById(R.id.prl_default_empty_view) != null) {
                            mMsv.findViewById(R.id.prl_default_empty_view).setVisibility(View.GONE);
                        }
                        mMsv.setState(MultiStateView.PageState.CONTENT);
                        // A full page means more may follow. For example, page_size 20 with 20
                        // lessons advances mPage and enables load-more, while 12 lessons mark the
                        // last page.
                        if (courses.getPage_size() == list.size()) {
                            mPage++;
                            mCourseAdapter.setEnableLoadMore(true);
                            setRefreshWhenEnter(false);
                        } else {
                            mCourseAdapter.setEnableLoadMore(false);
                        }
                        if (isPullDown) {

                            // Only a pull-down of the waiting list checks for a completed test,
                            // and only until one has been found.
                            if (mCategory == WAIT_COURSE && !mHaveTest) {
                                // A stored ALREADY_TEST_AUDIO flag counts as having tested,
                                // without reading the database.
                                if (SPUtils.getBoolean("ALREADY_TEST_AUDIO", false)) {//试听中记录
                                    mHaveTest = true;
                                } else {
                                    TestResult testResult = new Select().from(TestResult.class)
                                            .querySingle();
                                    // When no TestResult row exists, one is saved with testDone
                                    // false, so later reads find a row.
                                    if (testResult == null) {
                                        testResult = new TestResult();
                                        testResult.testDone = false;
                                        testResult.save();
                                    }
                                    mHaveTest = testResult.testDone;
                                    // A stored audio result also counts as tested, even when
                                    // testDone is false.
                                    if (testResult.audioResult != null) {
                                        mHaveTest = true;
                                    }
                                }
                                if (!mHaveTest) {
                                    // Returning here skips refreshDatas and the indicator reset,
                                    // because the user is sent on to ForceTestActivity.
                                    clearAndGoToActivity(ForceTestActivity.class);
                                    return;
                                }
                            }
                            mCourseAdapter.refreshDatas(list);
                        } else {
                            mCourseAdapter.appendDatas(list);
                        }
                    }
                    if (isPullDown) {
                        mSrl.setRefreshing(false);
                    } else {
                        scrollListener.finished();
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError() {
                    // A failed pull-down stops the spinner and shows the no-network state. A
                    // failed load-more marks the footer as failed, if it exists, and releases the
                    // scroll listener.
                    if (isPullDown) {
                        mSrl.setRefreshing(false);
                        mMsv.setState(MultiStateView.PageState.NONETWORKING);

                    } else {
                        if (mDefaultLoadmoreView != null) {

                            mDefaultLoadmoreView.setError();
                        }
                        scrollListener.finished();
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread because it reloads views; actions other than readTeacherComment
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseEvent courseEvent) {

        switch (courseEvent.getAction()) {
            case "readTeacherComment":
                refreshData(true);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private calculateBean getIntFormStr(String leaveSeconds, int startIndex) {
        String dateStr;
        Integer intFormStr;
        int indexDate;
        if (startIndex == 0) {
            indexDate = leaveSeconds.indexOf(".");
            dateStr = leaveSeconds.substring(0, indexDate);
        } else {
            indexDate = leaveSeconds.indexOf(".", startIndex + 1);
            if (indexDate == -1) {
                dateStr = leaveSeconds.substring(startIndex + 1);
            } else {
                dateStr = leaveSeconds.substring(startIndex + 1, indexDate);
            }
        }

        intFormStr = Integer.parseInt(dateStr);
        calculateBean calculateBean = new calculateBean(indexDate, intFormStr);
        return calculateBean;
    }

    @Override
    public void whenError() {
        refreshData(true);
    }

    @Override
    public void whenNoNetwork() {
        refreshData(true);
    }


}
