/*
 * Shows one paged list of the user's lessons, either waiting or completed, chosen by the category
 * that getInstance stores in the arguments. Each load goes through refreshData, which asks the
 * server for category mCategory + 1 at page mPage. A pull-down resets to page 1 and replaces the
 * adapter's items, while a load-more appends them. A reload from page 1 happens when the page
 * becomes visible, on silentRefresh, on a retry from the state view, and on a "readTeacherComment"
 * CourseEvent. For waiting lessons, a pull-down first checks the stored test state and leaves for
 * ForceTestActivity when no test has been done. The user id comes from the single local UserInfo
 * row and is passed to the adapter so each item can be compared with the current user.
 */
package com.lorrebex.app.android.fragment.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.CourseInfoActivity;
import com.lorrebex.app.android.activity.user.setting.ForceTestActivity;
import com.lorrebex.app.android.adapter.course.CourseAdapter;
import com.lorrebex.app.android.base.BaseAdapter;
import com.lorrebex.app.android.base.BaseRecyclerViewFragment;
import com.lorrebex.app.android.base.BaseViewHolder;
import com.lorrebex.app.android.event.course.CourseEvent;
import com.lorrebex.app.android.model.bean.course.Courses;
import com.lorrebex.app.android.model.bean.course.calculateBean;
import com.lorrebex.app.android.model.bean.course.info.LessonsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.TestResult;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseFragment extends BaseRecyclerViewFragment {
    /**
     * Bundle key that getInstance writes and onCreateView reads back.
     */
    private static final String COURSE_TYPE = "course_type"; // 状态的参数

    /**
     * Either WAIT_COURSE or DONE_COURSE; the request sends it as mCategory + 1, so 0 becomes 1 and
     * 1 becomes 2.
     */
    private int mCategory = 0; // 课程状态，比如待上课程，完成课程

    /**
     * Next page to request; it is reset to 1 on a pull-down and advanced only after a full page
     * arrives.
     */
    private int mPage = 1;

    private boolean mIsFirstIn = true; // 是否第一次刷新

    private CourseAdapter mCourseAdapter;
    /**
     * Once true, later pull-downs skip the test lookup for the rest of this fragment's life.
     */
    private boolean mHaveTest;

    public static final int WAIT_COURSE = 0; // 待上的课
    public static final int DONE_COURSE = 1; // 完成的课
    private UserInfo mUserInfo;
    /**
     * User id cached from UserInfo; it stays 0 when no UserInfo row exists.
     */
    private int mUserId;

    /**
     * 根据状态创建 Fragment
     */
    public static MyCourseFragment getInstance(int type) {
        // Any value other than WAIT_COURSE takes the completed-lesson branch in init.
        MyCourseFragment fragment = new MyCourseFragment();
        Bundle args = new Bundle();
        args.putInt(COURSE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Arguments are expected to be set, so the fragment must be built through getInstance.
        mCategory = getArguments().getInt(COURSE_TYPE);
        initRequest();
        // Checking isRegistered first means a second onCreateView does not register again, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 静默刷新
     */
    public void silentRefresh() {
        // Does nothing before the refresh layout exists; posting runs the refresh on the view's
        // message queue rather than inside the caller.
        if (mSrl == null) return;
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                refreshData(true);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the page becomes visible it reloads page 1; the null check skips calls that
        // arrive before the view exists.
        if (isVisibleToUser) {
            if (mSrl == null) return;
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                    refreshData(true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current UserInfo id to the adapter when it differs from the id cached in
        // setAdapter.
        if (mUserInfo != null && mCourseAdapter != null && mUserId != mUserInfo.userId) {
            mCourseAdapter.setUserId(mUserInfo.userId);
        }
    }

    @Override
    protected BaseAdapter setAdapter() {
        // Reads the single stored UserInfo row so the adapter starts with the current user's id.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
        if (mUserInfo != null) {
            mUserId = mUserInfo.userId;
        }
        mCourseAdapter = new CourseAdapter(R.layout.item_course, mCategory, mUserId);
        // Load-more starts off and is switched on in refreshData only after a full page arrives.
        mCourseAdapter.setEnableLoadMore(false);
        mCourseAdapter.setOnItemClickListener(new BaseViewHolder.OnFootViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mUserInfo == null) {
                    mUserInfo = new Select().from(UserInfo.class).querySingle();
                }
                mUserId = mUserInfo.userId;
                LessonsBean item = (LessonsBean) mCourseAdapter.getData(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("LESSON_BEAN", item);
                // ID_IS_EQUAL tells the detail screen whether the lesson's student_id matches the
                // current user's id.
                bundle.putBoolean("ID_IS_EQUAL", mUserId == ((LessonsBean) mCourseAdapter.getData(position))
                        .getStudent_id());
                goToActivity(CourseInfoActivity.class, bundle, "BUNDLE");
            }

            @Override
            public void onFootViewClick(View view, View viewBelow) {
            }
        });
        return mCourseAdapter;
    }

    @Override
    protected void init() {
        setSrlMartinTopToZero();
        // Both categories use the same empty image; only the empty text differs.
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
        LibUtils.log("MyCourseFragment", "refreshData");

        if (isPullDown) {
            mPage = 1;
        }
        // No request is made for a visitor or before the server API is ready.
        if (mServerApi == null || Utils.isVisitor()) return;
        commonRequest(mServerApi.getCourse(mCategory + 1, mPage), new SimpleCallBack<Courses>() {


            @Override
            public void onNext(Courses response) {
                LibUtils.log("MyCourseFragment", "refreshData：" + (mCategory + 1));
                List<LessonsBean> datas = response.getLessons();
                // An empty page after page 1 only turns off load-more. An empty page 1 shows the
                // audition view when the user has the canAudition privilege, and the empty state
                // otherwise.
                if (datas.size() == 0) {
                    if (mPage != 1) {
                        mCourseAdapter.setEnableLoadMore(false);
                    } else {
                        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                        if (userInfo != null && userInfo.canAudition) {
                            Utils.myLog("试听特权");
                            mMsv.setState(MultiStateView.PageState.CONTENT);
                            View canAuditView = LayoutInflater.from(getContext()).inflate(R.layout.default_canaudit_view,
                                    null);
                            mMsv.setCanAuditView(canAuditView);
                        } else {
                            mMsv.setState(MultiStateView.PageState.EMPTY);
                        }
                    }
                } else {
                    // Hides a leftover default empty view before the list is shown.
                    if (mMsv.findViewById(R.id.prl_default_empty_view) != null) {
                        mMsv.findViewById(R.id.prl_default_empty_view).setVisibility(View.GONE);
                    }
                    mMsv.setState(MultiStateView.PageState.CONTENT);

                    // A page at least page_size long means more may follow. With page_size 10 and
                    // 10 items, mPage goes from 1 to 2 and load-more is switched on; 7 items
                    // switch it off.
                    if (datas.size() >= response.getPage_size()) {
                        mPage++;
                        mCourseAdapter.setEnableLoadMore(true);
                        setRefreshWhenEnter(false);
                    } else {
                        mCourseAdapter.setEnableLoadMore(false);
                    }
                    if (isPullDown) {
                        // This check runs only on a pull-down of waiting lessons and only until a
                        // test is found. A test counts as done when the ALREADY_TEST_AUDIO flag is
                        // set, when the stored TestResult has testDone, or when it holds an
                        // audioResult. A missing TestResult row is created and saved with testDone
                        // false.
                        if (mCategory == 0 && !mHaveTest) {
                            if (SPUtils.getBoolean("ALREADY_TEST_AUDIO", false)) {
                                mHaveTest = true;
                            } else {
                                TestResult testResult = new Select().from(TestResult.class).querySingle();
                                if (testResult == null) {
                                    testResult = new TestResult();
                                    testResult.testDone = false;
                                    testResult.save();
                                }
                                mHaveTest = testResult.testDone;
                                if (testResult.audioResult != null) {
                                    mHaveTest = true;
                                }
                            }
                            if (!mHaveTest) {
                                // Without a test the screen goes to ForceTestActivity, and the
                                // return skips both the list update and the spinner reset below.
                                clearAndGoToActivity(ForceTestActivity.class);
                                return;
                            } else {
                                mCourseAdapter.refreshDatas(datas);
                            }
                        } else {
                            mCourseAdapter.refreshDatas(datas);
                        }
                    } else {
                        mCourseAdapter.appendDatas(datas);
                    }
                }
                // Ends whichever indicator started this request: the pull-down spinner or the
                // load-more scroll listener.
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
                // On failure the request switches to the backup host and calls initRequest, so the
                // next retry goes to that host.
                HostUtils.changeBackupHost();
                initRequest();
                if (isPullDown) {
                    mSrl.setRefreshing(false);
                    mMsv.setState(MultiStateView.PageState.NONETWORKING);
                } else {
                    // A failed load-more marks the footer as an error and keeps the items already
                    // loaded.
                    if (mDefaultLoadmoreView != null) {
                        mDefaultLoadmoreView.setError();
                    }
                    scrollListener.finished();
                }
            }
        });
    }

    @Override
    public void whenError() {
        // The retry from the error state reloads from page 1.
        refreshData(true);
    }

    @Override
    public void whenNoNetwork() {
        // The retry from the no-network state also reloads from page 1.
        refreshData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CourseEvent event) {
        // Only "readTeacherComment" triggers a reload; every other action is ignored.
        switch (event.getAction()) {
            case "readTeacherComment"://已阅读老师评论
                refreshData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param beginIndex 为0时取第一个点之前的整数部分，否则取 beginIndex 之后到下一个点之间的部分
     */
    private calculateBean getIntFormStr(String orignal, int beginIndex) {
        // Trace for "12.5.3": beginIndex 0 gives index 2 and number 12; beginIndex 2 gives index 4
        // and number 5; beginIndex 4 finds no dot, so index is -1 and number is 3. The returned
        // index lets the next call continue from there. With beginIndex 0 the string must contain
        // a dot, or substring throws. Text that is not numeric makes parseInt throw
        // NumberFormatException.
        calculateBean bean;

        int index;
        String req;
        if (beginIndex == 0) {
            index = orignal.indexOf(".");
            req = orignal.substring(0, index);
        } else {
            index = orignal.indexOf(".", beginIndex + 1);
            if (index == -1) {
                req = orignal.substring(beginIndex + 1);
            } else {
                req = orignal.substring(beginIndex + 1, index);
            }
        }
        Integer num = Integer.parseInt(req);
        bean = new calculateBean(index, num);
        return bean;
    }
}
