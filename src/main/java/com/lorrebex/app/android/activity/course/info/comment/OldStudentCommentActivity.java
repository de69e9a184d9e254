/*
 * Shows a five-bar course rating form with two free-text summaries, in one of two modes chosen
 * from the launching intent's extras. When the extras carry the "HAS_COMMENT" key, the form is
 * read-only: the edit boxes are swapped for text views, the bars are locked, and getStudentComment
 * fills them from the server. Otherwise the user fills the form, and the top-right button's click
 * in onClick checks both texts, builds an OldStudentComment and hands its JSON to saveComment. A
 * successful save posts a CourseInfoEvent on the default EventBus and closes the screen, while any
 * failed request switches HostUtils to the backup host and rebuilds the request client.
 */
package com.lorrebex.app.android.activity.course.info.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.course.CourseInfoEvent;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.course.info.OldStudentComment;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 课程评价：五项星级评分、总体评价和对老师的评价
 */

public class OldStudentCommentActivity extends BaseActivity implements View.OnClickListener {
    private XLHRatingBar mRatingbar1;
    private XLHRatingBar mRatingbar2;
    private XLHRatingBar mRatingbar3;
    private XLHRatingBar mRatingbar4;
    private XLHRatingBar mRatingbar5;
    private EditText mEdit;
    private TextView mDetail;
    private EditText mEdit2;
    private TextView mDetail2;
    private RoundLoadingView mTopButton;
    private CourseInfo mCourseInfo;
    /**
     * Holds the "HAS_COMMENT" extra's boolean, but nothing here reads it, since the read-only mode
     * is chosen by the key's presence alone.
     */
    boolean mIsCommented;

    @Override
    public void initView() {
        TextView barTitle = (TextView) findViewById(R.id.text_top_bar);
        barTitle.setText("课程评价");
        findViewById(R.id.back_top_bar).setOnClickListener(this);
       findViewById(R.id.back_top_bar).setVisibility(View.VISIBLE);
        mTopButton = (RoundLoadingView) findViewById(R.id.text_right_top_bar);

        mTopButton.setText("提交");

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_student_comment);
        initRequest();
        // The view fields bound by initView are dereferenced below, so they must already be set
        // when this method reaches this point.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCourseInfo = bundle.getParcelable("LESSON_DETAIL");
        }

        // Only the key's existence is tested, so an extra holding false still produces the
        // read-only layout.
        if (bundle != null && bundle.containsKey("HAS_COMMENT")) {
            mTopButton.setVisibility(View.GONE);
            mIsCommented = bundle.getBoolean("HAS_COMMENT");
            mEdit.setVisibility(View.GONE);
            mDetail.setVisibility(View.VISIBLE);
            mEdit2.setVisibility(View.GONE);
            mDetail2.setVisibility(View.VISIBLE);
            setRatingbarEnable();
            // Without course info there is no lesson token to query, so the read-only form stays
            // blank.
            if (mCourseInfo != null) {
                getStudentComment(mCourseInfo.getLesson_token());
            }

        } else {
            mTopButton.setVisibility(View.VISIBLE);
            mEdit.setVisibility(View.VISIBLE);
            mEdit.setHint("请输入您对本节课的总体评价");
            mDetail.setVisibility(View.GONE);
            mEdit2.setVisibility(View.VISIBLE);
            mEdit2.setHint("请输入您对老师的评价");
            mDetail2.setVisibility(View.GONE);
        }

    }

    /**
     * Despite its name, this locks all five bars so that the scores loaded from the server cannot
     * be changed.
     */
    private void setRatingbarEnable() {
        mRatingbar1.setRatingbarEnable(false);
        mRatingbar2.setRatingbarEnable(false);
        mRatingbar3.setRatingbarEnable(false);
        mRatingbar4.setRatingbarEnable(false);
        mRatingbar5.setRatingbarEnable(false);
    }

    private void getStudentComment(String token) {
        commonRequest(mServerApi.getOldStudentComment(token), new SimpleCallBack<OldStudentComment>() {
            @Override
            public void onError() {
                // The failed fetch is not retried here; switching the host and calling initRequest
                // only affects requests made afterwards.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(OldStudentComment t) {
                mDetail.setText(t.getLesson_summary());
                mDetail2.setText(t.getTeacher_summary());
                // The bar order is overall, punctuality, preparation, answering and attitude,
                // which is the same order onClick reads them back for submission.
                mRatingbar1.setCountSelected(t.getScore_summary());
                mRatingbar2.setCountSelected(t.getScore_ontime());
                mRatingbar3.setCountSelected(t.getScore_prepare_lesson());
                mRatingbar4.setCountSelected(t.getScore_answer());
                mRatingbar5.setCountSelected(t.getScore_attitude());
            }
        });
    }

    private void saveComment(JSONObject comment) {
        // With no course there is no category or token to address the save to, so nothing is sent.
        if (mCourseInfo == null) {
            return;
        }
        // The category is sent as a decimal string (for example, 2 becomes "2"), and the last
        // argument is "0" here, while the two-bar form passes "1".
        commonRequest(mServerApi.saveComment(Integer.toString(mCourseInfo.getLesson_category()), mCourseInfo.getLesson_token(), comment, "0"), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                // Clears the spinner that onClick started, so the user can press submit again.
                mTopButton.setLoading(false);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object t) {
                showToast("评价成功");
                mTopButton.setLoading(false);
                // Subscribers are told about the new comment before this screen closes.
                EventBus.getDefault().post(new CourseInfoEvent());
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.text_right_top_bar:
                // The star counts are not validated; each bar is submitted with whatever count it
                // currently reports, and only the two texts are required.
                int scoreSummary = mRatingbar1.getCountSelected();
                int scoreOntime = mRatingbar2.getCountSelected();
                int scorePrepareLesson = mRatingbar3.getCountSelected();
                int scoreAnswer = mRatingbar4.getCountSelected();
                int scoreAttitude = mRatingbar5.getCountSelected();

                String lessonSummary = mEdit.getText().toString();
                // The overall text is checked first, so when both boxes are empty only this toast
                // appears.
                if (lessonSummary.isEmpty()) {
                    showToast("请填写总体评价");
                    return;
                }
                String teacherSummary = mEdit2.getText().toString();
                if (teacherSummary.isEmpty()) {
                    showToast("请填写对老师的评价");
                    return;
                }
                OldStudentComment comment = new OldStudentComment(scoreSummary, scoreOntime, scorePrepareLesson, scoreAnswer, scoreAttitude, lessonSummary, teacherSummary);
                // The loading state is turned on before the request, and each outcome that arrives
                // through onError or onNext turns it off.
                mTopButton.setLoading(true);
                saveComment(comment.getJson());
                break;

        }
    }
}
