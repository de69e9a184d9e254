/*
 * Shows, read-only, a teacher's written evaluation of a trial lesson. onCreate reads the lesson
 * token from the nested "BUNDLE" extra and requests the evaluation. The response either switches
 * to the empty message when nothing came back, or fills every label, with textOf putting "暂无" in
 * place of missing text. There is nothing to tap besides the top bar's back button, so bindEvent
 * stays empty.
 */
package com.lorrebex.app.android.activity.course.info.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.course.info.TrialLessonGetBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * 试听课老师评价（只读）：老师对试听课上学生的测评、学习习惯、表现、建议和后续学习计划。
 * 从课程详情的"老师评价"进入，BUNDLE 中带 LESSON_TOKEN。
 */
public class NewTrialLessonActivity extends BaseActivity {

    /**
     * The scroll area and the empty label are toggled as a pair, so exactly one of them is visible
     * after a response.
     */
    private View mSvContent;
    private TextView mTvEmpty;
    private SimpleDraweeView mSdvHead;
    private TextView mTvTeacherName;
    private TextView mTvTrialTime;
    private TextView mTvSubject;
    private TextView mTvGrade;
    private TextView mTvBookVersion;
    private TextView mTvStudentName;
    private TextView mTvSex;
    private TextView mTvSchool;
    private TextView mTvTestResult;
    private TextView mTvCooperateParents;
    private TextView mTvStudyHabits;
    private TextView mTvStudentPerformance;
    private TextView mTvStudySuggest;
    private TextView mTvLearnPlanOne;
    private TextView mTvLearnPlanTwo;
    private TextView mTvLearnPlanThree;
    private TextView mTvRemark;

    @Override
    public void initView() {
        initTopbarWithBackBtn("老师评价");
        mSvContent = findViewById(R.id.sv_content_trial_lesson);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty_trial_lesson);
        mSdvHead = (SimpleDraweeView) findViewById(R.id.sdv_head_trial_lesson);
        mTvTeacherName = (TextView) findViewById(R.id.tv_teacher_name_trial_lesson);
        mTvTrialTime = (TextView) findViewById(R.id.tv_trial_time_trial_lesson);
        mTvSubject = (TextView) findViewById(R.id.tv_subject_trial_lesson);
        mTvGrade = (TextView) findViewById(R.id.tv_grade_trial_lesson);
        mTvBookVersion = (TextView) findViewById(R.id.tv_book_version_trial_lesson);
        mTvStudentName = (TextView) findViewById(R.id.tv_student_name_trial_lesson);
        mTvSex = (TextView) findViewById(R.id.tv_sex_trial_lesson);
        mTvSchool = (TextView) findViewById(R.id.tv_school_trial_lesson);
        mTvTestResult = (TextView) findViewById(R.id.tv_test_result_trial_lesson);
        mTvCooperateParents = (TextView) findViewById(R.id.tv_cooperate_parents_trial_lesson);
        mTvStudyHabits = (TextView) findViewById(R.id.tv_study_habits_trial_lesson);
        mTvStudentPerformance = (TextView) findViewById(R.id.tv_student_performance_trial_lesson);
        mTvStudySuggest = (TextView) findViewById(R.id.tv_study_suggest_trial_lesson);
        mTvLearnPlanOne = (TextView) findViewById(R.id.tv_learn_plan_one_trial_lesson);
        mTvLearnPlanTwo = (TextView) findViewById(R.id.tv_learn_plan_two_trial_lesson);
        mTvLearnPlanThree = (TextView) findViewById(R.id.tv_learn_plan_three_trial_lesson);
        mTvRemark = (TextView) findViewById(R.id.tv_remark_trial_lesson);
    }

    /**
     * Nothing to bind: the page has no interactive views of its own.
     */
    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_trial_lesson);
        initRequest();
        // The token sits in a Bundle stored under the "BUNDLE" extra, not directly in the intent
        // extras; without it no request is made and the page keeps its layout state.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null && bundle.containsKey("LESSON_TOKEN")) {
            String lessonToken = bundle.getString("LESSON_TOKEN");
            // containsKey is true even for a stored null, so the value is checked again before
            // requesting.
            if (lessonToken != null) {
                getTrialComment(lessonToken);
            }
        }
    }

    private void getTrialComment(String lessonToken) {
        commonRequest(mServerApi.getNewTrialComment(lessonToken), new SimpleCallBack<TrialLessonGetBean>() {
            @Override
            public void onNext(TrialLessonGetBean bean) {
                // No comment yet: the teacher has not written it.
                if (bean == null) {
                    mSvContent.setVisibility(View.GONE);
                    mTvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                // Both visibilities are set explicitly, so the result does not depend on layout
                // defaults.
                mSvContent.setVisibility(View.VISIBLE);
                mTvEmpty.setVisibility(View.GONE);
                // Without a head image URL the avatar keeps whatever the layout gives it.
                if (LibUtils.notNullNorEmpty(bean.getHeadImage())) {
                    mSdvHead.setImageURI(bean.getHeadImage());
                }
                // The teacher name and the free-text sections carry no prefix, unlike the profile
                // fields below.
                mTvTeacherName.setText(textOf(bean.getTeacherName()));
                mTvTrialTime.setText("试听时间：" + textOf(bean.getTrialTime()));
                // Subject and grade are numeric codes; zero or below counts as unset and shows
                // "暂无", positive values go through CourseUtils, e.g. a subject of 0 renders as
                // "科目：暂无".
                mTvSubject.setText("科目：" + (bean.getSubject() > 0 ? CourseUtils.getSubjectName(bean.getSubject()) : "暂无"));
                mTvGrade.setText("年级：" + (bean.getGrade() > 0 ? CourseUtils.getGradeName(bean.getGrade()) : "暂无"));
                mTvBookVersion.setText("教材版本：" + textOf(bean.getBookVersion()));
                mTvStudentName.setText("学生姓名：" + textOf(bean.getStudentName()));
                mTvSex.setText("性别：" + textOf(bean.getSex()));
                mTvSchool.setText("学校：" + textOf(bean.getSchool()));
                mTvTestResult.setText(textOf(bean.getTestResult()));
                mTvCooperateParents.setText(textOf(bean.getCooperateParents()));
                mTvStudyHabits.setText(textOf(bean.getStudyHabits()));
                mTvStudentPerformance.setText(textOf(bean.getStudentPerformance()));
                mTvStudySuggest.setText(textOf(bean.getStudySuggest()));
                // The plan lines are numbered in the text itself, so an empty plan still shows as
                // "1. 暂无".
                mTvLearnPlanOne.setText("1. " + textOf(bean.getLearnPlanOne()));
                mTvLearnPlanTwo.setText("2. " + textOf(bean.getLearnPlanTwo()));
                mTvLearnPlanThree.setText("3. " + textOf(bean.getLearnPlanThree()));
                mTvRemark.setText(textOf(bean.getRemark()));
            }

            @Override
            public void onError() {
                // A failed load only switches to the backup host and rebuilds the request object;
                // neither the content nor the empty message is shown.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Maps null or empty text to "暂无", e.g. a null school shows as "学校：暂无".
     */
    private String textOf(String text) {
        return LibUtils.isNullOrEmpty(text) ? "暂无" : text;
    }
}
