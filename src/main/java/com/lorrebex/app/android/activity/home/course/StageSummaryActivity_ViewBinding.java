/*
 * Binds StageSummaryActivity's annotated view fields to views in a layout and clears them again.
 * The one-argument constructor uses the activity window's decor view as the root, so the content
 * view must be set before binding. Each lookup requires the view to exist with the stated type and
 * fails otherwise, naming the field in its message. unbind nulls every bound field, and a second
 * call throws.
 */
package com.lorrebex.app.android.activity.home.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public class StageSummaryActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that is how a repeated unbind is detected.
     */
    private StageSummaryActivity target;

    @UiThread
    public StageSummaryActivity_ViewBinding(StageSummaryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StageSummaryActivity_ViewBinding(StageSummaryActivity target, View source) {
        this.target = target;

        // The description string names the field in the exception raised when the id is missing or
        // the view has a different type.
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvStudentGrade = Utils.findRequiredViewAsType(source, R.id.tv_student_grade, "field 'mTvStudentGrade'", TextView.class);
        target.mTvStudentSubject = Utils.findRequiredViewAsType(source, R.id.tv_student_subject, "field 'mTvStudentSubject'", TextView.class);
        target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
        target.mSdvMy = Utils.findRequiredViewAsType(source, R.id.sdv_my, "field 'mSdvMy'", SimpleDraweeView.class);
        target.mEtStageOne = Utils.findRequiredViewAsType(source, R.id.et_stage_one, "field 'mEtStageOne'", FdjEditText.class);
        target.mEtTestContent = Utils.findRequiredViewAsType(source, R.id.et_test_content, "field 'mEtTestContent'", FdjEditText.class);
        target.mEtTestResult = Utils.findRequiredViewAsType(source, R.id.et_test_result, "field 'mEtTestResult'", FdjEditText.class);
        target.mEtStudyPlan = Utils.findRequiredViewAsType(source, R.id.et_study_plan, "field 'mEtStudyPlan'", FdjEditText.class);
        target.mTextRightTopBar = Utils.findRequiredViewAsType(source, R.id.text_right_top_bar, "field 'mTextRightTopBar'", RoundLoadingView.class);
        target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", ConstraintLayout.class);
        target.mTextTopBar = Utils.findRequiredViewAsType(source, R.id.text_top_bar, "field 'mTextTopBar'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field cleared first, so a second call finds null and throws
        // instead of clearing twice.
        StageSummaryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views, leaving every bound field null; views are
        // reachable through these fields again only after a new binding.
        target.mMsv = null;
        target.mTvName = null;
        target.mTvStudentGrade = null;
        target.mTvStudentSubject = null;
        target.mTvTeacherName = null;
        target.mSdvMy = null;
        target.mEtStageOne = null;
        target.mEtTestContent = null;
        target.mEtTestResult = null;
        target.mEtStudyPlan = null;
        target.mTextRightTopBar = null;
        target.mOutView = null;
        target.mTextTopBar = null;
    }
}
