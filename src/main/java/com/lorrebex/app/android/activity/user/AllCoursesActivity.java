/*
 * Shows the user's course-hour records as a paged list, above summary counts of remaining,
 * in-progress and used hours. Refreshing, whether from the initial post, a swipe, a retry or a
 * payment event, calls getRecord(true), which resets to page 1, reloads the summary through
 * getInfo and replaces the list. Scrolling calls getRecord(false) through scrollListener, which
 * appends the page held in mPage. The mAdapter load-more flag decides whether another page is
 * fetched. A Handler message loop swaps the tip text every two seconds until onDestroy clears it.
 */
package com.lorrebex.app.android.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.adapter.user.AllCourseAdapter;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.event.user.pay.PaySucEvent;
import com.lorrebex.app.android.model.bean.user.AllCourseInfo;
import com.lorrebex.app.android.model.bean.user.Record;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：查看全部课程课时Activity
 */
public class AllCoursesActivity extends MultiStateActivity {
    /**
     * Next page number to request. It goes back to 1 on a pull-down and goes up only after a full
     * page arrives.
     */
    private int mPage = 1;
    private MultiStateView mMsv;
    private RecyclerView mRy;
    private AllCourseAdapter mAdapter;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    private MySwipeRefreshLayout mSrl;
    private TextView mRemainCourse;
    private TextView mDoingCourse;
    private TextView mDoneCourse;
    private TextView mTips;
    private String tip1;
    private String tip2;
    private TextView mRightBtn;
    private TextView mTvTime1;
    private TextView mTvTime2;
    private TextView mTvTime3;
    private View mLlInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);
        // A supplied tip must contain a newline: for "A\nB", tip1 is "A" and tip2 is "B". Without
        // the extra, two string resources are used.
        String tip = getIntent().getStringExtra("tip");
        if (tip != null) {
            String[] split = tip.split("\n");
            tip1 = split[0];
            tip2 = split[1];
        } else {
            tip1 = getResources().getString(R.string.tv_all_course_tip);
            tip2 = getResources().getString(R.string.tv_all_course_tip2);
        }

        // Relies on initView having already assigned mSrl, which is used just below.
        initRequest();
        EventBus.getDefault().register(AllCoursesActivity.this);
        // Posting waits until the layout is attached, so the spinner can show. setRefreshing(true)
        // does not notify the listener, so onRefresh is called directly to start the load.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        });
    }

    /**
     * Runs on the main thread and reloads from page 1 so a purchase shows up in both the counts
     * and the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent event) {
        getRecord(true);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending message ends the two-second tip loop, so handleMessage no longer
        // touches views after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn(getString(R.string.all_courses));
        mRightBtn = (TextView) findViewById(R.id.text2_right_top_bar);
        mRightBtn.setText(getString(R.string.buy_course));
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToActivity(CourseMallActivity.class);
            }
        });
        mMsv = (MultiStateView) findViewById(R.id.msv_allcourses_activity);
        mRy = (RecyclerView) findViewById(R.id.ry_all_courses);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_allcourser_activity);
        mRemainCourse = (TextView) findViewById(R.id.tv_remain_course_all_course_activity);
        mDoingCourse = (TextView) findViewById(R.id.tv_doing_course_all_course_activity);
        mDoneCourse = (TextView) findViewById(R.id.tv_done_course_all_course_activity);
        mTvTime1 = (TextView) findViewById(R.id.tv_time1);
        mTvTime2 = (TextView) findViewById(R.id.tv_time2);
        mTvTime3 = (TextView) findViewById(R.id.tv_time3);
        mTips = (TextView) findViewById(R.id.tv_tips);
        mLlInfo = findViewById(R.id.ll_info);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mSrl.setOnRefreshListener(mOnRefreshListener);
    }


    @Override
    public void bindEvent() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRy.setLayoutManager(manager);
        mRy.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AllCourseAdapter(this, R.layout.layout_all_courses);
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mAdapter.setFootView(mDefaultLoadmoreView.getView());
        // Load more stays off until a full first page arrives.
        mAdapter.setEnableLoadMore(false);
        mRy.addOnScrollListener(scrollListener);
        mRy.setAdapter(mAdapter);

        mMsv.setEmptyText(getResources().getString(R.string.no_course));
        mMsv.setEmptyImage(R.mipmap.default_icon_lesson_period);
        mMsv.setEmptyBtn(getString(R.string.buy_course), new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                goToActivity(CourseMallActivity.class);
            }
        });
    // Starts the tip rotation. handleMessage re-posts the same message each time it runs.
    mHandler.sendEmptyMessageDelayed(0, 2000);
}

/**
 * With isPullDown true, the list is replaced and the summary reloaded. With false, the next page
 * is appended and the footer loader is ended instead of the spinner.
 */
