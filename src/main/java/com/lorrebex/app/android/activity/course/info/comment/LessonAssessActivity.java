/*
 * Lets a student rate a finished lesson with four star ratings, tags tied to the overall score,
 * complaint targets and three free texts, or shows an already submitted rating read-only. onCreate
 * picks the mode from whether HAS_COMMENT is present: read-only disables the rating bars and loads
 * the saved rating, while edit mode shows the inputs and wires listeners that copy the adapters'
 * selection arrays into mLableSelected and mTypeSelected. On commit the four scores are checked,
 * the selections are turned back into comma-joined text and everything is posted with VERSION.
 * Success notifies CourseInfoEvent subscribers and closes the screen.
 */
package com.lorrebex.app.android.activity.course.info.comment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.course.info.LessonAssessLableAdapter;
import com.lorrebex.app.android.adapter.course.info.LessonAssessTypeAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.course.CourseInfoEvent;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.course.info.LessonAssessBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.AutoEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程评价（新版，version 2）：整体评分及对应标签、课堂内容和语言表达评分、学生感受、服务满意度、建议和投诉。
 * 没有 HAS_COMMENT 时填写并提交；有 HAS_COMMENT 时只读展示已提交的评价。
 */
public class LessonAssessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to both the load and the save request; the save sends it as a string.
     */
    private static final int VERSION = 2;
    /**
     * Shared limit for each text box; the counters show characters left, e.g. 37 typed gives 63.
     */
    private static final int MAX_LENGTH = 100;
    /**
     * Used both to split the loaded tag and complaint lists and to join the selected ones before
     * saving, so loaded and saved text share one format.
     */
    private static final String SEPARATOR = ",";
    /**
     * Index i of mTypeSelected marks COMPLAINT_OBJECTS[i] when the selection is joined for saving,
     * so this order must match the order used by the type adapter.
     */
    private static final String[] COMPLAINT_OBJECTS = {"老师", "顾问", "班主任", "平台"};

    private View mOutView;
    private XLHRatingBar mRatingOverview;
    private XLHRatingBar mRatingContent;
    private XLHRatingBar mRatingLanguage;
    private XLHRatingBar mRatingService;
    private TextView mTvOverview;
    private RecyclerView mRyLable;
    private RecyclerView mRyType;
    private AutoEditText mEtFeeling;
    private AutoEditText mEtAdvice;
    private AutoEditText mEtComplaint;
    private TextView mTvFeelingLength;
    private TextView mTvAdviceLength;
    private TextView mTvComplaintLength;
    private TextView mTvFeeling;
    private TextView mTvAdvice;
    private TextView mTvComplaint;
    private View mCommitView;
    private RoundLoadingView mCommitButton;

    private LessonAssessLableAdapter mLableAdapter;
    private LessonAssessTypeAdapter mTypeAdapter;
    /**
     * Empty until the overall score changes, so joinSelected yields "" for tags if no star was
     * touched; resized to the adapter's item count on every overall score change.
     */
    private boolean[] mLableSelected = new boolean[0];
    /**
     * Starts all false, one slot per complaint object; replaced by the adapter's array on each
     * type click.
     */
    private boolean[] mTypeSelected = new boolean[COMPLAINT_OBJECTS.length];
    private CourseInfo mCourseInfo;

    @Override
    public void initView() {
        initTopbarWithBackBtn("课程评价");
        mOutView = findViewById(R.id.outView);
        mRatingOverview = (XLHRatingBar) findViewById(R.id.ratingbar_overview_lesson_assess);
        mRatingContent = (XLHRatingBar) findViewById(R.id.ratingbar_content_lesson_assess);
        mRatingLanguage = (XLHRatingBar) findViewById(R.id.ratingbar_language_lesson_assess);
        mRatingService = (XLHRatingBar) findViewById(R.id.ratingbar_service_lesson_assess);
        mTvOverview = (TextView) findViewById(R.id.tv_overview_lesson_assess);
        mRyLable = (RecyclerView) findViewById(R.id.ry_lable_lesson_assess);
        mRyType = (RecyclerView) findViewById(R.id.ry_type_lesson_assess);
        mEtFeeling = (AutoEditText) findViewById(R.id.et_feeling_lesson_assess);
        mEtAdvice = (AutoEditText) findViewById(R.id.et_advice_lesson_assess);
        mEtComplaint = (AutoEditText) findViewById(R.id.et_complaint_lesson_assess);
        mTvFeelingLength = (TextView) findViewById(R.id.tv_feeling_length_lesson_assess);
        mTvAdviceLength = (TextView) findViewById(R.id.tv_advice_length_lesson_assess);
        mTvComplaintLength = (TextView) findViewById(R.id.tv_complaint_length_lesson_assess);
        mTvFeeling = (TextView) findViewById(R.id.tv_feeling_lesson_assess);
        mTvAdvice = (TextView) findViewById(R.id.tv_advice_lesson_assess);
        mTvComplaint = (TextView) findViewById(R.id.tv_complaint_lesson_assess);
        mCommitView = findViewById(R.id.rl_commit_lesson_assess);
        mCommitButton = (RoundLoadingView) findViewById(R.id.tv_commit_lesson_assess);

        mLableAdapter = new LessonAssessLableAdapter(this, 0);
        mRyLable.setLayoutManager(new GridLayoutManager(this, 3));
        mRyLable.setAdapter(mLableAdapter);
        mTypeAdapter = new LessonAssessTypeAdapter(this);
        mRyType.setLayoutManager(new GridLayoutManager(this, 4));
        mRyType.setAdapter(mTypeAdapter);
    }

    @Override
    public void bindEvent() {
        mCommitButton.setOnClickListener(this);
        // Each of the three boxes gets the same limit and its own remaining-count label.
        setEditText(mEtFeeling, mTvFeelingLength);
        setEditText(mEtAdvice, mTvAdviceLength);
        setEditText(mEtComplaint, mTvComplaintLength);
    }

    private void setEditText(AutoEditText editText, final TextView lengthView) {
        editText.setMaxLenght(MAX_LENGTH);
        editText.setAutoHideSelection(mOutView);
        editText.setOnTextLengthListener(new AutoEditText.onTextLengthListener() {
            @Override
            public void onTextLengthChanged(int length) {
                lengthView.setText(String.valueOf(MAX_LENGTH - length));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_assess);
        initRequest();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCourseInfo = bundle.getParcelable("LESSON_DETAIL");
        }
        // HAS_COMMENT only has to be present; its value is never read.
        if (bundle != null && bundle.containsKey("HAS_COMMENT")) {
            // 只读：评分和标签都不可再改
            mRatingOverview.setRatingbarEnable(false);
            mRatingContent.setRatingbarEnable(false);
            mRatingLanguage.setRatingbarEnable(false);
            mRatingService.setRatingbarEnable(false);
            // Without LESSON_DETAIL there is no token, so the read-only page keeps its unfilled
            // ratings.
            if (mCourseInfo != null) {
                getLessonAssess(mCourseInfo.getLesson_token());
            }
        } else {
            // Only edit mode makes the commit bar, inputs and counters visible; the read-only path
            // leaves them at their layout visibility.
            mCommitView.setVisibility(View.VISIBLE);
            mEtFeeling.setVisibility(View.VISIBLE);
            mEtAdvice.setVisibility(View.VISIBLE);
            mEtComplaint.setVisibility(View.VISIBLE);
            mTvFeelingLength.setVisibility(View.VISIBLE);
            mTvAdviceLength.setVisibility(View.VISIBLE);
            mTvComplaintLength.setVisibility(View.VISIBLE);
            // 整体评分改变时，换成该星级的标签，已选标签清空
            mRatingOverview.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
                @Override
                public void onChange(int value) {
                    mTvOverview.setText(getStarText(value));
                    mLableAdapter.color(getStarColor(value), value);
                    // The new array starts all false, which is what clears earlier picks; its
                    // length follows the tags that color() just loaded, e.g. six tags give six
                    // false slots.
                    mLableSelected = new boolean[Math.max(0, mLableAdapter.getItemCount())];
                }
            });
            mLableAdapter.setOnItemClick(new LessonAssessLableAdapter.onItemClick() {
                @Override
                public void onClick(boolean[] selectorArr) {
                    // Replaces the stored tag selection with whatever array the adapter reports on
                    // each click.
                    mLableSelected = selectorArr;
                }
            });
            mTypeAdapter.setOnItemClick(new LessonAssessTypeAdapter.onItemClick() {
                @Override
                public void onClick(boolean[] selectorArr) {
                    mTypeSelected = selectorArr;
                }
            });
        }
    }

    /**
     * Fills the read-only view from the saved rating; a null bean leaves the page as it is.
     */
    private void getLessonAssess(String token) {
        commonRequest(mServerApi.getNewStudentComment(token, VERSION), new SimpleCallBack<LessonAssessBean>() {
            @Override
            public void onNext(LessonAssessBean bean) {
                if (bean == null) {
                    return;
                }
                int overview = bean.getOverviewScore();
                mRatingOverview.setCountSelected(overview);
                mRatingContent.setCountSelected(bean.getClassContentScore());
                mRatingLanguage.setCountSelected(bean.getLanguageExpresScore());
                mRatingService.setCountSelected(bean.getServiceSatisfactionScore());
                mTvOverview.setText(getStarText(overview));
                // Saved tags arrive as one comma-joined string and are split back, e.g. "a,b"
                // gives two tags; a null or empty string passes an empty array along with the
                // score's color and value.
                if (LibUtils.notNullNorEmpty(bean.getTag())) {
                    mLableAdapter.refreshTag(getStarColor(overview), overview, bean.getTag().split(SEPARATOR), true);
                } else {
                    mLableAdapter.refreshTag(getStarColor(overview), overview, new String[0], true);
                }
                if (LibUtils.notNullNorEmpty(bean.getComplaintObject())) {
                    mTypeAdapter.dataManager(bean.getComplaintObject().split(SEPARATOR), true);
                } else {
                    // With no complaint objects saved, the whole complaint-type grid is hidden.
                    mRyType.setVisibility(View.GONE);
                }
                showText(mTvFeeling, bean.getStudentFeeling());
                showText(mTvAdvice, bean.getStudentAdvice());
                showText(mTvComplaint, bean.getComplaintContent());
            }

            @Override
            public void onError() {
                // Errors only switch to the backup host and rebuild the request object; the page
                // is not retried or put into an error state.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * A null or empty text leaves the label's visibility unchanged, so only answers that exist are
     * revealed.
     */
    private void showText(TextView textView, String text) {
        if (LibUtils.notNullNorEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private void saveComment(LessonAssessBean bean) {
        // Returns without any request when no course info came in the extras.
        if (mCourseInfo == null) {
            return;
        }
        // The lesson category goes as its decimal string and VERSION as a string, next to the
        // lesson token and the bean's JSON.
        commonRequest(mServerApi.saveComment(Integer.toString(mCourseInfo.getLesson_category()), mCourseInfo.getLesson_token(),
                bean.getJson(), String.valueOf(VERSION)), new SimpleCallBack<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("评价成功");
                mCommitButton.setLoading(false);
                // Tells CourseInfoEvent subscribers that a comment was saved, before this screen
                // closes.
                EventBus.getDefault().post(new CourseInfoEvent());
                finish();
            }

            @Override
            public void onError() {
                HostUtils.changeBackupHost();
                initRequest();
                // Clears the loading state so the student can press commit again.
                mCommitButton.setLoading(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.tv_commit_lesson_assess:
                int overview = mRatingOverview.getCountSelected();
                int content = mRatingContent.getCountSelected();
                int language = mRatingLanguage.getCountSelected();
                int service = mRatingService.getCountSelected();
                // All four ratings are required; any one left at zero stars blocks sending, e.g.
                // scores 5, 4, 0, 3 show the toast and send nothing.
                if (overview == 0 || content == 0 || language == 0 || service == 0) {
                    showToast("请填写星级评分");
                    return;
                }
                LessonAssessBean bean = new LessonAssessBean();
                bean.setOverviewScore(overview);
                bean.setClassContentScore(content);
                bean.setLanguageExpresScore(language);
                bean.setServiceSatisfactionScore(service);
                // Tag names are the list Constants.GetStarText returns for the chosen overall
                // score, and mLableSelected is matched against it by index.
                bean.setTag(joinSelected(Constants.GetStarText(overview), mLableSelected));
                bean.setComplaintObject(joinSelected(COMPLAINT_OBJECTS, mTypeSelected));
                bean.setStudentFeeling(mEtFeeling.getText().toString());
                bean.setStudentAdvice(mEtAdvice.getText().toString());
                bean.setComplaintContent(mEtComplaint.getText().toString());
                // Loading is switched on before the request; both saveComment callbacks switch it
                // off again.
                mCommitButton.setLoading(true);
                saveComment(bean);
                break;
        }
    }

    /**
     * The chosen entries joined by commas, e.g. {"老师", "平台"} gives "老师,平台".
     */
    private String joinSelected(String[] items, boolean[] selected) {
        StringBuilder sb = new StringBuilder();
        // Stops at the shorter array, so a selection shorter than the items, such as the empty tag
        // array before any score change, yields fewer or no entries instead of an index error.
        for (int i = 0; i < items.length && i < selected.length; i++) {
            if (selected[i]) {
                // The separator goes only between entries, so the result never starts or ends with
                // a comma.
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    private String getStarText(int star) {
        // Scores of 5 or more get the top text, 1 and 2 the lowest, and 0 or below an empty label.
        if (star >= 5) {
            return "非常满意";
        } else if (star == 4) {
            return "满意";
        } else if (star == 3) {
            return "一般";
        } else if (star > 0) {
            return "不满意";
        }
        return "";
    }

    private int getStarColor(int star) {
        // Three color bands: 5 and above, 3 to 4, and everything below 3, including 0.
        if (star >= 5) {
            return getResources().getColor(R.color.mainRed);
        } else if (star >= 3) {
            return getResources().getColor(R.color.color_FFD925);
        }
        return getResources().getColor(R.color.color_909DAA);
    }

    @Override
    protected void onDestroy() {
        // Asks LibUtils to hide the keyboard through mOutView before the activity is torn down.
        LibUtils.hideKeyboard(mOutView);
        super.onDestroy();
    }
}
