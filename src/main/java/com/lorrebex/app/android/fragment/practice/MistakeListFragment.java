/*
 * Shows a paged, pull-to-refresh list of wrong answers for one of two sources chosen by the "type"
 * argument: 0 for homework records, 1 for practice records, each with its own list and adapter.
 * getData asks the presenter for page pageNo, and one of four *Suc callbacks appends the records
 * and stores lastSize, which the load-more listener uses to decide whether to ask for another
 * page. Pull-to-refresh and the two EventBus events clear the list, reset pageNo to 1 and request
 * again, filtered by subject1 or subject2 unless it is -1. Tapping a row opens a web result page.
 */
package com.lorrebex.app.android.fragment.practice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.base.NewBaseAdapter;
import com.lorrebex.app.android.adapter.practice.mistake.HomeworkMistakeListAdapter;
import com.lorrebex.app.android.adapter.practice.mistake.LessonMistakeListAdapter;
import com.lorrebex.app.android.base.BaseMvpFragment;
import com.lorrebex.app.android.event.practice.MistakeRefreshEvent;
import com.lorrebex.app.android.event.practice.MistakeResetEvent;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.practice.homework.HomeworkListBean;
import com.lorrebex.app.android.model.bean.practice.homework.MistakeListBean;
import com.lorrebex.app.android.model.bean.practice.mistake.WorkResultBean;
import com.lorrebex.app.android.mvp.contract.practice.MistakeListContract;
import com.lorrebex.app.android.mvp.presenter.practice.MistakeListPresenter;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.fudaojunlib.utils.Base64Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 错题集-作业/刷题
 */
public class MistakeListFragment extends BaseMvpFragment<MistakeListPresenter> implements MistakeListContract.View{