public void getRecord(final boolean isPullDown) {
    if (isPullDown) {
        mPage = 1;
        getInfo();
    }
    commonRequest(mServerApi.getRecord(mPage), new SimpleCallBack<Record>() {
        @Override
        public void onNext(Record record) {
            mTips.setVisibility(View.VISIBLE);
            List<Record.RecordsBean> records = record.getRecords();
            // An empty first page shows the empty state. An empty later page just turns load more
            // off.
            if (records.size() == 0) {
                if (mPage != 1) {
                    mAdapter.setEnableLoadMore(false);
                } else {
                    mMsv.setState(MultiStateView.PageState.EMPTY);
                }
            } else {
                // The top-right buy button is shown the first time records make the info panel
                // visible.
                if (mLlInfo.getVisibility() == View.GONE) {
                    mRightBtn.setVisibility(View.VISIBLE);
                }
                mLlInfo.setVisibility(View.VISIBLE);
                mMsv.setState(MultiStateView.PageState.CONTENT);
                // A full page means more may follow. With a page size of 10, getting 10 records
                // moves mPage from 1 to 2 and enables load more. Getting 7 keeps mPage and
                // disables it.
                if (record.getSize() == records.size()) {
                    mPage++;
                    mAdapter.setEnableLoadMore(true);
                } else {
                    mAdapter.setEnableLoadMore(false);
                }
                if (isPullDown) {
                    mAdapter.refreshDatas(records);
                } else {
                    mAdapter.appendDatas(records);
                }
            }
            // Ends whichever indicator started this request: the swipe spinner for a refresh, or
            // the scroll listener for load more.
            if (isPullDown) {
                mSrl.setRefreshing(false);
            } else {
                scrollListener.finished();
            }
        }

        @Override
        public void onError() {
            // Switches to the backup host and runs initRequest again. The failed page is not
            // re-requested here; a retry comes from the no-network state or a later refresh.
            HostUtils.changeBackupHost();
            initRequest();
            if (isPullDown) {
                mSrl.setRefreshing(false);
                mMsv.setState(MultiStateView.PageState.NONETWORKING);
            } else {
                if (null != mDefaultLoadmoreView) {
                    mDefaultLoadmoreView.setError();
                }
                scrollListener.finished();
            }
        }

        @Override
        public void onComplete() {

        }
    });
}

@Override
public MultiStateView setMultiStateView() {
    return mMsv;
}

@Override
public void clickWhenError() {
    getRecord(true);
}

@Override
public void clickWhenNoNetwork() {
    getRecord(true);
}

/**
 * Fills the six summary views with the hour counts and minute texts. It is called only on
 * pull-down refreshes. On error the views keep their previous text.
 */
private void getInfo() {
    commonRequest(mServerApi.getRecordInfo(), new SimpleCallBack<AllCourseInfo>() {

        @Override
        public void onNext(AllCourseInfo info) {
            mRemainCourse.setText(info.getBalanceStr());
            mDoingCourse.setText(info.getLockedStr());
            mDoneCourse.setText(info.getUsedStr());
            mTvTime1.setText(info.getBalanceMinV1());
            mTvTime2.setText(info.getLockedMinV1());
            mTvTime3.setText(info.getUsedMinV1());
        }


        @Override
        public void onError() {
            HostUtils.changeBackupHost();
            initRequest();
        }

        @Override
        public void onComplete() {

        }
    });
}

/**
 * Built without a Looper, so it is bound to the thread that creates the activity. Message 0 sets
 * tip2 when tip1 is showing, and otherwise sets tip1, so any other starting text becomes tip1
 * first.
 */
private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (mTips.getText().toString().equals(tip1)) {
                mTips.setText(tip2);
            } else {
                mTips.setText(tip1);
            }
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }
};

/**
 * Shared by the swipe gesture and the post in onCreate.
 */
private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
    @Override
    public void onRefresh() {
        getRecord(true);
    }
};

public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {
        // When more pages are possible, the footer is reset from any earlier error and the next
        // page is fetched. Otherwise finished() is called right away so the listener stops
        // waiting.
        if (mAdapter.getEnableLoadMore()) {
            mDefaultLoadmoreView.setNormal();
            getRecord(false);
        } else {
            scrollListener.finished();
        }
    }
};
}
