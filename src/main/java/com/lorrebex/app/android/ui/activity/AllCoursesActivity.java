/*
 * Shows the user's course records in a paged RecyclerView with pull-to-refresh, plus balance,
 * locked and used course counts above it. getRecord serves both paths. A pull-down resets to page
 * 1, refetches the counts through getInfo and replaces the list. Scrolling to the end appends the
 * next page, but only if the previous response was a full page. mPage and the adapter's load-more
 * flag are the state the two paths share. The first load, a payment-success event and both retry
 * buttons all enter through getRecord(true).
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.AllCourseAdapter;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.base.MultiStateActivity;
import com.lorrebex.app.android.event.PaySucEvent;
import com.lorrebex.app.android.model.bean.AllCourseInfo;
import com.lorrebex.app.android.model.bean.Record;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.ui.view.DefaultLoadmoreView;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllCoursesActivity extends MultiStateActivity {
    private RecyclerView mRy;
    private MySwipeRefreshLayout mSrl;
    private TextView mRightBtn;
    private AllCourseAdapter mAdapter;
    private MultiStateView mMsv;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * Next page to request; a pull-down resets it to 1, and it advances only after a full page
     * arrives.
     */
    private int mPage=1;
    private DefaultLoadmoreView mDefaultLoadmoreView;
    private View mLlInfo;
    private TextView mRemainCourse;
    private TextView mDoingCourse;
    private TextView mDoneCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);
        initRequest();
        EventBus.getDefault().register(this);
        // Posted so it runs after layout. The listener is called directly because
        // setRefreshing(true) on its own does not invoke onRefresh. This relies on initView having
        // set mSrl and mOnRefreshListener.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                mOnRefreshListener.onRefresh();
            }
        });

    }

    /**
     * A purchase changes both the records and the counts, so the whole list reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PaySucEvent event){
        getRecord(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        initTopbarWithBackBtn(getString(R.string.all_courses));
        mRightBtn = (TextView) findViewById(R.id.text2_right_top_bar);
        mRightBtn.setText(getString(R.string.buy_course));
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(CourseMallActivity.class);
            }
        });
        mMsv = (MultiStateView) findViewById(R.id.msv_allcourses_activity);
        mRy = (RecyclerView) findViewById(R.id.ry_all_courses);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_allcourser_activity);
        mRemainCourse = (TextView) findViewById(R.id.tv_remain_course_all_course_activity);
        mDoingCourse = (TextView) findViewById(R.id.tv_doing_course_all_course_activity);
        mDoneCourse = (TextView) findViewById(R.id.tv_done_course_all_course_activity);
        mLlInfo = findViewById(R.id.ll_info);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecord(true);
            }
        };
        mSrl.setOnRefreshListener(mOnRefreshListener);

    }

    @Override
    public void bindEvent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRy.setLayoutManager(linearLayoutManager);
        mRy.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AllCourseAdapter(this, R.layout.layout_all_courses);
        mDefaultLoadmoreView = new DefaultLoadmoreView(this);
        mAdapter.setFootView(mDefaultLoadmoreView.getView());
        // Stays off until getRecord receives a full page.
        mAdapter.setEnableLoadMore(false);
        mRy.addOnScrollListener(scrollListener);
        mRy.setAdapter(mAdapter);
        mMsv.setEmptyText(getResources().getString(R.string.no_course));
        mMsv.setEmptyImage(R.mipmap.default_icon_lesson_period);
        mMsv.setEmptyBtn(getString(R.string.buy_course), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(CourseMallActivity.class);
            }
        });
    }

    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void refresh() {

        }
        @Override
        public void loadMore() {
            // The footer is reset to normal before fetching, which clears an error shown by a
            // previous failed load.
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                getRecord(false);
            } else {
                // Ends the listener's loading state even though nothing is fetched.
                scrollListener.finished();
            }
        }
    };
    /**
     * isPullDown selects between replacing the list from page 1 and appending mPage. Both the
     * success and error branches end by stopping the spinner or finishing the scroll listener,
     * whichever started the load.
     */
    public void getRecord(final boolean isPullDown) {
        if(isPullDown){
            mPage=1;
            getInfo();
        }
        commonRequest(mServerApi.getRecord(mPage), new SimpleCallBack<Record>() {
            @Override
            public void onNext(Record record) {
                List<Record.RecordsBean> records = record.getRecords();
                // An empty later page only turns off load-more and keeps the rows already shown;
                // an empty first page switches to the empty state.
                if (records.size() == 0) {
                    if (mPage != 1) {
                        mAdapter.setEnableLoadMore(false);
                    } else {
                        mMsv.setState(MultiStateView.PageState.EMPTY);
                    }
                } else {
                    // The buy button in the top bar is shown only once, when content first
                    // appears.
                    if(mLlInfo.getVisibility()==View.GONE){
                        mRightBtn.setVisibility(View.VISIBLE);
                    }
                    mLlInfo.setVisibility(View.VISIBLE);
                    mMsv.setState(MultiStateView.PageState.CONTENT);
                    // A full page means more may follow. For example, if getSize() is 10 and 10
                    // records come back on page 1, mPage becomes 2 and load-more is enabled; 4
                    // records mark the last page.
                    if (record.getSize() == records.size()) {
                        mPage++;
                        mAdapter.setEnableLoadMore(true);
                    }else {
                        mAdapter.setEnableLoadMore(false);
                    }
                    if (isPullDown) {
                        mAdapter.refreshDatas(records);
                    } else {
                        mAdapter.appendDatas(records);
                    }
                }
                if(isPullDown){
                    mSrl.setRefreshing(false);
                }else {
                    scrollListener.finished();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {
                // A failed pull-down replaces the page with the no-network state, while a failed
                // load-more only shows an error in the footer.
                if(isPullDown){
                    mSrl.setRefreshing(false);
                    mMsv.setState(MultiStateView.PageState.NONETWORKING);
                }else {
                    if(mDefaultLoadmoreView!=null){
                        mDefaultLoadmoreView.setError();
                    }
                    scrollListener.finished();
                }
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
     * Fills the three counters with formatted values from the server; on error they keep their
     * previous text.
     */
    private void getInfo(){
        commonRequest(mServerApi.getRecordInfo(), new SimpleCallBack<AllCourseInfo>() {
            @Override
            public void onNext(AllCourseInfo allCourseInfo) {
                mRemainCourse.setText(Utils.showDecimalValue(allCourseInfo.getBalance()));
                mDoingCourse.setText(Utils.showDecimalValue(allCourseInfo.getLocked()));
                mDoneCourse.setText(Utils.showDecimalValue(allCourseInfo.getUsed()));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });

    }


}