    /**
     * Filled by MistakeListFragment_ViewBinding from the inflated layout and set back to null by
     * its unbind.
     */
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.srl_content)
    SwipeRefreshLayout mSrlContent;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    /**
     * Chosen in initView according to mType; bindEvent and every result callback dereference it,
     * so they rely on initView having set it.
     */
    private NewBaseAdapter adapter;

    /**
     * type 0 homework  1 lesson
     */
    private int mType;
    /**
     * Only the list matching mType is created in initView; the other stays null for the fragment's
     * life.
     */
    private List<HomeworkListBean.RecordsBean> homeworkListBeanList;//作业list
    private List<MistakeListBean.RecordsBean> mistakeListBeanList;//刷题list
    //subject:科目，默认-1（全部）
    private int subject1 = -1;
    /**
     * Subject filter for the practice list, set by a MistakeRefreshEvent of type 1; the value -1
     * selects the unfiltered presenter call, as subject1 does for homework.
     */
    private int subject2 = -1;
    /**
     * 1-based page index; the refresh paths reset it to 1 and only the load-more listener
     * increments it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int lastSize = 0;//判断是否加载更多 加载更多的时候 如果条数少于页容量 就停止加载

    /**
     * The type travels in the arguments Bundle so that initView can read it back; initView treats
     * a missing value as 0.
     */
    public static MistakeListFragment getInstantce(int type){
        MistakeListFragment mistakeListFragment = new MistakeListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        mistakeListFragment.setArguments(arguments);
        return mistakeListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for MistakeRefreshEvent and MistakeResetEvent; onDestroy unregisters, so the
        // two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public MistakeListPresenter initPresenter() {
        return new MistakeListPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_mistake_list;
    }

    @Override
    public void initView() {
        mType = getArguments().getInt("type", 0);
        // mType must be 0 or 1, because these are the only cases that assign adapter, and the
        // lines after the switch dereference it.
        switch (mType){
            case 0:
                mTvName.setText("作业名");
                homeworkListBeanList = new ArrayList<>();
                adapter = new HomeworkMistakeListAdapter(mContext);
                adapter.update(homeworkListBeanList);
                break;
            case 1:
                mTvName.setText("刷题内容");
                mistakeListBeanList = new ArrayList<>();
                adapter = new LessonMistakeListAdapter(mContext);
                adapter.update(mistakeListBeanList);
                break;
        }
        adapter.setEmptyView(getEmptyView());
        mRvContent.setAdapter(adapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mSrlContent.setColorSchemeResources(R.color.mainRed);
        // The first request uses pageNo 1 and both filters at -1, so it calls the unfiltered
        // presenter method for the active type.
        getData();
    }

    @Override
    public void bindEvent() {
        // Builds the result-page query from the tapped row and the logged-in user from DBUtils;
        // position indexes the list that matches mType.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkResultBean resultBean = new WorkResultBean();
                resultBean.setToken(DBUtils.getUserInfo().token);
                switch (mType){
                    case 0://作业
                        resultBean.setLessonToken(homeworkListBeanList.get(position).getLessonToken());
                        resultBean.setSubject_id(homeworkListBeanList.get(position).getSubject());
                        resultBean.setStu_grade(CourseUtils.getGradeId(DBUtils.getUserInfo().grade_str));
                        resultBean.setStu_name(homeworkListBeanList.get(position).getStuName());
                        resultBean.setStu_id(DBUtils.getUserInfo().userId);
                        resultBean.setHomeworkId(homeworkListBeanList.get(position).getHomeworkId());
                        // Type 1 marks a homework result; the practice branch sets 2 instead.
                        resultBean.setType(1);
                        // Gson serializes the bean to JSON, and Base64Utils encodes that JSON so
                        // the whole bean is sent as the single params query value.
                        String param = "params=" + Base64Utils.getBase64(new Gson().toJson(resultBean));
                        // Debug builds open the test host and release builds the production host;
                        // the path and params are the same for both.
                        if (PhoneUtils.isApkInDebug(mContext)){
                            IntentManager.goNewWebViewActivity(mContext,
                                    "https://test.example/mobile/mywork/result.html?" + param,
                                    homeworkListBeanList.get(position).getContent());
                        } else {
                            IntentManager.goNewWebViewActivity(mContext,
                                    "https://mobile.example/mywork/result.html?" + param,
                                    homeworkListBeanList.get(position).getContent());
                        }
                        break;
                    case 1://刷题
                        resultBean.setSubject_id(mistakeListBeanList.get(position).getSubject());
                        resultBean.setStu_grade(CourseUtils.getGradeId(DBUtils.getUserInfo().grade_str));
                        resultBean.setStu_name(mistakeListBeanList.get(position).getStuName());
                        resultBean.setStu_id(DBUtils.getUserInfo().userId);
                        // Practice records give their id through getRecoredId, and it is sent in
                        // the homeworkId field.
                        resultBean.setHomeworkId(mistakeListBeanList.get(position).getRecoredId());
                        resultBean.setType(2);
                        // A non-positive id is sent as an empty string. For example, basicId 0
                        // gives "" and basicId 12 gives "12"; edition and grade ids below follow
                        // the same rule.
                        resultBean.setBase_id(mistakeListBeanList.get(position).getBasicId() <= 0 ?
                                "" : String.valueOf(mistakeListBeanList.get(position).getBasicId()));
                        resultBean.setBase_name(mistakeListBeanList.get(position).getBasicName());
                        resultBean.setEdition_id(mistakeListBeanList.get(position).getEditionId() <= 0 ?
                                "" : String.valueOf(mistakeListBeanList.get(position).getEditionId()));
                        resultBean.setEdition_name(mistakeListBeanList.get(position).getEditionName());
                        resultBean.setGrade_id(mistakeListBeanList.get(position).getQgradeId() <= 0 ?
                                "" : String.valueOf(mistakeListBeanList.get(position).getQgradeId()));
                        resultBean.setGrade_name(mistakeListBeanList.get(position).getQgradeName());
                        String param2 = "params=" + Base64Utils.getBase64(new Gson().toJson(resultBean));
                        String title;
                        // The page title is the record's basic name when it is non-empty, and
                        // otherwise a fixed label.
                        if (!TextUtils.isEmpty(mistakeListBeanList.get(position).getBasicName())){
                            title = mistakeListBeanList.get(position).getBasicName();
                        } else {
                            title = "刷题错题";
                        }
                        if (PhoneUtils.isApkInDebug(mContext)){
                            // The extra true argument is passed only when opening practice
                            // results.
                            IntentManager.goNewWebViewActivity(mContext,
                                    "https://test.example/mobile/mywork/result.html?" + param2,
                                    title, true);
                        } else {
                            IntentManager.goNewWebViewActivity(mContext,
                                    "https://mobile.example/mywork/result.html?" + param2,
                                    title, true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A last response with fewer records than pageSize is taken as the final page. For
                // example, lastSize 7 with pageSize 10 ends loading, while lastSize 10 requests
                // the next page.
                if (lastSize < pageSize) {
                    adapter.loadMoreEnd();
                } else {
                    // pageNo is advanced before getData reads it, so the request fetches the next
                    // page, and the callback appends those records to the rows already shown.
                    pageNo++;
                    getData();
                }
            }
        }, mRvContent);

        mSrlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list and notifies the adapter before the request, so old
                // rows vanish while page 1 loads; the stored subject filter is kept.
                if (mType == 0){
                    pageNo = 1;
                    homeworkListBeanList.clear();
                    adapter.notifyDataSetChanged();
                    if (subject1 == -1) {
                        mPresenter.getHomeworkMistakeList(pageNo, pageSize, DBUtils.getUserInfo().userId);
                    } else {
                        mPresenter.getHomeworkMistakeListBySubject(pageNo, pageSize, DBUtils.getUserInfo().userId, subject1);
                    }
                } else if (mType == 1){
                    pageNo = 1;
                    mistakeListBeanList.clear();
                    adapter.notifyDataSetChanged();
                    if (subject2 == -1) {
                        mPresenter.getLessonMistakeList(pageNo, pageSize, DBUtils.getUserInfo().userId);
                    } else {
                        mPresenter.getLessonMistakeListBySubject(pageNo, pageSize, DBUtils.getUserInfo().userId, subject2);
                    }
                }
            }
        });
    }

    /**
     * Builds the view the adapter shows when its list has no rows, with the empty-state text set
     * here.
     */
    private View getEmptyView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        TextView tvEmptyTitle = view.findViewById(R.id.tv_empty);
        tvEmptyTitle.setText("暂无错题");
        return view;
    }

    /**
     * Requests page pageNo for the active type; the four presenter methods differ in source
     * (homework or practice) and in whether a subject id is passed.
     */
    private void getData() {
        switch (mType){
            case 0:
                if (subject1 == -1) {
                    mPresenter.getHomeworkMistakeList(pageNo, pageSize, DBUtils.getUserInfo().userId);
                } else {
                    mPresenter.getHomeworkMistakeListBySubject(pageNo, pageSize, DBUtils.getUserInfo().userId, subject1);
                }
                break;
            case 1:
                if (subject2 == -1) {
                    mPresenter.getLessonMistakeList(pageNo, pageSize, DBUtils.getUserInfo().userId);
                } else {
                    mPresenter.getLessonMistakeListBySubject(pageNo, pageSize, DBUtils.getUserInfo().userId, subject2);
                }
                break;
        }
    }

    /**
     * 获取作业错题list
     * @param bean
     */
    @Override
    public void getHomeworkMistakeListSuc(HomeworkListBean bean) {
        // Stops the refresh spinner, whether this response came from a pull-to-refresh or from
        // load-more.
        if (mSrlContent.isRefreshing()){
            mSrlContent.setRefreshing(false);
        }
        // A null bean ends load-more and sets lastSize to 0, so later load-more requests also end;
        // a non-null bean appends its records to those already listed.
        if (bean != null){
            homeworkListBeanList.addAll(bean.getRecords());
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
            // onLoadMoreRequested compares this count with pageSize to decide whether another page
            // is fetched.
            lastSize = bean.getRecords().size();
        }else {
            lastSize = 0;
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void getHomeworkMistakeListBySubjectSuc(HomeworkListBean bean) {
        // Same handling as getHomeworkMistakeListSuc, for the subject-filtered homework request.
        if (mSrlContent.isRefreshing()){
            mSrlContent.setRefreshing(false);
        }
        if (bean != null){
            homeworkListBeanList.addAll(bean.getRecords());
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
            lastSize = bean.getRecords().size();
        }else {
            lastSize = 0;
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void getLessonMistakeListSuc(MistakeListBean bean) {
        // Same handling for the unfiltered practice list, appending to mistakeListBeanList.
        if (mSrlContent.isRefreshing()){
            mSrlContent.setRefreshing(false);
        }
        if (bean != null){
            mistakeListBeanList.addAll(bean.getRecords());
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
            lastSize = bean.getRecords().size();
        }else {
            lastSize = 0;
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void getLessonMistakeListBySubjectSuc(MistakeListBean bean) {
        // Same handling for the subject-filtered practice list.
        if (mSrlContent.isRefreshing()){
            mSrlContent.setRefreshing(false);
        }
        if (bean != null){
            mistakeListBeanList.addAll(bean.getRecords());
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
            lastSize = bean.getRecords().size();
        }else {
            lastSize = 0;
            adapter.loadMoreEnd();
        }
    }

    /**
     * 切换科目
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MistakeRefreshEvent event){
        // Every registered instance receives the event, and the type check ensures that only the
        // matching list reloads. The new subject is stored so that later refreshes and page loads
        // reuse it.
        if (event != null){
            if (event.getType() == 0 && mType == 0){
                pageNo = 1;
                homeworkListBeanList.clear();
                adapter.notifyDataSetChanged();
                subject1 = event.getSubject();
                if (subject1 == -1){
                    mPresenter.getHomeworkMistakeList(pageNo, pageSize, DBUtils.getUserInfo().userId);
                } else {
                    mPresenter.getHomeworkMistakeListBySubject(pageNo, pageSize, DBUtils.getUserInfo().userId, subject1);
                }
            } else if (event.getType() == 1 && mType == 1){
                pageNo = 1;
                mistakeListBeanList.clear();
                adapter.notifyDataSetChanged();
                subject2 = event.getSubject();
                if (subject2 == -1){
                    mPresenter.getLessonMistakeList(pageNo, pageSize, DBUtils.getUserInfo().userId);
                } else {
                    mPresenter.getLessonMistakeListBySubject(pageNo, pageSize, DBUtils.getUserInfo().userId, subject2);
                }
            }
        }
    }

    /**
     * 刷新刷题错题集
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(MistakeResetEvent event){
        // Only a practice-list fragment reloads; a homework fragment ignores this event. The
        // current subject2 filter is kept.
        if (mType == 1){
            pageNo = 1;
            mistakeListBeanList.clear();
            adapter.notifyDataSetChanged();
            if (subject2 == -1) {
                mPresenter.getLessonMistakeList(pageNo, pageSize, DBUtils.getUserInfo().userId);
            } else {
                mPresenter.getLessonMistakeListBySubject(pageNo, pageSize, DBUtils.getUserInfo().userId, subject2);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the bus holds no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
