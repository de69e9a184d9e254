/*
 * Shows one past teaching plan, passed in as JSON under the "BUNDLE" extra. onCreate parses it and
 * fills the teacher name, the date line and the stage title. It then loads the plan's lessons into
 * the list adapter and sends a read-status request for that stage and subject. The text views and
 * adapter used in onCreate must already be bound by initView, or the calls on them throw.
 */
package com.lorrebex.app.android.ui.activity.teachingplan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.NewTeachingPlanAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.NewTeachingPlanBean;
import com.lorrebex.app.android.model.bean.PlanLessonsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.Utils;

import java.util.List;

public class HistoryTeachingPlanDetailActivity extends BaseActivity{

    private NewTeachingPlanAdapter mNewAdapter;
    private RecyclerView mRvHistoryPlanDetail;
    private TextView mTvTeacher;
    private TextView mTvTime;

    private int mSubjectType;
    private int mStage;
    private List<PlanLessonsBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_history_plan);
        initRequest();
        //从bundle中拿到历史教学计划
        Bundle b = getIntent().getExtras();
        String detailJson = b.getString("BUNDLE");
        // The parsed bean supplies every value shown on the screen and the stage and subject used
        // by getIsRead.
        NewTeachingPlanBean historyTeachingPlanBean = Utils.getGson().fromJson(detailJson, NewTeachingPlanBean.class);
        mSubjectType = historyTeachingPlanBean.getSubjectType();
        mStage = historyTeachingPlanBean.getStage();
        mList = historyTeachingPlanBean.getPlanLessons();
        mTvTeacher.setText(historyTeachingPlanBean.getTeacherName());
        // The dates are compared as strings. If modifyAt differs from createAt, the update date is
        // shown; if they match, the creation date is shown. A null modifyAt would throw here.
        if (!historyTeachingPlanBean.getModifyAt().equals(historyTeachingPlanBean.getCreateAt())){
            mTvTime.setText("更新日期：" + Utils.getDateString(Utils.getDateFromString(historyTeachingPlanBean.getModifyAt())));
        }else{
            mTvTime.setText("编写日期：" + Utils.getDateString(Utils.getDateFromString(historyTeachingPlanBean.getCreateAt())));
        }

        // For example, stage 2 gives the title "第2阶段教学计划".
        initTopbarWithBackBtn("第" + historyTeachingPlanBean.getStage() + "阶段教学计划");

        mNewAdapter.refreshDatas(mList);
        getIsRead();

    }

    public void getIsRead(){

        // The subject type is sent as a string. All three callbacks are empty, so the response and
        // any error are ignored.
        commonRequest(mServerApi.getIsRead(mStage, String.valueOf(mSubjectType)), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });

    }

    @Override
    public void initView() {
        mRvHistoryPlanDetail = findViewById(R.id.rv_history_teaching_plan_detail);
        mTvTeacher = findViewById(R.id.tv_teacher_detail);
        mTvTime = findViewById(R.id.tv_time_detail);

        // Each lesson row uses the item_new_teaching_plan layout.
        mNewAdapter = new NewTeachingPlanAdapter(R.layout.item_new_teaching_plan);
        mRvHistoryPlanDetail.setAdapter(mNewAdapter);


        // The lessons are laid out as a single vertical list.
        mRvHistoryPlanDetail.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

    }

    @Override
    public void bindEvent() {

    }


}
