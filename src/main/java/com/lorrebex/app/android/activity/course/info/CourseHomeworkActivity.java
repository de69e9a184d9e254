/*
 * Shows a paged list of one lesson's homework records and opens a tapped record in a web view.
 * initView reads the stored user and the lesson token from the launching intent, then asks the
 * presenter for page 1. bindEvent wires up the list, pull-to-refresh, load-more and the back
 * button. Responses arrive in getCourseHomeworkSuc, which appends records to mRecordsBeanList (the
 * list handed to the adapter) and stores the page size for onLoadMoreRequested. Refresh, retry and
 * load-more all share page_no, so each request uses whichever page they last set.
 */
package com.lorrebex.app.android.activity.course.info;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.practice.homework.CourseHomeworkListAdapter;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.mvp.contract.course.CourseHomeworkContract;
import com.lorrebex.app.android.mvp.presenter.course.CourseHomeworkPresenter;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

public class CourseHomeworkActivity extends BaseMvpActivity<CourseHomeworkPresenter> implements CourseHomeworkContract.View, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.back_top_bar)
    SimpleDraweeView backTopBar;
    @BindView(2131231184)
    MultiStateView mMsv;
    @BindView(R.id.swipeRefresh)
    MySwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.text_top_bar)
    TextView textTopBar;


    private int status = 0;
    /**
     * One-based page index; refresh sets it back to 1 and load-more raises it by one.
     */
    private int page_no = 1;
    private int page_size = 10;
    /**
     * Record count of the latest response, 0 before any response and after a null one;
     * onLoadMoreRequested compares it with page_size to decide whether another page exists.
     */
    private int lastListSize = 0;
    private String lesson_token = "";

    private UserInfo mUserInfo;
    private CourseHomeworkListAdapter mCourseHomeworkListAdapter;
    private List<HomeworkListBean.RecordsBean> mRecordsBeanList = new ArrayList<>();

    @Override
    protected CourseHomeworkPresenter initPresenter() {
        return new CourseHomeworkPresenter(this);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_course_homework;
    }

    @Override
    public void initView() {
        // The first UserInfo row is used as the signed-in user: its userId goes into every request
        // and its token into each homework link.
        mUserInfo = new Select().from(UserInfo.class).querySingle();

        // The extras are optional; without the bundle lesson_token stays empty and the first
        // request is still sent.
        Bundle bundle = getIntent().getBundleExtra("MCOURSEHOMEWORK");
        if (bundle != null) {
            lesson_token = bundle.getString("COURSE_HOMEWORK_LESSON_TOKEN");
            status = bundle.getInt("COURSE_HOMEWORK_STATUS");
        }

        textTopBar.setText("课后作业");
        mPresenter.getCourseHomework(page_no, page_size,mUserInfo.userId,0, lesson_token);
    }

    @Override
    public void bindEvent() {
        mCourseHomeworkListAdapter = new CourseHomeworkListAdapter(this);
        mCourseHomeworkListAdapter.update(mRecordsBeanList);
        mRvContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvContent.setAdapter(mCourseHomeworkListAdapter);
        mCourseHomeworkListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty, null));
        mCourseHomeworkListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String baseHomeworkUrl = "";
                // Debug builds and release builds build their links on different base addresses.
                if (PhoneUtils.isApkInDebug(CourseHomeworkActivity.this)){
                    baseHomeworkUrl = "http://wb.staging.example/mobile/";
                }else{
                    baseHomeworkUrl = "https://m.homework.example/";
                }

                // The record's status picks the page: 1 opens dowork, 2 opens setworkstu, 3 opens
                // result. Each link carries the user token, homework id and lesson token. Statuses
                // 2 and 3 also add is_tea=0, and any other status leaves url as the bare base
                // address.
                String url = baseHomeworkUrl;
                if (((HomeworkListBean.RecordsBean) adapter.getData().get(position)).getStatus() == 1){
                    url = baseHomeworkUrl+"homework/dowork.html?token="+mUserInfo.token+
                            "&id="+mRecordsBeanList.get(position).getHomeworkId()+
                            "&lesson="+mRecordsBeanList.get(position).getLessonToken()+
                            "&status=1";
                } else if (((HomeworkListBean.RecordsBean) adapter.getData().get(position)).getStatus() == 2){
                    url = baseHomeworkUrl+"homework/setworkstu.html?token="+mUserInfo.token+
                            "&id="+mRecordsBeanList.get(position).getHomeworkId()+
                            "&lesson="+mRecordsBeanList.get(position).getLessonToken()+
                            "&is_tea=0&status=2";
                }else if (((HomeworkListBean.RecordsBean) adapter.getData().get(position)).getStatus() == 3){
                    url = baseHomeworkUrl+"homework/result.html?token="+mUserInfo.token+
                            "&id="+mRecordsBeanList.get(position).getHomeworkId()+
                            "&lesson="+mRecordsBeanList.get(position).getLessonToken()+
                            "&is_tea=0&status=3";
                }

                // When the record has a non-empty picture, the longer overload also receives the
                // picture and the record's content.
                if (mRecordsBeanList.get(position).getPic()!=null && !mRecordsBeanList.get(position).getPic().isEmpty()){
                    IntentManager.goNewWebViewActivity(CourseHomeworkActivity.this, url, "作业", true,
                            mRecordsBeanList.get(position).getPic(), mRecordsBeanList.get(position).getContent(), "作业");
                }else{
                    IntentManager.goNewWebViewActivity(CourseHomeworkActivity.this, url, "作业");
                }

            }
        });

        mCourseHomeworkListAdapter.setOnLoadMoreListener(this, mRvContent);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 and emptying the list before the request makes the new first
                // page replace the old rows instead of being appended after them.
                page_no = 1;
                mRecordsBeanList.clear();
                mCourseHomeworkListAdapter.notifyDataSetChanged();
                mPresenter.getCourseHomework(page_no, page_size,mUserInfo.userId,0, lesson_token);
            }
        });

        backTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getCourseHomeworkSuc(HomeworkListBean bean) {
        // The spinner is stopped whether or not the response holds records.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // A null or empty response ends load-more. The view is redrawn only when nothing is
        // listed, so the empty view set in bindEvent can appear.
        if (bean == null || bean.getRecords().size() == 0) {
            if (mRecordsBeanList.size() == 0) {
                mCourseHomeworkListAdapter.notifyDataSetChanged();
            }
            if (page_no == 1) {
                mCourseHomeworkListAdapter.loadMoreEnd(false);
            } else {
                mCourseHomeworkListAdapter.loadMoreEnd(false);
            }
        } else {
            // A non-empty page is appended to what is already shown; loadMoreComplete lets the
            // adapter ask again, and onLoadMoreRequested then decides whether to fetch.
            mRecordsBeanList.addAll(bean.getRecords());
            mCourseHomeworkListAdapter.notifyDataSetChanged();
            mCourseHomeworkListAdapter.loadMoreComplete();
        }
        lastListSize = bean == null ? 0 : bean.getRecords().size();
    }

    @Override
    public MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public void clickWhenError() {
        // The retry asks again for the page that failed.
        showContent();
        mPresenter.getCourseHomework(page_no, page_size,mUserInfo.userId,0, lesson_token);
    }

    @Override
    public void clickWhenNoNetwork() {
        // With no network, the retry takes the same path as an error retry.
        clickWhenError();
    }

    @Override
    public void onLoadMoreRequested() {
        // With page_size 10, a last response of 7 rows ends loading, while one of 10 rows moves
        // page_no from 1 to 2 and requests page 2. A final full page therefore costs one more
        // request, whose empty reply getCourseHomeworkSuc handles.
        if (lastListSize < page_size) {
            mCourseHomeworkListAdapter.loadMoreEnd(false);
        } else {
            page_no++;
            mPresenter.getCourseHomework(page_no, page_size,mUserInfo.userId,0, lesson_token);
        }
    }
}
