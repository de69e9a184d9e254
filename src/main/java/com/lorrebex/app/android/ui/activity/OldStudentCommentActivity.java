/*
 * Shows a course rating form with five star bars and two text fields, either for entry or as a
 * read-only copy of an earlier comment. onCreate picks the mode from the launching extras. In
 * read-only mode it disables the bars and calls getStudentComment to fill them from the server. In
 * entry mode, the top-right button runs onClick, which checks both texts and builds an
 * OldStudentComment. saveComment then posts it, and on success it broadcasts CourseInfoEvent and
 * closes the screen. The view fields bound in initView are used by every later step.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.CourseInfoEvent;
import com.lorrebex.app.android.model.bean.CourseInfo;
import com.lorrebex.app.android.model.bean.OldStudentComment;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OldStudentCommentActivity extends BaseActivity implements View.OnClickListener {
    private TextView mDetail;
    private EditText mEdit;
    private RoundLoadingView mTopButton;

    /**
     * The five bars map in order to the summary, on-time, lesson-preparation, answer and attitude
     * scores, both when loading and when submitting.
     */
    private XLHRatingBar mRatingbar1;
    private XLHRatingBar mRatingbar2;
    private XLHRatingBar mRatingbar3;
    private XLHRatingBar mRatingbar4;
    private XLHRatingBar mRatingbar5;

    private TextView mDetail2;
    private EditText mEdit2;

    /**
     * The lesson being rated, from the "LESSON_DETAIL" parcelable; its token and category identify
     * the lesson to the server.
     */
    private CourseInfo mCourseInfo;

    @Override
    public void initView() {
        // 头部布局
        ((TextView) findViewById(R.id.text_top_bar)).setText("课程评价");
        findViewById(R.id.back_top_bar).setOnClickListener(this);
        findViewById(R.id.back_top_bar).setVisibility(View.VISIBLE);
        mTopButton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);
        mTopButton.setText("提交");

        // 默认布局
        mRatingbar1 = (XLHRatingBar) findViewById(R.id.ratingbar1_studentcomment_activity);
        mRatingbar2 = (XLHRatingBar) findViewById(R.id.ratingbar2_studentcomment_activity);
        mRatingbar3 = (XLHRatingBar) findViewById(R.id.ratingbar3_studentcomment_activity);
        mRatingbar4 = (XLHRatingBar) findViewById(R.id.ratingbar4_studentcomment_activity);
        mRatingbar5 = (XLHRatingBar) findViewById(R.id.ratingbar5_studentcomment_activity);

        mEdit = (EditText) findViewById(R.id.detail_et_comment_activity);
        mDetail = (TextView) findViewById(R.id.detail_tv_comment_activity);

        mEdit2 = (EditText) findViewById(R.id.detail2_et_comment_activity);
        mDetail2 = (TextView) findViewById(R.id.detail2_tv_comment_activity);

    }

    @Override
    public void bindEvent() {
        mTopButton.setOnClickListener(this);
    }

    /**
     * Holds the "HAS_COMMENT" value, but the read-only mode is chosen by the key being present,
     * not by this value.
     */
    boolean mIsCommented;// 是否已经评价过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view fields are used below; those fields must already
        // be bound at this point.
        setContentView(R.layout.activity_old_student_comment);
        initRequest();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCourseInfo = bundle.getParcelable("LESSON_DETAIL");
        }
        // 已经评价，不可编辑
        if (bundle != null && bundle.containsKey("HAS_COMMENT")) {
            mTopButton.setVisibility(View.GONE);
            mIsCommented = bundle.getBoolean("HAS_COMMENT");
            mEdit.setVisibility(View.GONE);
            mDetail.setVisibility(View.VISIBLE);

            mEdit2.setVisibility(View.GONE);
            mDetail2.setVisibility(View.VISIBLE);

            // Locks all five bars so the loaded scores cannot be changed.
            setRatingbarEnable();
            // Without course info there is no lesson token, so the read-only view stays empty.
            if (mCourseInfo != null) {
                getStudentComment(mCourseInfo.getLesson_token());
            }
        } else {
            mTopButton.setVisibility(View.VISIBLE);
            // 未评价，可编辑
            mEdit.setVisibility(View.VISIBLE);
            mEdit.setHint("请输入您对本节课的总体评价");
            mDetail.setVisibility(View.GONE);

            mEdit2.setVisibility(View.VISIBLE);
            mEdit2.setHint("请输入您对老师的评价");
            mDetail2.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this only disables the bars; nothing in this class enables them again.
     */
    private void setRatingbarEnable() {
        mRatingbar1.setRatingbarEnable(false);
        mRatingbar2.setRatingbarEnable(false);
        mRatingbar3.setRatingbarEnable(false);
        mRatingbar4.setRatingbarEnable(false);
        mRatingbar5.setRatingbarEnable(false);
    }

    // 点评
    private void getStudentComment(final String lesson_token) {
        // Fetches the saved comment for the lesson token and copies it into the read-only texts
        // and bars. onError does nothing, so on failure the fields keep their initial content.
        commonRequest(mServerApi.getOldStudentComment(lesson_token),
                new SimpleCallBack<OldStudentComment>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(OldStudentComment studentComment) {

                        mDetail.setText(studentComment.getLesson_summary()); // 课程评价
                        mDetail2.setText(studentComment.getTeacher_summary());

                        // Each bar's selected count is set from the matching score, in the same
                        // bar-to-score order used on submit.
                        mRatingbar1.setCountSelected(studentComment.getScore_summary());
                        mRatingbar2.setCountSelected(studentComment.getScore_ontime());
                        mRatingbar3.setCountSelected(studentComment.getScore_prepare_lesson());
                        mRatingbar4.setCountSelected(studentComment.getScore_answer());
                        mRatingbar5.setCountSelected(studentComment.getScore_attitude());


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the lesson category as a decimal string, the lesson token, the comment JSON and the
     * fixed "0" argument. The request is only made when mCourseInfo is set.
     */
    private void saveComment(JSONObject jsonObject) {
        if (mCourseInfo != null) {
            commonRequest(mServerApi.saveComment(Integer.toString(mCourseInfo.getLesson_category()),
                    mCourseInfo.getLesson_token(),
                    jsonObject,
                    "0"), new SimpleCallBack<Object>() {
                @Override
                public void onError() {
                    // Clears the spinner that onClick started so the user can try again.
                    mTopButton.setLoading(false);
                }

                @Override
                public void onNext(Object o) {
                    showToast("评价成功");
                    mTopButton.setLoading(false);
                    // 通知更新数据
                    EventBus.getDefault().post(new CourseInfoEvent());
                    finish();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Analytics hook called first for every click, before the switch.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.text_right_top_bar:
                // Scores are read before the text checks, but are only used once both texts pass.
                int score_summary = mRatingbar1.getCountSelected();
                int score_ontime = mRatingbar2.getCountSelected();
                int score_prepare_lesson = mRatingbar3.getCountSelected();
                int score_answer = mRatingbar4.getCountSelected();
                int score_attitude = mRatingbar5.getCountSelected();
                String lesson_summary = mEdit.getText().toString();
                // isEmpty only rejects zero-length input, so a text of just spaces passes this
                // check.
                if (lesson_summary.isEmpty()) {
                    showToast("请填写总体评价");
                    return;
                }
                String teacher_summary = mEdit2.getText().toString();
                if (teacher_summary.isEmpty()) {
                    showToast("请填写对老师的评价");
                    return;
                }
                OldStudentComment comment = new OldStudentComment(score_summary,
                        score_ontime, score_prepare_lesson, score_answer,
                        score_attitude, lesson_summary, teacher_summary);
                // The loading state is turned off again in saveComment's onError or onNext.
                mTopButton.setLoading(true);
                saveComment(comment.getJson());
                break;
        }
    }
}
