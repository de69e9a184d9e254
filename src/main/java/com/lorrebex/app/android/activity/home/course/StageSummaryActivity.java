/*
 * Shows one stage summary read-only: student name, avatar, grade, subject, teacher, stage title,
 * test content, test result and plan adjustment. The stage id comes from the launching intent, and
 * initView asks the presenter for the details. The presenter answers through
 * getStageSummaryDetailSuc, which fills the views or shows the empty state. The retry actions on
 * the error and no-network pages re-send the same request.
 */
package com.lorrebex.app.android.activity.home.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.model.bean.home.StageHistory;
import com.lorrebex.app.android.mvp.contract.course.StageSummaryContract;
import com.lorrebex.app.android.mvp.presenter.course.StageSummaryPresenter;
import com.lorrebex.app.android.utils.CourseUtils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public
class StageSummaryActivity extends BaseMvpActivity<StageSummaryPresenter>
        implements StageSummaryContract.View {
    @BindView(R.id.msv)
    MultiStateView mMsv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_student_grade)
    TextView mTvStudentGrade;
    @BindView(R.id.tv_student_subject)
    TextView mTvStudentSubject;
    @BindView(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @BindView(R.id.sdv_my)
    SimpleDraweeView mSdvMy;
    @BindView(R.id.et_stage_one)
    FdjEditText mEtStageOne;
    @BindView(R.id.et_test_content)
    FdjEditText mEtTestContent;
    @BindView(R.id.et_test_result)
    FdjEditText mEtTestResult;
    @BindView(R.id.et_study_plan)
    FdjEditText mEtStudyPlan;
    @BindView(R.id.text_right_top_bar)
    RoundLoadingView mTextRightTopBar;
    @BindView(R.id.outView)
    ConstraintLayout mOutView;
    @BindView(R.id.text_top_bar)
    TextView mTextTopBar;
    /**
     * Stage to load; stays 0 when the intent has no STAGE_ID extra.
     */
    private int mStageId;

    @Override
    protected
    StageSummaryPresenter initPresenter() {
        return new StageSummaryPresenter(this);
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already in place for any base-class setup that
        // runs during that call.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("STAGE_ID")) {
            mStageId = extras.getInt("STAGE_ID");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected
    int initLayout() {
        return R.layout.activity_stage_summary;
    }

    @Override
    public
    MultiStateView setMultiStateView() {
        return mMsv;
    }

    @Override
    public
    void clickWhenError() {
        // The null check keeps a retry from failing when no presenter exists.
        if (mPresenter != null) {
            mPresenter.getStageSummaryDetail(mStageId);
        }
    }

    @Override
    public
    void clickWhenNoNetwork() {
        if (mPresenter != null) {
            mPresenter.getStageSummaryDetail(mStageId);
        }
    }

    @Override
    public
    void initTitleBar() {
        initTopbarWithBackBtn("阶段详情");
    }

    @Override
    public
    void bindEvent() {
        // These four fields only display the fetched summary, so editing is switched off.
        mEtStageOne.setEnabled(false);
        mEtTestContent.setEnabled(false);
        mEtTestResult.setEnabled(false);
        mEtStudyPlan.setEnabled(false);
    }

    @Override
    public
    void initView() {
        // Relies on mPresenter already existing and on mStageId having been read in onCreate.
        mPresenter.getStageSummaryDetail(mStageId);
    }

    /**
     * Sets the test-content field's height on its current ConstraintLayout params and gives it 2dp
     * horizontal and 3dp vertical padding. The returned object is the view's own params, and the
     * caller passes it back to setLayoutParams so the new height takes effect.
     */
    @NonNull
    private
    ConstraintLayout.LayoutParams setContentParams(int height) {
        //测试内容
        ConstraintLayout.LayoutParams layoutParams1 =
                (ConstraintLayout.LayoutParams) mEtTestContent.getLayoutParams();
        layoutParams1.height = height;
        mEtTestContent.setPadding(((int) LibCalcUtil.dp2px(this, 2)),
                ((int) LibCalcUtil.dp2px(this, 3)), ((int) LibCalcUtil.dp2px(this, 2)),
                ((int) LibCalcUtil.dp2px(this, 3)));
        return layoutParams1;
    }

    /**
     * Same sizing and padding as setContentParams, applied to the test-result field.
     */
    @NonNull
    private
    ConstraintLayout.LayoutParams setResultParams(int height) {
        //测试结果
        ConstraintLayout.LayoutParams layoutParams2 =
                (ConstraintLayout.LayoutParams) mEtTestResult.getLayoutParams();
        layoutParams2.height = height;
        mEtTestResult.setPadding(((int) LibCalcUtil.dp2px(this, 2)),
                ((int) LibCalcUtil.dp2px(this, 3)), ((int) LibCalcUtil.dp2px(this, 2)),
                ((int) LibCalcUtil.dp2px(this, 3)));
        return layoutParams2;
    }

    /**
     * Same sizing and padding again, applied to the study-plan field.
     */
    @NonNull
    private
    ConstraintLayout.LayoutParams setStudyParams(int height) {
        //学习计划
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) mEtStudyPlan.getLayoutParams();
        layoutParams.height = height;
        mEtStudyPlan.setPadding(((int) LibCalcUtil.dp2px(this, 2)),
                ((int) LibCalcUtil.dp2px(this, 3)), ((int) LibCalcUtil.dp2px(this, 2)),
                ((int) LibCalcUtil.dp2px(this, 3)));
        return layoutParams;
    }

    @Override
    public
    void getStageSummaryDetailSuc(StageHistory bean) {
        // A null result shows the empty state instead of the details.
        if (bean != null) {
            mTvName.setText(bean.getStudentName());
            mSdvMy.setImageURI(bean.getHeadUrl());
            // The grade is hidden when blank or "0"; otherwise it is parsed as an int and mapped
            // to a name, so "3" shows the name for grade 3 and a non-numeric value throws.
            if (LibUtils.isNullOrEmpty(bean.getGrade()) || bean.getGrade()
                    .equals("0")) {
                mTvStudentGrade.setVisibility(View.GONE);
            } else {
                mTvStudentGrade.setText(CourseUtils.getGradeName(Integer.parseInt(bean.getGrade())));
            }
            mTvStudentSubject.setText(CourseUtils.getSubjectName(bean.getSubject()));
            mTvTeacherName.setText(bean.getTeacherName());
            mEtStageOne.setText(bean.getStageTitle());

            // Each long text field switches to wrap-content height before its text is set, so it
            // grows to fit its content.
            mEtTestContent.setLayoutParams(setContentParams(ViewGroup.LayoutParams.WRAP_CONTENT));
            mEtTestContent.setText(bean.getStageTestContent());
            mEtTestResult.setLayoutParams(setResultParams(ViewGroup.LayoutParams.WRAP_CONTENT));
            mEtTestResult.setText(bean.getStageTestResult());
            mEtStudyPlan.setLayoutParams(setStudyParams(ViewGroup.LayoutParams.WRAP_CONTENT));
            mEtStudyPlan.setText(bean.getPlanAdjustment());
        } else {
            mMsv.setState(MultiStateView.PageState.EMPTY);
        }
    }
}
