/*
 * Shows one status's homework records as a paged list that can be pulled to refresh, fetched
 * through HomeworkListPresenter and appended to mRecordsBeanList as each success callback arrives.
 * Every reload (resume, becoming visible, pull-to-refresh, refresh event) resets page_no to 1 and
 * clears the list before asking again. Load-more asks for the next page only while the last reply
 * was a full page. A subject of -1 uses the unfiltered query, and any other value uses the subject
 * query. The fragment is registered on EventBus from onCreate to onDestroy to receive
 * HomeworkRefreshEvent, which sets that subject.
 */
package com.lorrebex.app.android.fragment.practice.homework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.practice.homework.HomeworkListAdapter;
import com.lorrebex.app.android.base.BaseMvpFragment;
import com.lorrebex.app.android.event.practice.HomeworkRefreshEvent;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.mvp.contract.practice.homework.HomeworkListContract;
import com.lorrebex.app.android.mvp.presenter.practice.homework.HomeworkListPresenter;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.widget.SwipeRefreshLayoutEx;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeworkListFragment extends BaseMvpFragment<HomeworkListPresenter> implements HomeworkListContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayoutEx mSwipeRefresh;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    private HomeworkListAdapter mHomeworkListAdapter;

    /**
     * Read from the arguments in initView; it is sent with every request and picks which web page
     * a tap opens.
     */
    private int status = 1; //1 未完成 2已提交 3已批改
    /**
     * One-based page index; it rises only in onLoadMoreRequested and returns to 1 on every reload.
     */
    private int page_no = 1;
    private int page_size = 10;
    /**
     * Record count of the most recent reply, where a null reply counts as 0; onLoadMoreRequested
     * compares it with page_size.
     */
    private int lastListSize = 0;
    private UserInfo mUserInfo;

    /**
     * -1 means no subject filter; only a HomeworkRefreshEvent changes it, and the new value then
     * applies to every later fetch.
     */
    private int subject = -1;
    /**
     * Holds every page loaded since the last reload; click handling indexes into it by adapter
     * position.
     */
    private List<HomeworkListBean.RecordsBean> mRecordsBeanList = new ArrayList<>();
    /**
     * Stays true until the first onResume, so setUserVisibleHint does not fetch before then.
     */
    private boolean isFirstEnter = true;

    /**
     * Stores status under the "status" key, which initView reads back.
     */
    public static HomeworkListFragment getInstance(int status) {
        HomeworkListFragment fragment = new HomeworkListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HomeworkListPresenter initPresenter() {
        return new HomeworkListPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // Unboxing needs the "status" argument that getInstance sets.
        status = (int) getArguments().get("status");
        // Loads the single stored UserInfo row; its userId goes into every request and its token
        // into every homework link.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts over from page one with the current subject filter.
        if (subject == -1) {
            page_no = 1;
            mRecordsBeanList.clear();
            mPresenter.getHomeworkList(page_no, page_size, mUserInfo.userId, status);
        } else {
            page_no = 1;
            mRecordsBeanList.clear();
            mPresenter.getHomeworkListBySubject(page_no, page_size, mUserInfo.userId, status, subject);
        }
        if (isFirstEnter) {
            isFirstEnter = false;
        }
    }

    @Override
    public void bindEvent() {
        // The adapter is given the status and the same list instance that the callbacks fill.
        mHomeworkListAdapter = new HomeworkListAdapter(mContext, status);
        mHomeworkListAdapter.update(mRecordsBeanList);
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRvContent.setAdapter(mHomeworkListAdapter);
        // Shown by the adapter when the list has no rows.
        mHomeworkListAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
        mHomeworkListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String url;
                // The base address depends on whether the app is running as a debug build.
                if (PhoneUtils.isApkInDebug(mContext)) {
                    url = "http://test.host.example/mobile/";
                } else {
                    url = "https://m.app.example/";
                }
                // Status 1 opens the work page, 2 the submitted page and 3 the result page; each
                // link carries the token, the homework id and the lesson token of row i.
                if (status == 1) {
                    url += "homework/dowork.html" + "?token=" + mUserInfo.token + "&id=" +
                            mRecordsBeanList.get(i).getHomeworkId() + "&lesson=" +
                            mRecordsBeanList.get(i).getLessonToken() + "&status=1";
                } else if (status == 2) {
                    url += "homework/setworkstu.html" + "?token=" + mUserInfo.token + "&id=" +
                            mRecordsBeanList.get(i).getHomeworkId() + "&lesson=" +
                            mRecordsBeanList.get(i).getLessonToken() + "&is_tea=0&status=2";
                } else if (status == 3) {
                    url += "homework/result.html" + "?token=" + mUserInfo.token + "&id=" +
                            mRecordsBeanList.get(i).getHomeworkId() + "&lesson=" +
                            mRecordsBeanList.get(i).getLessonToken() + "&is_tea=0&status=3";
                }
                // A record with a non-empty picture also passes its picture and content to the web
                // view.
                if (mRecordsBeanList.get(i).getPic() != null && !mRecordsBeanList.get(i).getPic().isEmpty()) {
                    IntentManager.goNewWebViewActivity(mContext, url, "作业", true, mRecordsBeanList.get(i).getPic(), mRecordsBeanList.get(i).getContent(), "作业");
                } else {
                    IntentManager.goNewWebViewActivity(mContext, url, "作业");
                }
            }
        });
        mHomeworkListAdapter.setOnLoadMoreListener(this, mRvContent);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is notified right after clearing, so old rows disappear while the
                // new request runs.
                if (subject == -1) {
                    page_no = 1;
                    mRecordsBeanList.clear();
                    mHomeworkListAdapter.notifyDataSetChanged();
                    mPresenter.getHomeworkList(page_no, page_size, mUserInfo.userId, status);
                } else {
                    page_no = 1;
                    mRecordsBeanList.clear();
                    mHomeworkListAdapter.notifyDataSetChanged();
                    mPresenter.getHomeworkListBySubject(page_no, page_size, mUserInfo.userId, status, subject);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // After the first resume, each time the fragment becomes visible it reloads from page one.
        if (!isFirstEnter && isVisibleToUser) {
            if (subject == -1) {
                page_no = 1;
                mRecordsBeanList.clear();
                mPresenter.getHomeworkList(page_no, page_size, mUserInfo.userId, status);
            } else {
                page_no = 1;
                mRecordsBeanList.clear();
                mPresenter.getHomeworkListBySubject(page_no, page_size, mUserInfo.userId, status, subject);
            }
        }
    }

    @Override
    public void getHomeworkListSuc(HomeworkListBean homeworkListBean) {
        // Stops the pull-to-refresh spinner whether or not the reply has records.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // A non-empty page is appended, and loadMoreComplete lets the adapter request another page
        // later.
        if (homeworkListBean != null && homeworkListBean.getRecords().size() != 0) {
            mRecordsBeanList.addAll(homeworkListBean.getRecords());
            mHomeworkListAdapter.notifyDataSetChanged();
            mHomeworkListAdapter.loadMoreComplete();
        } else {
            // An empty reply with no earlier rows still notifies the adapter, so the empty view
            // appears.
            if (mRecordsBeanList.size() == 0) {
                mHomeworkListAdapter.notifyDataSetChanged();
            }
            // Both branches end paging with the footer left visible.
            if (page_no == 1) {
                mHomeworkListAdapter.loadMoreEnd(false);
            } else {
                mHomeworkListAdapter.loadMoreEnd(false);
            }
        }
        lastListSize = homeworkListBean == null ? 0 : homeworkListBean.getRecords().size();
    }

    @Override
    public void getHomeworkListBySubjectSuc(HomeworkListBean homeworkListBean) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

        if (homeworkListBean != null && homeworkListBean.getRecords().size() != 0) {
            mRecordsBeanList.addAll(homeworkListBean.getRecords());
            mHomeworkListAdapter.notifyDataSetChanged();
            mHomeworkListAdapter.loadMoreComplete();
        } else {
            if (mRecordsBeanList.size() == 0) {
                mHomeworkListAdapter.notifyDataSetChanged();
            }
            if (page_no == 1) {
                mHomeworkListAdapter.loadMoreEnd(false);
            } else {
                mHomeworkListAdapter.loadMoreEnd(false);
            }
        }
        lastListSize = homeworkListBean == null ? 0 : homeworkListBean.getRecords().size();
    }

    @Override
    public void hideLoadingProgress() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // With page_size 10, a last reply of 10 records asks for page_no 2, while a reply of 7
        // ends paging without a request.
        if (lastListSize < page_size) {
            mHomeworkListAdapter.loadMoreEnd(false);//true is gone,false is visible
        } else {
            page_no++;
            if (subject == -1) {
                mPresenter.getHomeworkList(page_no, page_size, mUserInfo.userId, status);
            } else {
                mPresenter.getHomeworkListBySubject(page_no, page_size, mUserInfo.userId, status, subject);
            }
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_homework_list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HomeworkRefreshEvent event) {
        // The subject is stored first so that later resumes, refreshes and load-more requests keep
        // this filter.
        subject = event.getSubject();
        if (event.getSubject() == -1) {
            page_no = 1;
            mRecordsBeanList.clear();
            mPresenter.getHomeworkList(page_no, page_size, mUserInfo.userId, status);
        } else {
            page_no = 1;
            mRecordsBeanList.clear();
            mPresenter.getHomeworkListBySubject(page_no, page_size, mUserInfo.userId, status, subject);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the fragment stops receiving refresh events
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
