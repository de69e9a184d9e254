/*
 * Shows a teacher's evaluation of a lesson as read-only data. onCreate takes the lesson token from
 * the "BUNDLE" extra and requests the evaluation. The reply fills four star bars, each with a
 * short verdict text from setCommentText, plus two detail texts. Apart from the back button,
 * nothing on the screen takes input.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.TeacherComment;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.XLHRatingBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TeacherCommentActivity extends BaseActivity implements View.OnClickListener {
    private XLHRatingBar mRatingbar1;
    private XLHRatingBar mRatingbar2;
    private XLHRatingBar mRatingbar3;
    private XLHRatingBar mRatingbar4;
    private TextView mDetail1;
    private TextView mDetail2;
    private TextView mComment1;
    private TextView mComment2;
    private TextView mComment3;
    private TextView mComment4;

    @Override
    public void initView() {
        TextView title = ((TextView) findViewById(R.id.text_top_bar));
        title.setText("老师评语");

        // The back button is wired here because bindEvent is empty; onClick handles only this id.
        findViewById(R.id.back_top_bar).setOnClickListener(this);
        findViewById(R.id.back_top_bar).setVisibility(View.VISIBLE);

        mRatingbar1 = (XLHRatingBar) findViewById(R.id.ratingbar1_teachercomment_activity);
        mRatingbar2 = (XLHRatingBar) findViewById(R.id.ratingbar2_teachercomment_activity);
        mRatingbar3 = (XLHRatingBar) findViewById(R.id.ratingbar3_teachercomment_activity);
        mRatingbar4 = (XLHRatingBar) findViewById(R.id.ratingbar4_teachercomment_activity);
        mDetail1 = (TextView) findViewById(R.id.detail_tv_comment_teacher_activity);
        mDetail2 = (TextView) findViewById(R.id.detail2_tv_comment_teacher_activity);
        mComment1 = (TextView) findViewById(R.id.comment1_tv_teachercomment_activity);
        mComment2 = (TextView) findViewById(R.id.comment2_tv_teachercomment_activity);
        mComment3 = (TextView) findViewById(R.id.comment3_tv_teachercomment_activity);
        mComment4 = (TextView) findViewById(R.id.comment4_tv_teachercomment_activity);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comment);
        initRequest();
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // A request is made only when the bundle holds the token key and its value is non-null.
        // Otherwise the screen keeps its layout defaults.
        if (bundle != null && bundle.containsKey("LESSON_TOKEN")) {
            bundle.getInt("LESSON_CATEGORY");
            String lessonToken = bundle.getString("LESSON_TOKEN");
            if (lessonToken != null) {
                getTeacherComment(lessonToken);
            }
        }
    }

    private void getTeacherComment(String lessonToken) {
        // Errors are ignored, so a failed request leaves the bars and texts as the layout defines
        // them.
        commonRequest(mServerApi.getTeacherComment(lessonToken), new SimpleCallBack<TeacherComment>() {
            @Override
            public void onNext(TeacherComment comment) {
                // Each score sets both its star bar and the verdict under it. The order is
                // attention, active, driving, then accept.
                int score1 = comment.getScore_attention();
                mRatingbar1.setCountSelected(score1);
                setCommentText(score1, mComment1);

                int score2 = comment.getScore_active();
                mRatingbar2.setCountSelected(score2);
                setCommentText(score2, mComment2);

                int score3 = comment.getScore_driving();
                mRatingbar3.setCountSelected(score3);
                setCommentText(score3, mComment3);

                int score4 = comment.getScore_accept();
                mRatingbar4.setCountSelected(score4);
                setCommentText(score4, mComment4);

                mDetail1.setText(comment.getSummary());
                mDetail2.setText(comment.getWeak());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Maps a 1–5 score to a verdict: 5 and 4 get praise, 3 a neutral remark and 1 or 2 a warning.
     * Any other score, such as 0, leaves the text unchanged.
     */
    private void setCommentText(int score, TextView textView) {
        if (score == 5) {
            textView.setText("完美!");
        } else if (score == 4) {
            textView.setText("很棒!");
        } else if (score == 3) {
            textView.setText("一般哦!");
        } else if (score == 2 || score == 1) {
            textView.setText("注意啦!");
        }
        // Runs for every score, so an out-of-range score still shows the view with whatever text
        // it already had.
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
        }
    }
}
