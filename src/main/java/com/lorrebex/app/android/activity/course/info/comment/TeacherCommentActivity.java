/*
 * Shows a teacher's evaluation of one lesson on four star scales, each with a short verdict label,
 * plus two free-text passages. onCreate reads the lesson token and state from the "BUNDLE" extra
 * and requests the evaluation only when the state is 3 or 4. The callback then fills the views
 * that initView looked up, so those fields must be assigned before a response arrives. The top
 * bar's back button is the only click this screen handles.
 */
package com.lorrebex.app.android.activity.course.info.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.model.bean.course.info.TeacherComment;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.XLHRatingBar;

public class TeacherCommentActivity extends BaseActivity implements View.OnClickListener{

    //星星评论框
    private XLHRatingBar mRatingbar1;
    private XLHRatingBar mRatingbar2;
    private XLHRatingBar mRatingbar3;
    private XLHRatingBar mRatingbar4;

    //评论小标签
    private TextView mComment1;
    private TextView mComment2;
    private TextView mComment3;
    private TextView mComment4;

    //评论详情
    private TextView mDetail1;
    private TextView mDetail2;


    @Override
    public void initView() {
        //设置 Actionbar 标题
        TextView actionbarTitle = (TextView) findViewById(R.id.text_top_bar);
        actionbarTitle.setText("老师评语");

        findViewById(R.id.back_top_bar).setOnClickListener(this);
        findViewById(R.id.back_top_bar).setVisibility(View.VISIBLE);

        // The four bars map in order to attention, active, driving and accept scores in the
        // response handler.
        mRatingbar1 = (XLHRatingBar) findViewById(R.id.ratingbar1_teachercomment_activity);
        mRatingbar2 = (XLHRatingBar) findViewById(R.id.ratingbar2_teachercomment_activity);
        mRatingbar3 = (XLHRatingBar) findViewById(R.id.ratingbar3_teachercomment_activity);
        mRatingbar4 = (XLHRatingBar) findViewById(R.id.ratingbar4_teachercomment_activity);

        mDetail1 = (TextView) findViewById(R.id.detail_tv_comment_teacher_activity);
        mDetail2= (TextView) findViewById(R.id.detail2_tv_comment_teacher_activity);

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
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        // Nothing is requested, and the views keep their layout defaults, when the bundle or token
        // is missing or the state key is absent.
        if(bundle !=null && bundle.containsKey("LESSON_TOKEN")){
            int lesson_category = bundle.getInt("LESSON_CATEGORY");
            String lesson_token = bundle.getString("LESSON_TOKEN");
            if(lesson_token!=null && bundle.containsKey("LESSON_STATES")){
                //请求老师的评语
                if("3".equals(String.valueOf(bundle.getInt("LESSON_STATES"))) ||
                        "4".equals(String.valueOf(bundle.getInt("LESSON_STATES")))){
                    getTeacherComment(lesson_token);
                }
            }
        }

    }

    /**
     * 请求老师的评语
     * @param lesson_token
     */
    private void getTeacherComment(String lesson_token) {
        // Each score drives both a bar and a label through setCommentText, so a bar and its label
        // always show the same score.
        commonRequest(mServerApi.getTeacherComment(lesson_token),new SimpleCallBack<TeacherComment>(){

            @Override
            public void onNext(TeacherComment teacherComment) {
                    int scoreAttention = teacherComment.getScore_attention();
                    mRatingbar1.setCountSelected(scoreAttention);
                    setCommentText(scoreAttention,mComment1);

                    int scoreActive = teacherComment.getScore_active();
                    mRatingbar2.setCountSelected(scoreActive);
                    setCommentText(scoreActive,mComment2);

                    int scoreDriving = teacherComment.getScore_driving();
                    mRatingbar3.setCountSelected(scoreDriving);
                    setCommentText(scoreDriving,mComment3);

                    int scoreAccept = teacherComment.getScore_accept();
                    mRatingbar4.setCountSelected(scoreAccept);
                    setCommentText(scoreAccept,mComment4);

                    // Summary goes to the first detail view and the weak points to the second.
                    mDetail1.setText(teacherComment.getSummary());
                    mDetail2.setText(teacherComment.getWeak());

            }

            @Override
            public void onError() {
                // On failure it switches to the backup host and calls initRequest again; the
                // comment request itself is not reissued here.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 通过评分设置评论
     * @param score
     * @param tv
     */
    private void setCommentText(int score,TextView tv){
        // Scores 1 and 2 share a label; a score of 0, a negative score or one above 5 leaves the
        // label's existing text but still makes it visible.
        if(score == 5){
            tv.setText("完美!");
        }else if(score == 4){
            tv.setText("很棒!");
        }else if(score == 3){
            tv.setText("一般哦!");
        }else if(score == 2 || score == 1){
            tv.setText("注意啦!");
        }
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_top_bar:
                finish();
                break;
        }

    }
}
