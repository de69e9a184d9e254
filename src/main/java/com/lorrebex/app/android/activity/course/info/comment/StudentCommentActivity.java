/*
 * Shows a lesson rating form with two star bars, a late/on-time choice and an optional text of up
 * to 100 characters; only for lesson category 1 does it add a could/could-not-connect choice about
 * the head teacher. The category read in onCreate sets mIsReleaseLesson, which decides the second
 * bar's label, whether the connection row is shown and required, and which score the second bar is
 * sent as. With the "HAS_COMMENT" extra present, the inputs are disabled and getStudentComment
 * fills them from the server. Otherwise, listeners on the bars and radio buttons enable the commit
 * button once every required choice is made, and onClick re-checks the form, builds a
 * StudentComment and passes it to saveComment, which posts a CourseInfoEvent and finishes on
 * success.
 */
package com.lorrebex.app.android.activity.course.info.comment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.course.CourseInfoEvent;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.course.info.StudentComment;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.AutoEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 课程评价：给老师评分，lesson_category 为 1 时评价班主任，否则评价顾问
 */

public class StudentCommentActivity extends BaseActivity implements View.OnClickListener {
    private XLHRatingBar mRatingbar1;
    private XLHRatingBar mRatingbar2;
    private TextView mTvLate;
    private TextView mTvOntime;
    private RadioButton mRbLate;
    private RadioButton mRbOntime;
    /**
     * A value of -1 means no choice yet, 1 means the teacher was late and 0 means on time; only
     * the two radio listeners and their label taps set it.
     */
    private int mLate = -1;
    /**
     * A value of -1 means no choice yet, 1 means the head teacher could be reached and 0 means
     * they could not; onClick forces 1 for lessons outside category 1.
     */
    private int mConnetion = -1;
    private RadioButton mRbCanConnect;
    private RadioButton mRbCanNotConnect;
    private TextView mTvCanNotConnect;
    private TextView mTvCanConnect;
    private RoundLoadingView mCommitButton;
    private CourseInfo mCourseInfo;
    boolean mIsCommented;
    private AutoEditText mEtContent;
    private View mOutView;
    private TextView mTvContentLength;
    private View mCommitView;
    private View mContentEtRl;
    private View mLine;
    private TextView mResponse;
    private View mResultView;
    private TextView mRatingBarType;
    private TextView mTvContent;
    /**
     * True only when course info exists and its lesson category is 1.
     */
    private boolean mIsReleaseLesson;
    private View mRlHeadTeacherIsMissing;

    @Override
    public void initView() {
        initTopbarWithBackBtn("课程评价");
        mOutView = findViewById(R.id.outView);
        mTvLate = (TextView) findViewById(R.id.tv_late_student_comment_activity);
        mTvOntime = (TextView) findViewById(R.id.tv_ontime_student_comment_activity);
        mRatingbar1 = (XLHRatingBar) findViewById(R.id.ratingbar1_studentcomment_activity);
        mRatingbar2 = (XLHRatingBar) findViewById(R.id.ratingbar2_studentcomment_activity);
        mCommitButton = (RoundLoadingView) findViewById(R.id.tv_commit_student_comment_activity);

        mRbLate = (RadioButton) findViewById(R.id.rb_late_student_comment_activity);
        mRbOntime = (RadioButton) findViewById(R.id.rb_ontime_student_comment_activity);
        mTvCanNotConnect = (TextView) findViewById(R.id.tv_can_not_connect_student_comment_activity);
        mTvCanConnect = (TextView) findViewById(R.id.tv_can_connect_student_comment_activity);
        mTvContentLength = (TextView) findViewById(R.id.tv_text_length_student_comment);
        mRbCanNotConnect = (RadioButton) findViewById(R.id.rb_can_not_connect_student_comment_activity);
        mRbCanConnect = (RadioButton) findViewById(R.id.rb_can_connect_student_comment_activity);
        mEtContent = (AutoEditText) findViewById(R.id.et_content_student_comment);
        mRatingBarType = (TextView) findViewById(R.id.tv_star_ratingbar_student_comment);
        mTvContent = (TextView) findViewById(R.id.tv_content_student_comment);
        mResponse = (TextView) findViewById(R.id.tv_result_student_comment);
        mResultView = findViewById(R.id.ll_result_student_comment_activity);
        mCommitView = findViewById(R.id.rl_commit_btn_student_comment);
        mContentEtRl = findViewById(R.id.rl_write_content_student_comment);
        mLine = findViewById(R.id.line1_student_comment);
        mRlHeadTeacherIsMissing = findViewById(R.id.rl_head_teacher_is_missiing);
    }

