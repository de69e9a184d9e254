/*
 * Shows one past teaching plan stage, passed in as JSON, with its teacher, a date and its lesson
 * list, then sends a request with the plan's stage and subject whose reply is not used. onCreate
 * parses the intent extra and fills views and an adapter that initView creates, so initView must
 * have run by the time the layout is set.
 */
package com.lorrebex.app.android.activity.home.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.course.NewTeachingPlanAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.course.PlanLessonsBean;
import com.lorrebex.app.android.model.bean.old.NewTeachingPlanBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.Utils;

import java.util.List;

public class HistoryTeachingPlanDetailActivity extends BaseActivity {

    private RecyclerView mRvHistoryPlanDetail;
    private TextView mTvTeacher;
    private TextView mTvTime;
    private int mStage;
    private int mSubjectType;
    private List<PlanLessonsBean> mList;
    private NewTeachingPlanAdapter mNewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_history_plan);
        initRequest();
        // Precondition: the launching intent carries extras with a "BUNDLE" string holding the
        // plan as JSON; with no extras this line throws.
        String json = getIntent().getExtras().getString("BUNDLE");
        NewTeachingPlanBean bean = Utils.getGson().fromJson(json, NewTeachingPlanBean.class);
        mSubjectType = bean.getSubjectType();
        mStage = bean.getStage();
        mList = bean.getPlanLessons();
        mTvTeacher.setText(bean.getTeacherName());
        // When the modify time differs from the create time, modifyAt is shown under the
        // update-date label; otherwise createAt is shown under the written-date label. getModifyAt
        // must not return null here.
        if (!bean.getModifyAt().equals(bean.getCreateAt())) {
            mTvTime.setText("更新日期：" + Utils.getDateString(Utils.getDateFromString(bean.getModifyAt())));
        } else {
            mTvTime.setText("编写日期：" + Utils.getDateString(Utils.getDateFromString(bean.getCreateAt())));
        }
        // The title is built from the stage number; for example, stage 2 gives 第2阶段教学计划.
        initTopbarWithBackBtn("第" + bean.getStage() + "阶段教学计划");
        mNewAdapter.refreshDatas(mList);
        getIsRead();
    }

    public void getIsRead() {
        // Only failure is acted on, by switching to the backup host and re-running initRequest;
        // the reply is ignored.
        commonRequest(mServerApi.getIsRead(mStage, String.valueOf(mSubjectType)), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object bean) {

            }
        });
    }

    @Override
    public void initView() {
        mRvHistoryPlanDetail = findViewById(R.id.rv_history_teaching_plan_detail);
        mTvTeacher = findViewById(R.id.tv_teacher_detail);
        mTvTime = findViewById(R.id.tv_time_detail);
        // The adapter is created empty here; onCreate later fills it with the plan's lessons.
        mNewAdapter = new NewTeachingPlanAdapter(R.layout.item_new_teaching_plan);
        mRvHistoryPlanDetail.setAdapter(mNewAdapter);
        mRvHistoryPlanDetail.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void bindEvent() {

    }
}
