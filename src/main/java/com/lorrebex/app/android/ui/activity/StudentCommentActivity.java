/*
 * Shows a lesson-evaluation screen in one of two modes, chosen from the launching intent's extras.
 * When "HAS_COMMENT" is present, the stars and radio buttons are locked and the saved evaluation
 * is fetched and filled in. Otherwise the student gives two star ratings, an on-time/late answer,
 * a reachable/unreachable answer when the lesson category is 1, and up to 100 characters of text.
 * mLate and mConnetion hold -1 until answered, and every rating and radio listener re-checks them
 * with the star counts before enabling commit. Submitting posts the comment's JSON, then on
 * success posts a CourseInfoEvent and finishes.
 */
package com.lorrebex.app.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.CourseInfoEvent;
import com.lorrebex.app.android.model.bean.CourseInfo;
import com.lorrebex.app.android.model.bean.StudentComment;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.AutoEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class StudentCommentActivity extends BaseActivity implements View.OnClickListener {
    private XLHRatingBar mRatingbar1;
    private XLHRatingBar mRatingbar2;
    private RoundLoadingView mCommitButton;
    /**
     * -1 means not answered yet; both the listeners and the commit check treat -1 as a missing
     * answer.
     */
    private int mLate = -1; //迟到1 准时0
    /**
     * Uses the same -1 sentinel, but an answer is only required for category 1 lessons; for other
     * categories onClick sets it to 1 just before building the comment.
     */
    private int mConnetion = -1; // 能联系上1 联系不上0
    private RadioButton mRbLate;
    private RadioButton mRbOntime;
    private RadioButton mRbCanNotConnect;
    private RadioButton mRbCanConnect;
    private TextView mTvLate;
    private TextView mTvOntime;
    private TextView mTvCanNotConnect;
    private TextView mTvCanConnect;
    private TextView mTvContentLength;
    private AutoEditText mEtContent;
    private View mContentEtRl;
    private View mCommitView;
    private View mResultView;
    private TextView mTvContent;
    private TextView mResponse;
    private TextView mRatingBarType;
    private CourseInfo mCourseInfo;
    /**
     * True only when a CourseInfo was passed and its lesson category is 1. It picks the
     * head-teacher label, shows the reachability row and decides which score slot the second star
     * bar fills.
     */
    private boolean mIsReleaseLesson;
    private View mLine;
    private View mRlHeadTeacherIsMissing;
    boolean mIsCommented;

    /**
     * Root area given to the edit text for hiding its selection, and used in onDestroy to hide the
     * soft keyboard.
     */
    private View mOutView;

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

        // The 100 here must match the 100 in the counter below, which shows remaining characters;
        // for example, 30 typed characters display "70".
        mEtContent.setMaxLenght(100);
        mEtContent.setAutoHideSelection(mOutView);
        mEtContent.setOnTextLengthListener(new AutoEditText.onTextLengthListener() {
            @Override
            public void onTextLengthChanged(int count) {
                mTvContentLength.setText(String.valueOf(100 - count));
            }
        });

        // Commit is enabled only when the other bar is non-zero, a late/on-time answer exists and,
        // for category 1 lessons, a reachability answer exists. Nothing here disables the button
        // again, and onClick re-validates everything anyway.
        mRatingbar1.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                if (mRatingbar2.getCountSelected() != 0 && mLate != -1) {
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
        // Mirror of the listener above, with ratingbar1 as the other bar to check.
        mRatingbar2.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                if (mRatingbar1.getCountSelected() != 0 && mLate != -1) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_comment);
        initRequest();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // May yield null; the lesson then counts as not category 1 and the satisfaction label
            // is left as in the layout.
            mCourseInfo = extras.getParcelable("LESSON_DETAIL");
            mIsReleaseLesson = mCourseInfo != null && mCourseInfo.getLesson_category() == 1;
            if (mCourseInfo != null) {
                if (mIsReleaseLesson) {
                    mRatingBarType.setText("班主任服务满意度");
                    mRlHeadTeacherIsMissing.setVisibility(View.VISIBLE);
                } else {
                    mRatingBarType.setText("顾问服务满意度");
                }
            }
        }
        // Only the presence of the key selects read-only mode; its value is never read.
        // mCourseInfo must be non-null here because its token is read directly below.
        if (extras != null && extras.containsKey("HAS_COMMENT")) {
            setRatingbarEnable();
            if (mIsReleaseLesson) {
                // The reachability row is only made visible for category 1 lessons, so its buttons
                // are only locked then.
                mRbCanConnect.setEnabled(false);
                mRbCanNotConnect.setEnabled(false);
            }
            mRbLate.setEnabled(false);
            mRbOntime.setEnabled(false);
            getStudentComment(mCourseInfo.getLesson_token());
        } else {
            //点击文字触发点击radiobutton的功能
            mTvLate.setOnClickListener(this);
            mTvOntime.setOnClickListener(this);
            mTvCanNotConnect.setOnClickListener(this);
            mTvCanConnect.setOnClickListener(this);
            // The commit bar, the text input and the divider are shown only in edit mode. In
            // read-only mode the divider appears only when a saved brief exists.
            mCommitView.setVisibility(View.VISIBLE);
            mContentEtRl.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            // Reachability listeners are attached only for category 1 lessons, so for other
            // lessons mConnetion stays -1 until commit sets it.
            if (mIsReleaseLesson) {
                mRbCanConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Reports the change to the GrowingIO agent before the screen handles it.
                        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                        // The callback fired when this button is unchecked leaves mConnetion
                        // alone, so the field always holds the last checked choice.
                        if (isChecked) {
                            mConnetion = 1;
                        }
                        // Stars and the late/on-time answer are checked here; the reachability
                        // answer was just set, provided this call is a check.
                        if (mRatingbar1.getCountSelected() != 0
                                && mRatingbar2.getCountSelected() != 0
                                && mLate != -1) {
                            mCommitButton.setEnabled(true);
                        }
                    }
                });
                mRbCanNotConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                        if (isChecked) {
                            // Same pattern as the listener above, with 0 meaning the head teacher
                            // could not be reached.
                            mConnetion = 0;
                        }
                        if (mRatingbar1.getCountSelected() != 0
                                && mRatingbar2.getCountSelected() != 0
                                && mLate != -1) {
                            mCommitButton.setEnabled(true);
                        }
                    }
                });
            }

            // For each star bar the check uses the bar's own count; the reachability answer is
            // required only for category 1 lessons.
            mRbLate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                    if (isChecked) {
                        mLate = 1;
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
            // Mirror of the late listener, with 0 meaning on time.
            mRbOntime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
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

    /**
     * Locks both star bars against touch input for the read-only view.
     */
    private void setRatingbarEnable() {
        mRatingbar1.setRatingbarEnable(false);
        mRatingbar2.setRatingbarEnable(false);
    }

    private void getStudentComment(String token) {
        // The answer fills the same widgets the edit mode uses. Error and completion callbacks are
        // empty, so a failed request leaves the form blank but locked.
        commonRequest(mServerApi.getStudentComment(token, 1), new SimpleCallBack<StudentComment>() {
            @Override
            public void onNext(StudentComment comment) {
                String response = comment.getResponse();
                // The response block and the brief text stay hidden unless the server returns
                // non-empty text.
                if (response != null && !response.isEmpty()) {
                    mResultView.setVisibility(View.VISIBLE);
                    mResponse.setText(response);
                }
                String brief = comment.getBrief();
                if (brief != null && !brief.isEmpty()) {
                    mTvContent.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mTvContent.setText(brief);
                }
                mRatingbar1.setCountSelected(comment.getScoreForTeacher());
                if (comment.isServiceTeacherLate()) {
                    // No check listeners are attached in read-only mode, so these programmatic
                    // checks don't change mLate or mConnetion.
                    mRbLate.setChecked(true);
                } else {
                    mRbOntime.setChecked(true);
                }

                // The second bar holds the head-teacher score for category 1 lessons and the sales
                // score otherwise, matching how onClick packs the scores.
                if (mIsReleaseLesson) {
                    mRatingbar2.setCountSelected(comment.getScoreForHeadteacher());
                    if (comment.isServiceHeadteacherMissingConnection()) {
                        mRbCanNotConnect.setChecked(true);
                    } else {
                        mRbCanConnect.setChecked(true);
                    }
                } else {
                    mRatingbar2.setCountSelected(comment.getScoreForSales());
                }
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
     * Does nothing when no CourseInfo was passed. The category is sent as a decimal string; for
     * example, 1 becomes "1".
     */
    private void saveComment(JSONObject json) {
        if (mCourseInfo != null) {
            commonRequest(mServerApi.saveComment(Integer.toString(mCourseInfo.getLesson_category()),
                    mCourseInfo.getLesson_token(), json, "1"), new SimpleCallBack<Object>() {
                @Override
                public void onNext(Object object) {
                    showToast("评价成功");
                    // Loading is cleared, subscribers to CourseInfoEvent are notified and the
                    // screen closes, in that order, once the save succeeds.
                    mCommitButton.setLoading(false);
                    EventBus.getDefault().post(new CourseInfoEvent());
                    finish();
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError() {
                    // Only the spinner is stopped on failure, so the form stays filled and the
                    // user can submit again.
                    mCommitButton.setLoading(false);
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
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
            case R.id.tv_commit_student_comment_activity:   //提交评价
                int ratingBarCount1 = mRatingbar1.getCountSelected();
                int ratingBarCount2 = mRatingbar2.getCountSelected();
                // Stars are validated first; only after both are non-zero are the radio answers
                // checked, and each failed check shows a toast and sends nothing.
                if (ratingBarCount1 == 0 || ratingBarCount2 == 0) {
                    showToast("请填写星级评分");
                } else {
                    if (mIsReleaseLesson) {
                        if (mLate == -1 || mConnetion == -1) {
                            showToast("请填写服务评价");
                            break;
                        }
                    } else {
                        mConnetion = 1; //如果没有班主任，把该项默认为能联系上
                        if (mLate == -1) {
                            showToast("请选择服务评价");
                            break;
                        }
                    }
                    String content = mEtContent.getText().toString();
                    boolean isRelease = mIsReleaseLesson;
                    // The second bar's count goes into the first score position for category 1
                    // lessons and into the second otherwise, with 0 in the unused one. For
                    // example, category 1 with bars 4 and 5 passes 5, 0, 4. The flags passed are
                    // mConnetion == 0 (unreachable) and mLate == 1 (late).
                    StudentComment comment = new StudentComment(content, mCourseInfo.getLesson_category(),
                            isRelease ? ratingBarCount2 : 0, isRelease ? 0 : ratingBarCount2,
                            ratingBarCount1, mConnetion == 0, mLate == 1);
                    // Loading starts before the request; both onNext and onError in saveComment
                    // clear it.
                    mCommitButton.setLoading(true);
                    saveComment(comment.getJson());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard while the views still exist, before the base class tears the activity
        // down.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