    @Override
    public void bindEvent() {
        mCommitButton.setOnClickListener(this);
        // The counter shows the characters left out of 100; for example, 30 typed characters
        // display "70".
        mEtContent.setMaxLenght(100);
        mEtContent.setAutoHideSelection(mOutView);
        mEtContent.setOnTextLengthListener(new AutoEditText.onTextLengthListener() {
            @Override
            public void onTextLengthChanged(int length) {
                mTvContentLength.setText(String.valueOf(100 - length));
            }
        });
        // The commit-enabling rule, repeated in every listener because the inputs can be filled in
        // any order, requires both bars to be non-zero, mLate to be chosen and, for category 1,
        // mConnetion to be chosen as well. None of the listeners disables the button again.
        mRatingbar1.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int value) {
                // The changed bar is not re-checked here; only the other bar and the late choice
                // are tested before the category-specific rule applies.
                if (mRatingbar2.getCountSelected() == 0 || mLate == -1) {
                    return;
                }
                if (mIsReleaseLesson) {
                    if (mConnetion != -1) {
                        mCommitButton.setEnabled(true);
                    }
                } else {
                    mCommitButton.setEnabled(true);
                }
            }
        });
        mRatingbar2.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int value) {
                if (mRatingbar1.getCountSelected() == 0 || mLate == -1) {
                    return;
                }
                if (mIsReleaseLesson) {
                    if (mConnetion != -1) {
                        mCommitButton.setEnabled(true);
                    }
                } else {
                    mCommitButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_comment);
        initRequest();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCourseInfo = bundle.getParcelable("LESSON_DETAIL");
            // The category flag is set before the mode branch because both branches depend on it.
            mIsReleaseLesson = mCourseInfo != null && mCourseInfo.getLesson_category() == 1;
            if (mCourseInfo != null) {
                if (mIsReleaseLesson) {
                    mRatingBarType.setText("班主任服务满意度");
                    // The connection row is made visible only for category 1, which is why the
                    // connection choice is required only in that case.
                    mRlHeadTeacherIsMissing.setVisibility(View.VISIBLE);
                } else {
                    mRatingBarType.setText("顾问服务满意度");
                }
            }
        }
        // Only the key's presence selects read-only mode, whatever boolean the key holds.
        if (bundle != null && bundle.containsKey("HAS_COMMENT")) {
            setRatingbarEnable();
            // The connection radios are locked only for category 1, the case in which the row was
            // shown above.
            if (mIsReleaseLesson) {
                mRbCanConnect.setEnabled(false);
                mRbCanNotConnect.setEnabled(false);
            }
            mRbLate.setEnabled(false);
            mRbOntime.setEnabled(false);
            if (mCourseInfo != null) {
                getStudentComment(mCourseInfo.getLesson_token());
            }
        } else {
            // Tapping a label is forwarded by onClick to check the matching radio button.
            mTvLate.setOnClickListener(this);
            mTvOntime.setOnClickListener(this);
            mTvCanNotConnect.setOnClickListener(this);
            mTvCanConnect.setOnClickListener(this);
            // The commit area, text box and divider are revealed only in editable mode; in
            // read-only mode the divider appears only when a saved text exists.
            mCommitView.setVisibility(View.VISIBLE);
            mContentEtRl.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);

            if (mIsReleaseLesson) {
                // The radio listeners are registered only in editable mode, so the setChecked
                // calls that getStudentComment makes in read-only mode neither change mLate or
                // mConnetion nor enable the commit button.
                mRbCanConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mConnetion = 1;
                        }
                        // The connection choice has just been made, so the remaining conditions
                        // are both bars and the late choice.
                        if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0 && mLate != -1) {
                            mCommitButton.setEnabled(true);
                        }
                    }
                });
                mRbCanNotConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mConnetion = 0;
                        }
                        if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0 && mLate != -1) {
                            mCommitButton.setEnabled(true);
                        }
                    }
                });
            }
            mRbLate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mLate = 1;
                    }
                    // The late choice has just been set, so only the bars and, for category 1, the
                    // connection choice remain to be checked.
                    if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0) {
                        if (mIsReleaseLesson) {
                            if (mConnetion != -1) {
                                mCommitButton.setEnabled(true);
                            }
                        } else {
                            mCommitButton.setEnabled(true);
                        }
                    }
                }
            });
            mRbOntime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mLate = 0;
                    }
                    if (mRatingbar1.getCountSelected() != 0 && mRatingbar2.getCountSelected() != 0) {
                        if (mIsReleaseLesson) {
                            if (mConnetion != -1) {
                                mCommitButton.setEnabled(true);
                            }
                        } else {
                            mCommitButton.setEnabled(true);
                        }
                    }
                }
            });
        }
    }

    private void setRatingbarEnable() {
        mRatingbar1.setRatingbarEnable(false);
        mRatingbar2.setRatingbarEnable(false);
    }

    private void getStudentComment(String token) {
        commonRequest(mServerApi.getStudentComment(token, 1), new SimpleCallBack<StudentComment>() {
            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(StudentComment studentComment) {
                // The reply and brief panes stay hidden unless the server returns non-empty text
                // for them.
                String response = studentComment.getResponse();
                if (response != null && !response.isEmpty()) {
                    mResultView.setVisibility(View.VISIBLE);
                    mResponse.setText(response);
                }
                String brief = studentComment.getBrief();
                if (brief != null && !brief.isEmpty()) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mTvContent.setText(brief);
                }

                // Bar 1 always carries the teacher score, while bar 2 carries the head-teacher
                // score for category 1 and the sales score otherwise, mirroring how onClick splits
                // rate2.
                mRatingbar1.setCountSelected(studentComment.getScoreForTeacher());
                if (studentComment.isServiceTeacherLate()) {
                    mRbLate.setChecked(true);
                } else {
                    mRbOntime.setChecked(true);
                }
                if (mIsReleaseLesson) {
                    mRatingbar2.setCountSelected(studentComment.getScoreForHeadteacher());
                    if (studentComment.isServiceHeadteacherMissingConnection()) {
                        mRbCanNotConnect.setChecked(true);
                    } else {
                        mRbCanConnect.setChecked(true);
                    }
                } else {
                    mRatingbar2.setCountSelected(studentComment.getScoreForSales());
                }

            }
        });
    }

    private void saveComment(JSONObject comment) {
        if (mCourseInfo == null) {
            return;
        }
        // The last argument is "1" here, while the five-bar form passes "0"; the category is sent
        // as a decimal string.
        commonRequest(mServerApi.saveComment(Integer.toString(mCourseInfo.getLesson_category()), mCourseInfo.getLesson_token(), comment, "1"), new SimpleCallBack<Object>() {
            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                // Clears the spinner so that submit can be pressed again.
                mCommitButton.setLoading(false);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Object t) {
                showToast("评价成功");
                mCommitButton.setLoading(false);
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
            case R.id.tv_late_student_comment_activity:
                mRbLate.setChecked(true);
                break;
            case R.id.tv_ontime_student_comment_activity:
                mRbOntime.setChecked(true);
                break;
            case R.id.tv_can_not_connect_student_comment_activity:
                mRbCanNotConnect.setChecked(true);
                break;
            case R.id.tv_can_connect_student_comment_activity:
                mRbCanConnect.setChecked(true);
                break;
            case R.id.tv_commit_student_comment_activity:
                int rate1 = mRatingbar1.getCountSelected();
                int rate2 = mRatingbar2.getCountSelected();
                // The same conditions are checked again because the commit button's enabled state
                // is left to the listeners.
                if (rate1 == 0 || rate2 == 0) {
                    showToast("请填写星级评分");
                    return;
                }
                int headTeacherRate;
                int salesRate;
                if (mIsReleaseLesson) {
                    // For category 1, both the late choice and the connection choice must be made.
                    if (mLate == -1 || mConnetion == -1) {
                        showToast("请填写服务评价");
                        return;
                    }
                    headTeacherRate = rate2;
                    salesRate = 0;
                } else {
                    // Lessons outside category 1 never show the connection question, so it is
                    // fixed as reachable, which makes the "could not connect" flag below false.
                    mConnetion = 1;
                    if (mLate == -1) {
                        showToast("请选择服务评价");
                        return;
                    }
                    headTeacherRate = 0;
                    salesRate = rate2;
                }
                String content = mEtContent.getText().toString();
                // The flags are derived from the choices: mConnetion == 0 means could not connect
                // and mLate == 1 means late. For example, a category 1 lesson with bars 4 and 5,
                // on time and reachable, sends head-teacher 5, sales 0, teacher 4, false and
                // false.
                StudentComment studentComment = new StudentComment(content, mCourseInfo.getLesson_category(),
                        headTeacherRate, salesRate, rate1, mConnetion == 0, mLate == 1);
                mCommitButton.setLoading(true);
                saveComment(studentComment.getJson());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden through mOutView while the view still exists, before the base
        // teardown runs.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
