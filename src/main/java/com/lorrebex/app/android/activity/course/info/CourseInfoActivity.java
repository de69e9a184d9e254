/*
 * Shows one lesson's detail page and routes the student from it to the classroom, comments,
 * homework, courseware, shared-lesson view and recorded-lesson playback. Data enters from the
 * launching Bundle, either as a full LessonsBean or as a token plus category. A posted
 * pull-to-refresh then calls getInfo, whose result is stored in mCourseInfo and drives
 * initCourseInfo, the replay download row, and the comment and homework labels. Most click
 * handlers depend on that loaded state, and mCanStart stays false until the first successful load.
 * Playback media downloads through a DownloadController whose progress arrives as EventBus events,
 * with a network receiver registered only around active downloads. Recording segments left on disk
 * are spliced with FFmpegUtil, uploaded, and then reported to the server by saveAudio.
 */
package com.lorrebex.app.android.activity.course.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.course.info.comment.LessonAssessActivity;
import com.lorrebex.app.android.activity.course.info.comment.NewTrialLessonActivity;
import com.lorrebex.app.android.activity.course.info.comment.OldStudentCommentActivity;
import com.lorrebex.app.android.activity.course.info.comment.StudentCommentActivity;
import com.lorrebex.app.android.activity.course.info.comment.TeacherCommentActivity;
import com.lorrebex.app.android.activity.whiteboard.WhiteBoardActivity;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.course.ClassOverProgressEvent;
import com.lorrebex.app.android.event.course.CourseInfoEvent;
import com.lorrebex.app.android.event.course.UpdateDownloadProgressEvent;
import com.lorrebex.app.android.manager.IntentManager;
import com.lorrebex.app.android.model.bean.course.info.ClassTypeBean;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.course.info.LessonsBean;
import com.lorrebex.app.android.model.bean.course.info.TeacherComment;
import com.lorrebex.app.android.model.bean.user.CourseWareBean;
import com.lorrebex.app.android.model.bean.whiteboard.UpLoadAudioBean;
import com.lorrebex.app.android.model.bean.whiteboard.WBBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.AliyunUploadUtils;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.DevelopUtils;
import com.lorrebex.app.android.utils.FFmpegUtil;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.NetworkConnectChangedReceiver;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.TencentMTAUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.utils.download.DownloadController;
import com.lorrebex.app.android.utils.download.HttpDownManager;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.app.android.widget.NewsShareDialog;
import com.lorrebex.app.teacher.activity.offical.OfficalLessonCommentActivity;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibDialogUtil;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLinearLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundViewDelegate;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so both subscriber methods
 * receive events only between those two calls.
 */
public class CourseInfoActivity extends BaseActivity {

    @BindView(R.id.sdv_photo_info_layout)
    SimpleDraweeView mSdvPhotoInfoLayout;
    @BindView(R.id.tv_class_info_layout)
    TextView mTvClassInfoLayout;
    @BindView(R.id.tv_name_info_layout)
    TextView mTvNameInfoLayout;
    @BindView(R.id.tv_title_info_layout)
    TextView mTvTitleInfoLayout;
    @BindView(R.id.tv_time_info_layout)
    TextView mTvTimeInfoLayout;
    @BindView(R.id.tv_course_detail_courseinfo_activity)
    TextView mTvCourseDetailCourseinfoActivity;
    @BindView(R.id.tv_default_review_courseInfo)
    TextView mTvDefaultReviewCourseInfo;
    @BindView(R.id.iv_arrow_review_userinfo_activity)
    ImageView mIvArrowReviewUserinfoActivity;
    @BindView(R.id.tv_default_comment_courseInfo)
    TextView mTvDefaultCommentCourseInfo;
    @BindView(R.id.tv_default_record_courseInfo)
    TextView mTvDefaultRecordCourseInfo;
    @BindView(R.id.ig_finish_icon)
    ImageView mIgFinishIcon;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.tv_enter_room_userinfo_activity)
    RoundTextView mTvEnterRoomUserinfoActivity;
    @BindView(R.id.rl_enterRoom)
    RelativeLayout mRlEnterRoom;
    @BindView(R.id.rl_detail_courseinfo_activity)
    RoundRelativeLayout mRlDetailCourseinfoActivity;
    @BindView(R.id.rl_student_comment_userinfo_activity)
    RoundRelativeLayout mRlStudentCommentUserinfoActivity;
    @BindView(R.id.rl_teacher_comment_userinfo_activity)
    RoundRelativeLayout mRlTeacherCommentUserinfoActivity;
    @BindView(R.id.rl_review_userinfo_activity)
    RoundRelativeLayout mRlReviewUserinfoActivity;
    @BindView(R.id.rl_record_userinfo_activity)
    RoundRelativeLayout mRlRecordUserinfoActivity;
    @BindView(R.id.iv_share_activity)
    ImageView mIvShareActivity;
    @BindView(R.id.srl_courseinfo_activity)
    MySwipeRefreshLayout mSrlCourseinfoActivity;
    @BindView(R.id.share_tv_title_info_layout)
    TextView mShareTvTitleInfoLayout;
    @BindView(R.id.share_tv_time_info_layout)
    TextView mShareTvTimeInfoLayout;
    @BindView(R.id.share_view)
    View mShareView;
    @BindView(R.id.rv_course_ware_dot)
    RoundTextView mRvCourseWareDot;
    @BindView(R.id.rl_courseware_userinfo_activity)
    RoundRelativeLayout mRlCoursewareUserinfoActivity;
    @BindView(R.id.share_subject_tv)
    RoundTextView mShareSubjectTv;
    @BindView(R.id.tv_courseInfo_homework_comment)
    TextView mTvCourseInfoHomeworkComment;
    @BindView(R.id.rl_courseInfo_homework)
    RoundRelativeLayout mRlCourseInfoHomework;
    @BindView(R.id.course_rll)
    RoundLinearLayout mCourseRll;
    /**
     * Created on the first registBroadcast call and reused afterwards; it is registered and
     * unregistered together with the mReceiverRegisted flag.
     */
    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver; // 网络状态改变广播接收器
    /**
     * Time in milliseconds of the last accepted whiteboard entry; it is read and updated only by
     * isDoubleClick.
     */
    private long mExitTime;
    /**
     * Set true only after getInfo succeeds; until then the student comment row and the whiteboard
     * entry ignore clicks.
     */
    private boolean mCanStart = false;    // 是否可以进入教室
    /**
     * Server lesson_status, -1 until getInfo succeeds. Values 2, 3 and 4 select the comment label
     * and the comment click action, and 0 blocks whiteboard entry with mClass_tip.
     */
    private int mLesson_status = -1;
    /**
     * Server tip shown as a toast when lesson_status is 0 on room entry or 4 on the comment row.
     */
    private String mClass_tip;
    /**
     * Homework state from the server: 1 unanswered, 2 submitted and awaiting marking, 3 marked; -1
     * until loaded.
     */
    private int mHomework_status = -1;
    private LessonsBean mLessonsBean;
    /**
     * Lesson category sent with every getCourseInfo call; it comes from the LessonsBean or from
     * the LESSON_CATEGORY extra.
     */
    private int mCategory;
    private CourseInfo mCourseInfo;
    /**
     * Class category returned by sendCourseInfo and forwarded to the whiteboard as CLASS_TYPE; it
     * stays null if that response is null.
     */
    private String mClassCategory;
    /**
     * Created in getInfo only when a replay is available and null otherwise, which makes
     * clickDownloadBtn, onResume and onDestroy skip download handling.
     */
    private DownloadController mDownloadController;
    // 是否注册接收器
    private boolean mReceiverRegisted = false;
    /**
     * Mobile-data confirmation dialog, built once by showNetDialog and reused on later calls.
     */
    private AlertDialog mDialog;
    // 区分点击事件与网络变化广播造成的暂停下载的标志，若为true则弹3g提示对话框
    private boolean mBroadcastPauseDownload = false;
    /**
     * True while an upload is running or after one succeeded, so clicks on the record row are
     * ignored; a failed upload clears it so the user can retry.
     */
    private boolean mDisAllowUploadingRecord;
    /**
     * Lesson token used for every request and for this lesson's file names and preference keys.
     * When the bundle has neither a bean nor a token it stays null and refreshes issue no request.
     */
    private String mToken;
    private Bundle mExtras;
    /**
     * Whether the whiteboard is entered as an auditing parent. The click sets it before
     * checkPermission, and the asynchronous permission callback reads it.
     */
    private boolean mIsParent;
    private NewsShareDialog mNewsShareDialog;
    private UserInfo mUserInfo;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * Courseware list from getCourseWare, passed unchanged to CourseWareActivity; null until that
     * request returns a non-empty list.
     */
    private ArrayList<CourseWareBean> mCourseWareBeanList;
    /**
     * Courseware count shown in the badge on the courseware row.
     */
    private int mCourseWareNum;
    private View mLine;
    private View mWareLine;
    /**
     * Divider views between rows; their visibility follows the rows shown for the lesson's status
     * and share flag.
     */
    private View mLine2, mLine3, mLine4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        ButterKnife.bind(this);
        // initRequest runs before any request in this class; the error callbacks call it again
        // after switching hosts.
        initRequest();
        // Registered before any refresh or download can post events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Extras are nested under the BUNDLE key, not stored as top-level intent extras. Without
        // that bundle nothing is loaded and no refresh is started.
        mExtras = getIntent().getBundleExtra("BUNDLE");
        if (mExtras != null) {
            // A full LessonsBean lets the header be drawn at once from list data, before the
            // server answers. soundUrl and stufileUrl are passed empty, so the record row stays
            // hidden until getInfo supplies the real values.
            if (mExtras.containsKey("LESSON_BEAN")) {
                LessonsBean lessonsBean = mExtras.getParcelable("LESSON_BEAN");
                this.mCategory = lessonsBean.getLesson_category();
                this.mLessonsBean = lessonsBean;
                // The bean's token becomes mToken, which every later request and preference key
                // uses.
                mToken = lessonsBean.getLesson_token();
                initCourseInfo("", "", mLessonsBean.getTitle(),
                        mLessonsBean.getStart_time(), mLessonsBean.getTime_range(),
                        mLessonsBean.getTeacher_college(), mLessonsBean.getStatus());
            } else if (mExtras.containsKey("LESSON_TOKEN")) {
                // Token-only launch: the header stays blank until getInfo returns.
                mCategory = mExtras.getInt("LESSON_CATEGORY");
                mToken = mExtras.getString("LESSON_TOKEN");
            }
            // ID_IS_EQUAL enables or disables the enter-room button; when it is absent the button
            // keeps its layout default.
            if (mExtras.containsKey("ID_IS_EQUAL")) {
                boolean id_is_eqaul = mExtras.getBoolean("ID_IS_EQUAL");
                mTvEnterRoomUserinfoActivity.setEnabled(id_is_eqaul);
            }

            // 进入页面时自动下拉刷新
            mSrlCourseinfoActivity.post(new Runnable() {
                @Override
                public void run() {
                    // Posting to the view runs this in a later UI message. It relies on bindEvent
                    // having assigned mOnRefreshListener before then. onRefresh is called directly
                    // because setRefreshing(true) does not notify the listener.
                    mSrlCourseinfoActivity.setRefreshing(true);
                    mOnRefreshListener.onRefresh();
                }
            });
        }
    }

    @Override
    public void initView() {
        // Sets up the top bar with its back button and the page title.
        initTopbarWithBackBtn(getResources().getString(R.string.course_info));
        // The divider views are looked up by id rather than bound, and initCourseInfo and getInfo
        // toggle them.
        mWareLine = findViewById(R.id.line_ware_courseinfo_activity);
        mLine4 = findViewById(R.id.line4_courseinfo_activity);
        mLine3 = findViewById(R.id.line3_courseinfo_activity);
        mLine2 = findViewById(R.id.line2_courseinfo_activity);
        mLine = findViewById(R.id.line_courseinfo_activity);
        // The arrow is hidden here, and nothing in this class shows it again.
        mIvArrow.setVisibility(View.GONE);
        mNewsShareDialog = new NewsShareDialog(this);
        // Reads the single locally stored user row; its token goes into the homework page URLs.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
    }


    @Override
    public void bindEvent() {
        // The listener is kept in a field because onCreate and saveAudio call it by hand after
        // turning the spinner on. When mToken is null a pull issues no request.
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mToken != null) {
                    getInfo(mToken, mCategory);
                }
            }
        };
        mSrlCourseinfoActivity.setOnRefreshListener(mOnRefreshListener);
        // Sets the refresh spinner colour to the app's main red.
        mSrlCourseinfoActivity.setColorSchemeResources(R.color.mainRed);
    }

    /**
     * Sets the header text and row visibility from the lesson status. It is called once from
     * onCreate with bean data and again after each getInfo with server data, so the visibilities
     * set here overwrite those of the previous call.
     */
    private void initCourseInfo(String soundUrl, String stufileUrl, String title, String start_time, String time_range, String teacher_college, int status) {
        // Shared lessons (isShare "1") keep only the share header and the replay row. The status
        // branches below are skipped entirely, so no courseware request is made for them.
        if (mLessonsBean != null && "1".equals(mLessonsBean.getIsShare())) {//分享的课程
            mShareView.setVisibility(View.GONE);
            mRlStudentCommentUserinfoActivity.setVisibility(View.GONE);
            mRlCoursewareUserinfoActivity.setVisibility(View.GONE);
            mRlEnterRoom.setVisibility(View.GONE);
            mRlDetailCourseinfoActivity.setVisibility(View.GONE);
            mCourseRll.setVisibility(View.GONE);
            mShareSubjectTv.setText(mLessonsBean.getSubject_str());
            // The share title gets a fixed prefix and always comes from the bean, not from the
            // title argument.
            mShareTvTitleInfoLayout.setText("【分享】" + mLessonsBean.getTitle());
            // The share time is shown as its day gap from now plus its hour and minute.
            String timeGap = Utils.getTimeDayGap(mLessonsBean.getShareTime());
            mRlReviewUserinfoActivity.getDelegate().setCornerRadius(5);
            mShareTvTimeInfoLayout.setText(timeGap + " " + Utils.formatToHM(mLessonsBean.getShareTime()));
        } else {
            mTvTitleInfoLayout.setText(title);
            if (start_time != null) {
                // substring(0, 10) needs start_time to have at least 10 characters; those
                // characters are treated as the date used to find the weekday name.
                String weekDay = Utils.getDayInWeek(start_time.substring(0, 10));
                String timeGap = Utils.getTimeDayGap(start_time);
                mTvTimeInfoLayout.setText(timeGap + " " + weekDay + " " + time_range);
            }
            // Statuses up to 3 mean the lesson has not been held. Only the enter-room button and
            // the details remain, and the details card rounds its top corners because the rows
            // above it are hidden.
            if (status <= 3) {    // 未上课
                mIvShareActivity.setVisibility(View.GONE);
                mRlEnterRoom.setVisibility(View.VISIBLE);
                RoundViewDelegate rvd_detail = mRlDetailCourseinfoActivity.getDelegate();
                rvd_detail.setCornerRadius_TL((int) LibCalcUtil.dp2px(this, 5));
                rvd_detail.setCornerRadius_TR((int) LibCalcUtil.dp2px(this, 5));
                mRlStudentCommentUserinfoActivity.setVisibility(View.GONE);
                mRlRecordUserinfoActivity.setVisibility(View.GONE);
                mLine4.setVisibility(View.GONE);
                mLine3.setVisibility(View.GONE);
                mRlReviewUserinfoActivity.setVisibility(View.GONE);
                mLine2.setVisibility(View.GONE);
                mRlCoursewareUserinfoActivity.setVisibility(View.GONE);
                mWareLine.setVisibility(View.GONE);
            }
            // Status 4 and above means the lesson is over. The room button gives way to the share
            // icon, comment rows and result rows, and the details card rounds its bottom corners
            // instead.
            if (status >= 4) {        // 已上课：未上传录音文件的状态，已上传录音文件的状态
                mRlEnterRoom.setVisibility(View.GONE);
                mIvShareActivity.setVisibility(View.VISIBLE);
                RoundViewDelegate rvd_detail = mRlDetailCourseinfoActivity.getDelegate();
                rvd_detail.setCornerRadius_BL((int) LibCalcUtil.dp2px(this, 5));
                rvd_detail.setCornerRadius_BR((int) LibCalcUtil.dp2px(this, 5));
                mRlStudentCommentUserinfoActivity.setVisibility(View.VISIBLE);
                mRlTeacherCommentUserinfoActivity.setVisibility(View.VISIBLE);
                // The record row appears only when all four conditions hold: upload is still
                // allowed for this token, no student file is uploaded yet, a sound URL exists, and
                // local segments remain. The completion callback in saveAudio clears the
                // preference, which hides the row on the next refresh.
                boolean canUploadRecordFile = SPUtils.getBoolean("CAN_UPLOAD_RECORD_FILE_" + mToken, false);
                if (canUploadRecordFile && LibUtils.isNullOrEmpty(stufileUrl) && LibUtils.notNullNorEmpty(soundUrl) && getIsHaveTempAudio(mToken)) {   // 可以上传录音文件
                    mRlRecordUserinfoActivity.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                } else {
                    mRlRecordUserinfoActivity.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                }

                mLine3.setVisibility(View.VISIBLE);
                mIgFinishIcon.setVisibility(View.VISIBLE);
                // Courseware is fetched only for finished lessons; the branch above hides the row
                // and its divider for earlier ones.
                getCourseWare();
            }
        }

    }


    /**
     * Shows the courseware row with a count badge when the list is non-empty and hides it
     * otherwise. The cast needs the callback to deliver an ArrayList, because the list is later
     * put into a Bundle as a parcelable ArrayList.
     */
    private void getCourseWare() {

        commonRequest(mServerApi.getCourseWare(mToken), new SimpleCallBack<List<CourseWareBean>>() {
            @Override
            public void onNext(List<CourseWareBean> t) {

                if (t != null && t.size() > 0) {
                    mRlCoursewareUserinfoActivity.setVisibility(View.VISIBLE);
                    mWareLine.setVisibility(View.VISIBLE);
                    mCourseWareBeanList = ((ArrayList<CourseWareBean>) t);
                    mCourseWareNum = t.size();
                    mRvCourseWareDot.setVisibility(View.VISIBLE);
                    // Example: three courseware items show 3 on the badge.
                    mRvCourseWareDot.setText(String.valueOf(mCourseWareNum));
                } else {
                    mRlCoursewareUserinfoActivity.setVisibility(View.GONE);
                    mWareLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                // On failure the host is switched and the client is rebuilt, but the request is
                // not retried; the row keeps whatever visibility it already had.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Recording segments live in lorrebex/course/, on external storage when it is mounted and in
     * app files otherwise. A segment belongs to a lesson when its file name contains the token
     * followed by "_". A missing directory gives null from listFiles and counts as "no audio".
     */
    private boolean getIsHaveTempAudio(final String token) {
        File file;
        // This directory choice matches uploadRecord and getAudioIsHave, which build the same
        // path.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/lorrebex/course/");
        } else {
            file = new File(getFilesDir().getPath() + "/lorrebex/course/");
        }
        File[] files = file.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                // Example: for token T, T_1500.aac matches, while the spliced result T.aac does
                // not because it lacks the underscore.
                return pathname.getName().contains(token + "_");
            }
        });
        return files != null && files.length > 0;
    }

    /**
     * Accepts a click only if more than 2000 ms have passed since the last accepted one, and
     * records the time of each accepted click. Example: after an accept at 10000, a click at 11500
     * is rejected and leaves the stamp unchanged, and one at 12001 is accepted.
     */
    private boolean isDoubleClick() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    @OnClick({R.id.back_top_bar, R.id.rl_courseware_userinfo_activity, R.id.rl_review_userinfo_activity, R.id.tv_parent_enter_room_userinfo_activity, R.id.tv_enter_room_userinfo_activity, R.id.rl_student_comment_userinfo_activity, R.id.rl_teacher_comment_userinfo_activity, R.id.rl_record_userinfo_activity, R.id.iv_share_activity, R.id.rl_courseInfo_homework})
    public void onViewClicked(View view) {
        // Dispatches every bound click; most cases need mCourseInfo from getInfo.
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.iv_share_activity:
                // Records the share click with the analytics helper before checking whether
                // sharing is possible.
                TencentMTAUtils.trackClickEvent(this, "COURSE_DETAIL_SHARE");
                // Sharing needs both a sound URL and a file URL on the loaded course; otherwise a
                // toast declines the share.
                if (mCourseInfo != null && LibUtils.notNullNorEmpty(mCourseInfo.getSoundUrl()) && LibUtils.notNullNorEmpty(mCourseInfo.getFileUrl())) {
                    if (mNewsShareDialog != null) {
                        String courseShareUrl = "http://mobile.example/share/index.html";
                        // The lesson token and the URL-encoded student name are appended as query
                        // parameters.
                        courseShareUrl = addExtraInfoToUrl(courseShareUrl);
                        mNewsShareDialog.setShareInfo(courseShareUrl, "我与学霸老师的学习之旅", "想知道我成绩提高的秘诀吗？听听我和学霸老师的在线课程");
                        mNewsShareDialog.show();

                    }
                } else {
                    showToast("该课程视频或音频缺失，不支持分享");
                }
                break;
            case R.id.rl_record_userinfo_activity:
                // Ignored while an upload is running or after one succeeded.
                if (mDisAllowUploadingRecord == true) {
                    return;
                }
                uploadRecord();
                break;
            case R.id.rl_courseware_userinfo_activity:
                Bundle bundle = new Bundle();
                bundle.putString("LESSON_TOKEN", mToken);
                // This can be null if courseware never loaded, but the row becomes visible only
                // after a non-empty list arrived.
                bundle.putParcelableArrayList("PDF_BUNDLE", mCourseWareBeanList);
                goToActivity(CourseWareActivity.class, bundle);
                break;
            case R.id.rl_review_userinfo_activity:
                TencentMTAUtils.trackClickEvent(this, "COURSE_DETAIL_LOOKBACK");
                // Replay needs read permission on storage; clickDownloadBtn then decides whether
                // to open, pause or start the download.
                checkMyPermission(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0, new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        clickDownloadBtn();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getResources().getString(R.string.permission_denied));
                    }
                });
                break;
            case R.id.tv_parent_enter_room_userinfo_activity:
                // mIsParent must be set before checkPermission, because its asynchronous callback
                // reads the field rather than a parameter.
                mIsParent = true;
                TencentMTAUtils.trackClickEvent(this, "COURSE_DETAIL_AUDIT");
                checkPermission();
                break;
            case R.id.tv_enter_room_userinfo_activity:
                mIsParent = false;
                checkPermission();
                break;
            case R.id.rl_student_comment_userinfo_activity:
                TencentMTAUtils.trackClickEvent(this, "COURSE_COMMONT");
                // Without a loaded course the comment row does nothing. lesson_status 2 opens a
                // new assessment, 3 opens the existing comment in the page matching
                // comment_version (1, 2, or the old page for any other value), and 4 shows the
                // class tip.
                if (!mCanStart) {
                    return;
                }
                if (mLesson_status == 2) {
                    if (mCourseInfo != null) {
                        Intent intent = new Intent(this, LessonAssessActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("LESSON_DETAIL", mCourseInfo);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    }
                }

                if (mLesson_status == 3) {
                    if (mCourseInfo != null) {
                        Intent intent;
                        if (mCourseInfo.getComment_version() == 1) {
                            intent = new Intent(this, StudentCommentActivity.class);
                        } else if (mCourseInfo.getComment_version() == 2) {
                            // comment_version 2 reuses LessonAssessActivity, but with HAS_COMMENT
                            // set to true, unlike the status 2 path.
                            intent = new Intent(this, LessonAssessActivity.class);
                        } else {
                            intent = new Intent(this, OldStudentCommentActivity.class);

                        }
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("HAS_COMMENT", true);
                        bundle1.putParcelable("LESSON_DETAIL", mCourseInfo);
                        intent.putExtras(bundle1);
                        startActivity(intent);
                    }
                }
                if (mLesson_status == 4) {
                    showToast(mClass_tip);
                }
                break;
            case R.id.rl_teacher_comment_userinfo_activity:
                TencentMTAUtils.trackClickEvent(this, "COURSE_DETAIL_TEACHER_COMMONT");
                // The bundle carries the lesson and teacher fields used by each of the possible
                // comment pages.
                if (mCourseInfo != null) {
                    Bundle bundle1 = new Bundle();
                    if (mCourseInfo != null) {
                        bundle1.putInt("LESSON_CATEGORY", mCourseInfo.getLesson_category());
                        bundle1.putString("LESSON_TOKEN", mCourseInfo.getLesson_token());
                        bundle1.putInt("LESSON_STATES", mCourseInfo.getStatus());
                        bundle1.putString("LESSON_SUBJECT", mCourseInfo.getSubject_str());
                        bundle1.putInt("TEACHER_LEVAL", mCourseInfo.getTeacherLevel());
                        bundle1.putString("TEACHER_NAME", mCourseInfo.getTeacher_name());
                        bundle1.putString("START_TIME", mCourseInfo.getStart_time());
                        bundle1.putString("STU_SCHOOL", mCourseInfo.getStuSchool());
                    }
                    // auditionVersion "0" takes the regular path: version 1 teacher comments open
                    // the official page directly, and others are fetched first and opened only for
                    // status 3 or 4. Any other auditionVersion opens the trial-lesson page.
                    if ("0".equals(mCourseInfo.getAuditionVersion())) {
                        if (mCourseInfo.getTeacherCommentVersion() == 1) {
                            goToActivity(OfficalLessonCommentActivity.class, bundle1, "BUNDLE");
                        } else {
                            if (mCourseInfo.getLesson_token() != null) {
                                // Status is compared as text; for example status 3 gives "3" and
                                // fetches the comment, while status 2 shows the not-yet-rated
                                // toast.
                                if ("3".equals(String.valueOf(mCourseInfo.getStatus())) || "4".equals(String.valueOf(mCourseInfo.getStatus()))) {
                                    getTeacherComment(mCourseInfo.getLesson_token(), bundle1);
                                } else {
                                    showToast("老师暂未评价，请稍后查看");
                                }
                            }
                        }
                    } else {
                        goToActivity(NewTrialLessonActivity.class, bundle1, "BUNDLE");
                    }
                }
                break;
            case R.id.rl_courseInfo_homework:
                TencentMTAUtils.trackClickEvent(this, "COURSE_DETAIL_TEACHER_COMMONT");
                // The base URL depends on whether the installed package is a debug build.
                String homeworkUrl = "";
                if (PhoneUtils.isApkInDebug(this)) {
                    homeworkUrl = "https://test.example/mobile/";
                } else {
                    homeworkUrl = "https://m.example/";
                }
                // Each homework status (1 unanswered, 2 submitted, 3 marked) maps to its own web
                // page when there is exactly one homework id. With several ids the homework list
                // screen opens with that status instead. Statuses outside 1 to 3 do nothing.
                if (mCourseInfo.getHome_work_status() == 1) {                     //未作答
                    if (mCourseInfo.getHome_work_num().size() == 1) {
                         // The page URL carries the user token, the single homework id, the lesson
                         // token and a fixed status=1 parameter.
                         String homewrokPage = homeworkUrl + "homework/dowork.html?token=" + mUserInfo.token + "&id=" + String.valueOf(mCourseInfo.getHome_work_num().get(0)) +
                                 "&lesson=" + mCourseInfo.getLesson_token()+"&status=1";
                        // When the course has pictures, the web view is opened with the first
                        // picture and the course content as extra arguments.
                        if (mCourseInfo.getPicList() != null && mCourseInfo.getPicList().size() != 0) {
                            IntentManager.goNewWebViewActivity(this, homewrokPage, "作业", true, mCourseInfo.getPicList().get(0), mCourseInfo.getContent(), "作业");
                        } else {
                            IntentManager.goNewWebViewActivity(this, homewrokPage, "作业");
                        }
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("COURSE_HOMEWORK_LESSON_TOKEN", mCourseInfo.getLesson_token());
                        bundle1.putInt("COURSE_HOMEWORK_STATUS", mCourseInfo.getHome_work_status());
                        // The list screen receives its bundle under the MCOURSEHOMEWORK key, not
                        // under BUNDLE.
                        goToActivity(CourseHomeworkActivity.class, bundle1, "MCOURSEHOMEWORK");
                    }
                } else if (mCourseInfo.getHome_work_status() == 2) {                 //已作答，待批改
                    if (mCourseInfo.getHome_work_num().size() == 1) {
                        // Same structure as the unanswered case, pointing at the submitted-work
                        // page.
                        String homewrokPage = homeworkUrl + "homework/setworkstu.html?token=" + mUserInfo.token + "&id=" + String.valueOf(mCourseInfo.getHome_work_num().get(0)) +
                                "&lesson=" + mCourseInfo.getLesson_token()+"&status=1";
                        if (mCourseInfo.getPicList() != null && mCourseInfo.getPicList().size() != 0) {
                            IntentManager.goNewWebViewActivity(this, homewrokPage, "作业", true, mCourseInfo.getPicList().get(0), mCourseInfo.getContent(), "作业");
                        } else {
                            IntentManager.goNewWebViewActivity(this, homewrokPage, "作业");
                        }
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("COURSE_HOMEWORK_LESSON_TOKEN", mCourseInfo.getLesson_token());
                        bundle1.putInt("COURSE_HOMEWORK_STATUS", mCourseInfo.getHome_work_status());
                        goToActivity(CourseHomeworkActivity.class, bundle1, "MCOURSEHOMEWORK");
                    }
                } else if (mCourseInfo.getHome_work_status() == 3) {                 //老师已批改
                    if (mCourseInfo.getHome_work_num().size() == 1) {
                         // Same structure again, pointing at the result page for marked homework.
                         String homewrokPage = homeworkUrl + "homework/result.html?token=" + mUserInfo.token + "&id=" + String.valueOf(mCourseInfo.getHome_work_num().get(0)) +
                                 "&lesson=" + mCourseInfo.getLesson_token() + "&status=1";
                        if (mCourseInfo.getPicList() != null && mCourseInfo.getPicList().size() != 0) {
                            IntentManager.goNewWebViewActivity(this, homewrokPage, "作业", true, mCourseInfo.getPicList().get(0), mCourseInfo.getContent(), "作业");
                        } else {
                            IntentManager.goNewWebViewActivity(this, homewrokPage, "作业");
                        }
                    } else {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("COURSE_HOMEWORK_LESSON_TOKEN", mCourseInfo.getLesson_token());
                        bundle1.putInt("COURSE_HOMEWORK_STATUS", mCourseInfo.getHome_work_status());
                        goToActivity(CourseHomeworkActivity.class, bundle1, "MCOURSEHOMEWORK");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the teacher comment page only when the fetched comment has some text. If the advice,
     * summary and weak fields are all empty, a toast shows instead. A null response also opens the
     * page.
     */
    private void getTeacherComment(String lesson_token, final Bundle bundle1) {
        commonRequest(mServerApi.getTeacherComment(lesson_token), new SimpleCallBack<TeacherComment>() {
            @Override
            public void onNext(TeacherComment t) {
                if (t != null && LibUtils.isNullOrEmpty(t.getAdvice()) && LibUtils.isNullOrEmpty(t.getAdvice()) && LibUtils.isNullOrEmpty(t.getSummary()) && LibUtils.isNullOrEmpty(t.getWeak())) {
                    showToast("老师暂未评价，请稍后查看");
                } else {
                    goToActivity(TeacherCommentActivity.class, bundle1, "BUNDLE");
                }
            }

            @Override
            public void onError() {
                // Switches to the backup host and rebuilds the client; the comment page is not
                // opened and the request is not retried.
                HostUtils.changeBackupHost();
                initRequest();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Returns the URL with token and studentname query parameters. It returns the URL unchanged
     * when there is no stored user, the token is empty, or the UTF-8 encoding throws. Example:
     * token T and name "A B" give ?token=T&studentname=A+B.
     */
    private String addExtraInfoToUrl(String courseUrl) {
        String result;
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            if (LibUtils.notNullNorEmpty(mToken)) {
                try {
                    result = courseUrl + "?token=" + mToken + "&studentname=" + URLEncoder.encode(userInfo.userName, "utf-8");
                    LibUtils.myLog("origin result: " + result);
                    return result;
                } catch (UnsupportedEncodingException e) {
                }
            }

        }
        return courseUrl;
    }

    /**
     * Collects this lesson's non-empty recording segments, sorts them by the number after the
     * underscore, and splices them into <token>.aac. It then uploads the result and reports its
     * URL through saveAudio. The PINJIE_ preference records whether a splice or upload failed, and
     * startDownload reads it to decide whether to retry the upload first.
     */
    public void uploadRecord() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // When called on the main thread a looper already exists, so the work is posted to the
        // main queue and runs after the current click handler returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<String> appendAacList = new ArrayList<>();
                LibUtils.myLog("上传录音文件Lesson token:" + mToken);
                File file;
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/lorrebex/course/");
                } else {
                    file = new File(getFilesDir().getPath() + "/lorrebex/course/");
                }
                // The directory is listed in full, and this lesson's files are then picked by the
                // token-plus-underscore name test.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getName().contains(mToken + "_")) {
                        // Zero-length segments are skipped so they never reach the splice.
                        if (new File(files[i].getAbsolutePath()).length() > 0) {
                            appendAacList.add(files[i].getAbsolutePath());
                            Utils.myLog("appendAacList-file" + files[i].getAbsolutePath());
                        }
                    }
                }
                if (appendAacList.size() > 0) {
                    // Sorting is needed only when there are two or more segments.
                    if (appendAacList != null && appendAacList.size() > 1) {
                        // 按文件名中的时间戳排序
                        Collections.sort(appendAacList, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {
                                // The comparator splits the full path on "_" and reads piece 1.
                                // Example: /s/lorrebex/course/T_1500.aac gives 1500.aac and time
                                // 1500, so T_900.aac sorts before it. Names whose piece 1 does not
                                // end in .aac compare as equal.
                                String[] strings1 = o1.split("_");
                                String[] strings2 = o2.split("_");
                                String string1 = strings1[1];
                                String string2 = strings2[1];
                                if (string1.endsWith(".aac") && string2.endsWith(".aac")) {
                                    int index1 = string1.lastIndexOf(".aac");
                                    int index2 = string2.lastIndexOf(".aac");
                                    long time1 = Long.parseLong(string1.substring(0,index1));
                                    long time2 = Long.parseLong(string2.substring(0,index2));
                                    if (time1 > time2) {
                                        return 1;
                                    } else if (time1 < time2) {
                                        return -1;
                                    } else
                                        return 0;
                                }
                                return 0;
                            }
                        });
                    }
                    String[] strings = (String[]) appendAacList.toArray(new String[appendAacList.size()]);
                    // The spliced output sits next to the segments as <token>.aac. getAudioIsHave
                    // checks for this file, and the segment filter excludes it.
                    final String path = file.getPath() + "/" + mToken + ".aac";
                    FFmpegUtil.runSplice(CourseInfoActivity.this, strings, path, new FFmpegUtil.OnFFmpegListener() {
                        @Override
                        public void onSuccess(String message) {
                            // The splice succeeded, so the failure flag is cleared before the
                            // upload starts.
                            SPUtils.putBoolean("PINJIE_" + mToken, false);
                            AliyunUploadUtils.uploadToAliyun(mToken, path, new AliyunUploadUtils.OnUploadToAliyunListener() {
                                @Override
                                public void onFailed(String message) {
                                    // A failed upload re-enables the record row, relabels it for
                                    // retry and sets the failure flag again.
                                    mDisAllowUploadingRecord = false;
                                    LibUtils.myLog("重新上传" + message);
                                    mTvDefaultRecordCourseInfo.setText("重新上传");
                                    SPUtils.putBoolean("PINJIE_" + mToken, true);
                                }

                                @Override
                                public void onSuccess(String objectKey) {
                                    // Stays true after success so the row cannot start a second
                                    // upload.
                                    mDisAllowUploadingRecord = true;
                                    UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                                    String sudentUserName = userInfo.userName;
                                    LibUtils.myLog("sudentUserName:" + sudentUserName);
                                    // The stored student name and the uploaded object's full URL
                                    // are handed to saveAudio, which tells the server about the
                                    // recording.
                                    saveAudio(AliyunUploadUtils.AUDIO_BASE_URL + objectKey, sudentUserName);
                                }

                                @Override
                                public void onProgress(long currentSize, long totalSize) {
                                    mDisAllowUploadingRecord = true;
                                    // Example: 512 of 2048 bytes gives 25.0 and then 25. The value
                                    // is posted as an event so that setData updates the label on
                                    // the main thread.
                                    double v = currentSize * 1.0 / totalSize * 100.0;
                                    int progress = (int) v;
                                    EventBus.getDefault().post(new ClassOverProgressEvent(progress));
                                }
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                            showToast("音频文件拼接失败");
                            // A failed splice sets the failure flag, so the next startDownload
                            // does not divert to the upload again.
                            SPUtils.putBoolean("PINJIE_" + mToken, true);
                        }
                    });
                } else {
                    // No non-empty segment exists for this token, so only a toast is shown.
                    showToast("音频文件不存在");
                    UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                    return;
                }
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /**
     * Builds the audio metadata from the loaded course and the lesson bean. mCourseInfo must be
     * non-null here; without a lesson bean the course title is used. On success the page refreshes
     * so the record item state is reloaded.
     */
    public void saveAudio(String url, String sudentUserName) {
        UpLoadAudioBean upLoadAudioBean = new UpLoadAudioBean();
        // Start time, subject, total time and teacher name all come from the loaded mCourseInfo.
        upLoadAudioBean.setClasstime(mCourseInfo.getStart_time());
        upLoadAudioBean.setSname(sudentUserName);
        upLoadAudioBean.setSubject(mCourseInfo.getSubject_str());
        // Total time is converted from seconds to display text by Utils.secToTime.
        upLoadAudioBean.setTime(Utils.secToTime(mCourseInfo.getTotal_time()));
        upLoadAudioBean.setTitle(mLessonsBean != null ? mLessonsBean.getTitle() : mCourseInfo.getTitle());
        upLoadAudioBean.setVersion("2.7.8");
        upLoadAudioBean.setTeacherName(mCourseInfo.getTeacher_name());
        // The metadata is sent as JSON, together with the lesson token, the uploaded URL and the
        // constant 1.
        commonRequest(mServerApi.savamp3(mCourseInfo.getLesson_token(), url, 1, Utils.toJson(upLoadAudioBean)), new SimpleCallBack<Object>() {


            @Override
            public void onNext(Object t) {
                // The label turns grey through the HTML font tag built by formatColorString.
                mTvDefaultRecordCourseInfo.setText(Html.fromHtml(formatColorString("完成上传")));
                if (mSrlCourseinfoActivity != null) {
                    mSrlCourseinfoActivity.post(new Runnable() {
                        @Override
                        public void run() {
                            // Triggers the same reload as a manual pull, so the record row and
                            // replay state are redrawn from fresh server data.
                            mSrlCourseinfoActivity.setRefreshing(true);
                            if (mOnRefreshListener != null) {
                                mOnRefreshListener.onRefresh();
                            }
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
                // Clears the upload-allowed flag when the request completes, so initCourseInfo
                // hides the record row afterwards.
                SPUtils.putBoolean("CAN_UPLOAD_RECORD_FILE_" + mToken, false);
            }

            @Override
            public void onError() {
                // On failure only the host is switched; the flag stays set, so the record row can
                // appear again.
                HostUtils.changeBackupHost();
                initRequest();
            }
        });
    }

    /**
     * Receives the ClassOverProgressEvent posted by the upload progress callback; ThreadMode.MAIN
     * delivers it on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(ClassOverProgressEvent event) {
        // Example: progress 25 shows the upload label followed by 25%.
        mTvDefaultRecordCourseInfo.setText("开始上传 " + event.getProgress() + "%");
    }


    /**
     * Wraps s in a font tag with colour #999999 for Html.fromHtml; for example "x" becomes <font
     * color="#999999">x</font>.
     */
    private String formatColorString(String s) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"");
        sb.append("#999999");
        sb.append("\">");
        sb.append(s);
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * Acts as a three-state button for the replay row. It opens ReviewActivity when all files are
     * downloaded, pauses while downloading, and otherwise starts after checking the network. It
     * does nothing if no controller was created.
     */
    private void clickDownloadBtn() {
        if (mDownloadController != null) {
            if (mDownloadController.isAllFileDownload()) {
                final Bundle bundle = new Bundle();
                // The lesson token travels under the shared key from SpKeyConstant.
                bundle.putString(SpKeyConstant.getLessonToken(), mCourseInfo.getLesson_token());
                // For shared lessons a share-count request is made first; ReviewActivity opens
                // whether that request succeeds or fails.
                if ("1".equals(mCourseInfo.getIsShare())) {//分享的课程
                    commonRequest(mServerApi.getShareCorseNum(mToken), new SimpleCallBack<Object>() {

                        @Override
                        public void onNext(Object t) {
                            goToActivity(ReviewActivity.class, bundle);
                        }

                        @Override
                        public void onError() {
                            HostUtils.changeBackupHost();
                            initRequest();
                            goToActivity(ReviewActivity.class, bundle);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    goToActivity(ReviewActivity.class, bundle);
                }
            } else if (mDownloadController.isDownloading()) {
                pauseDownload();//下载中 点击暂停下载
            } else {    // 未开始下载或下载暂停
                // 判断网络状态
                if (LibNetUtils.isNetworkConnected(this)) {
                    // On Wi-Fi the download starts at once, on mobile data showNetDialog asks for
                    // confirmation first, and with no connection only a toast is shown.
                    if (LibNetUtils.isWifiConnected(this)) {
                        startDownload();
                    } else {    // 非Wifi状态
                        showNetDialog();
                    }
                } else {    // 无网络
                    showToast(getString(R.string.no_net));
                }
            }
        }
    }

    /**
     * Reports whether the spliced <token>.aac file exists in the same directory that uploadRecord
     * writes to.
     */
    public boolean getAudioIsHave(String token) {
        File file;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "/lorrebex/course/");
        } else {
            file = new File(getFilesDir().getPath() + "/lorrebex/course/");
        }
        File file1 = new File(file.getPath() + "/" + token + ".aac");
        return file1.exists();
    }

    /**
     * If no earlier splice or upload failed (PINJIE_ is false), the student file URL is empty and
     * segments remain, the pending recording is uploaded instead. In that case the download does
     * not start, and a further press is needed.
     */
    private void startDownload() {
        boolean isPinjieAudio = SPUtils.getBoolean("PINJIE_" + mToken, false);
        if (!isPinjieAudio) {
            //存在未成功上传的音频文件
            if (LibUtils.isNullOrEmpty(mCourseInfo.getStufileUrl()) && getIsHaveTempAudio(mToken)) {
                uploadRecord();
                return;
            }
        }
        // The receiver is registered once per download session; onPause resets the flag.
        if (!mReceiverRegisted) {
            registBroadcast();
            LibUtils.myLog("注册广播");
        }
        mIvArrowReviewUserinfoActivity.setImageResource(R.mipmap.ic_download);
        // Switches the icon to the downloading state, then starts the controller.
        mDownloadController.download();
    }

    /**
     * Listens for Wi-Fi and connectivity changes while a download runs; the receiver accepts
     * broadcasts only from senders holding the app's custom permission. It always sets
     * mReceiverRegisted, which onPause uses to unregister.
     */
    private void registBroadcast() {
        mReceiverRegisted = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (mNetworkConnectChangedReceiver == null) {
            mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        }
        registerReceiver(mNetworkConnectChangedReceiver, filter, "com.lorrebex.app.android.custom.permission", null);
    }

    /**
     * Acts only while downloading. It switches the row to the resume label and stop icon, then
     * pauses the controller.
     */
    private void pauseDownload() {        // 下载中时暂停下载
        if (mDownloadController != null && mDownloadController.isDownloading()) {
            mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.mainRed));
            mTvDefaultReviewCourseInfo.setText(getString(R.string.resume_download));
            mIvArrowReviewUserinfoActivity.setImageResource(R.mipmap.ic_stop);
            mDownloadController.pause();
        }
    }


    /**
     * Final gate before the whiteboard, checked in order: the course has loaded at least once,
     * lesson_status is not 0 (otherwise the tip is shown), the click is not a repeat within 2 s,
     * and mCourseInfo is present.
     */
    private void goToWhiteBoard(boolean isIsParent, List<WBBean> outDtos) {
        if (!mCanStart) {
            return;
        }
        if (mLesson_status == 0) {
            showToast(mClass_tip);
            return;
        }
        if (isDoubleClick()) {
            return;
        }
        //课程信息为空时不进入白板
        if (mCourseInfo == null) {
            return;
        }
        SPUtils.putBoolean("qclod_waiting_callback", true);
        // The outDtos list from sendCourseInfo is stored on mCourseInfo before the course is
        // parcelled into the bundle.
        mCourseInfo.setOutDtos(outDtos);
        Bundle bundle = new Bundle();
        bundle.putParcelable("LESSON_DETAIL", mCourseInfo);
        bundle.putBoolean("IS_PARENT", isIsParent);
        bundle.putString("CLASS_TYPE", mClassCategory);
        goToActivity(WhiteBoardActivity.class, bundle, "BUNDLE");
    }

    // 检查白板所需权限
    private void checkPermission() {
        // Requests the five permissions the whiteboard needs. Once they are granted,
        // sendCourseInfo supplies the class category and outDtos, and goToWhiteBoard runs in the
        // mode held by mIsParent.
        checkMyPermission(new String[]{"android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.WAKE_LOCK", "android.permission.READ_PHONE_STATE"}, 0, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                commonRequest(mServerApi.sendCourseInfo(mToken), new SimpleCallBack<ClassTypeBean>() {


                    @Override
                    public void onNext(ClassTypeBean t) {
                        if (t != null) {
                            mClassCategory = t.getCategory();
                        }
                        // When t is null, no outDtos are passed.
                        goToWhiteBoard(mIsParent, t != null ? t.getOutDtos() : null);
                    }

                    @Override
                    public void onError() {
                        HostUtils.changeBackupHost();
                        // A failed sendCourseInfo leaves the user on this page after the host
                        // switch.
                        initRequest();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            @Override
            public void onPermissionDenied() {
                showToast(getResources().getString(R.string.permission_denied));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the page, redraws the replay label from the cached state. If a download is
        // still running it registers the receiver again, because onPause removed it.
        if (mDownloadController != null) {
            refreshReviewItemState();
            // 检查是否处于下载中，注册接收器
            if (mDownloadController.isDownloading()) {
                registBroadcast();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消接收器
        if (mReceiverRegisted && mNetworkConnectChangedReceiver != null) {
            unregisterReceiver(mNetworkConnectChangedReceiver);
            mReceiverRegisted = false;
            LibUtils.myLog("注销广播");
        }
    }

    /**
     * 显示非Wifi状态对话框，点击确定开始下载
     */
    private void showNetDialog() {
        // Built once; later calls only show the existing dialog with the same positive and
        // negative labels.
        if (mDialog == null) {
            mDialog = LibDialogUtil.getDialog(this, getString(R.string.download_3g),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming mobile-data use goes through startDownload, so a pending
                            // recording upload still takes priority.
                            startDownload();
                            LibDialogUtil.hideDialog(mDialog, CourseInfoActivity.this);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LibDialogUtil.hideDialog(mDialog, CourseInfoActivity.this);
                        }
                    });
        }
        LibDialogUtil.showDialog(mDialog, getString(R.string.download_positive), getString(R.string.download_negaitive));
    }

    /**
     * Loads the course and redraws the whole page: header, status rows, replay and download state,
     * description, comment label and homework row. It is the only place that sets mCourseInfo,
     * mLesson_status and mCanStart. A pull, a CourseInfoEvent or a successful saveAudio runs it
     * again.
     */
    public void getInfo(final String token, int category) {
        commonRequest(mServerApi.getCourseInfo(category, token), new SimpleCallBack<CourseInfo>() {

            @Override
            public void onNext(CourseInfo t) {
                mSdvPhotoInfoLayout.setImageURI(Uri.parse(t.getTeacher_headimg()));
                mTvClassInfoLayout.setText(t.getSubject_str());
                mTvClassInfoLayout.setVisibility(View.VISIBLE);
                // A LessonsBean's teacher name takes precedence over the server's.
                if (mLessonsBean != null) {
                    mTvNameInfoLayout.setText(mLessonsBean.getTeacher_name());
                } else {
                    mTvNameInfoLayout.setText(t.getTeacher_name());
                }
                initCourseInfo(t.getSoundUrl(), t.getStufileUrl(), t.getTitle(), t.getStart_time(),
                        t.getTime_range(), t.getTeacher_college(), t.getStatus());

                // Status fields are stored after initCourseInfo, which itself works only from its
                // arguments.
                mHomework_status = t.getHome_work_status();
                mLesson_status = t.getLesson_status();
                mCourseInfo = t;
                DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());

                // && binds tighter than ||. The row therefore shows when
                // DevelopUtils.getDownloadType() is true, or when the lesson is over (status 4 or
                // more) with a file URL and a sound or student-file URL. Example: status 4 with
                // fileUrl and only stufileUrl qualifies, while status 3 with all URLs does not.
                if ((DevelopUtils.getDownloadType() || t.getStatus() >= 4 && LibUtils.notNullNorEmpty(t.getFileUrl()) &&
                        (LibUtils.notNullNorEmpty(t.getSoundUrl()) || LibUtils.notNullNorEmpty(t.getStufileUrl())))) {
                    mRlReviewUserinfoActivity.setVisibility(View.VISIBLE);
                    if (mLessonsBean != null && "1".equals(mLessonsBean.getIsShare())) { //分享的课程
                        mLine2.setVisibility(View.GONE);
                    } else {
                        mLine2.setVisibility(View.VISIBLE);
                    }
                    // With the replay row visible, the homework card drops its top corner
                    // rounding.
                    mRlCourseInfoHomework.getDelegate().setCornerRadius_TL(0);
                    mRlCourseInfoHomework.getDelegate().setCornerRadius_TR(0);
                    UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                    String account = "";
                    if (userInfo != null) {
                        account = userInfo.account;
                    }
                    // A new controller is created on each load and replaces the field's previous
                    // one, using the stored account or an empty one when no user row exists.
                    mDownloadController = new DownloadController(mCourseInfo, account);
                    // 在Map中加入该视频下载请求类
                    HttpDownManager.getInstance().addControllerToMap(mCourseInfo.getLesson_token(), mDownloadController);

                    // 根据该视频有无缓存设置进入下载状态，暂停状态
                    refreshReviewItemState();
                    // Logs the controller for debugging once its state has been drawn.
                    LibUtils.myLog("获得mDownloadController " + mDownloadController.toString());
                }

                // Empty content keeps the details card as initCourseInfo left it and shows the
                // no-introduction text.
                String content = t.getContent();
                if (content != null && !content.isEmpty()) {
                    mTvCourseDetailCourseinfoActivity.setText(content);
                    if (mLessonsBean != null && "1".equals(mLessonsBean.getIsShare())) {//分享的课程
                        mRlDetailCourseinfoActivity.setVisibility(View.GONE);
                    } else {
                        mRlDetailCourseinfoActivity.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvCourseDetailCourseinfoActivity.setText(getString(R.string.no_introduce));
                }

                // Comment label: 4 shows the default positive rating, 3 rated, and 2 not yet rated
                // (in red); other values leave the label unchanged.
                if (mLesson_status == 4) {
                    mTvDefaultCommentCourseInfo.setVisibility(View.VISIBLE);
                    mTvDefaultCommentCourseInfo.setText("默认好评");
                    mTvDefaultCommentCourseInfo.setTextColor(getResources().getColor(R.color.default_text_color2));
                } else if (mLesson_status == 3) {
                    mTvDefaultCommentCourseInfo.setVisibility(View.VISIBLE);
                    mTvDefaultCommentCourseInfo.setText("已评价");
                    mTvDefaultCommentCourseInfo.setTextColor(getResources().getColor(R.color.default_text_color2));
                } else if (mLesson_status == 2) {
                    mTvDefaultCommentCourseInfo.setVisibility(View.VISIBLE);
                    mTvDefaultCommentCourseInfo.setText("未评价");
                    mTvDefaultCommentCourseInfo.setTextColor(getResources().getColor(R.color.mainRed));
                }
                mClass_tip = t.getClass_tip();
                // From here on the comment row and the whiteboard entry react to clicks.
                mCanStart = true;
                mSrlCourseinfoActivity.setRefreshing(false);

                // The homework row shows only when there is at least one homework id; its label
                // follows mHomework_status and stays unchanged for other values.
                if (t == null || t.getHome_work_num() == null || t.getHome_work_num().size() == 0) {
                    mRlCourseInfoHomework.setVisibility(View.GONE);
                    mLine4.setVisibility(View.GONE);
                } else {
                    mRlCourseInfoHomework.setVisibility(View.VISIBLE);
                    mLine4.setVisibility(View.VISIBLE);
                    if (mHomework_status == 1) {                               //未作答
                        mTvCourseInfoHomeworkComment.setVisibility(View.VISIBLE);
                        mTvCourseInfoHomeworkComment.setText("去答题");
                        mTvCourseInfoHomeworkComment.setTextColor(getResources().getColor(R.color.mainRed));

                    } else if (mHomework_status == 2) {                             //已作答，待批改
                        mTvCourseInfoHomeworkComment.setVisibility(View.VISIBLE);
                        mTvCourseInfoHomeworkComment.setText("已提交");
                        mTvCourseInfoHomeworkComment.setTextColor(getResources().getColor(R.color.default_text_color2));

                    } else if (mHomework_status == 3) {                             //老师已批改
                        mTvCourseInfoHomeworkComment.setVisibility(View.VISIBLE);
                        mTvCourseInfoHomeworkComment.setText("已批改");
                        mTvCourseInfoHomeworkComment.setTextColor(getResources().getColor(R.color.default_text_color2));

                    }
                }

            }

            @Override
            public void onError() {
                // An error stops the spinner, but mCanStart and mCourseInfo keep their previous
                // values.
                HostUtils.changeBackupHost();
                initRequest();
                mSrlCourseinfoActivity.setRefreshing(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Redraws the replay row from the controller and the cache, and needs mDownloadController and
     * mCourseInfo to be set. A full download shows the watched percentage from the cached playback
     * position, and a running download registers the receiver again. Otherwise the label says
     * begin or resume, depending on whether any progress exists.
     */
    private void refreshReviewItemState() {
        if (mDownloadController.isAllFileDownload()) {
            CourseCacheInfo courseInfoFirst = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
            if (courseInfoFirst != null) {
                mIvArrowReviewUserinfoActivity.setImageResource(R.mipmap.ic_into);
                long currentProgress = courseInfoFirst.mCurrentProgress;
                // A zero playback position shows the completed-download text instead of a
                // percentage.
                if (currentProgress == 0) {
                    mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.default_color_9));
                    mTvDefaultReviewCourseInfo.setText(getString(R.string.complete_download));
                } else {
                    double downloadedNumber = (double) currentProgress;
                    double total = (double) courseInfoFirst.mDuration;
                    // The pattern ## prints a whole number. Example: position 300 of duration 1200
                    // gives 25 and the label shows 25%, while 4 of 1200 (about 0.33) formats as 0
                    // and falls back to the completed text.
                    DecimalFormat decimalFormat = new DecimalFormat("##");
                    String progress = decimalFormat.format(downloadedNumber * 100 / total);
                    if (!"0".equals(progress)) {
                        mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.default_color_9));
                        mTvDefaultReviewCourseInfo.setText("已观看" + progress + "%");
                    } else {
                        mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.default_color_9));
                        mTvDefaultReviewCourseInfo.setText(getString(R.string.complete_download));
                    }
                }
            }
        } else if (mDownloadController.isDownloading()) {
            registBroadcast();
        } else {
            mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.mainRed));
            // An empty getNowProgressInFirst means no part has started, which gives the begin
            // label and the enter arrow; otherwise the row shows resume with the stop icon.
            if (mDownloadController.getNowProgressInFirst().isEmpty()) {
                mTvDefaultReviewCourseInfo.setText(getString(R.string.begin_download));
                mIvArrowReviewUserinfoActivity.setImageResource(R.mipmap.ic_into);
            } else {
                mTvDefaultReviewCourseInfo.setText(getString(R.string.resume_download));
                mIvArrowReviewUserinfoActivity.setImageResource(R.mipmap.ic_stop);
            }
        }
    }


    /**
     * Any CourseInfoEvent reloads this lesson; ThreadMode.ASYNC delivers it on a background
     * thread, and getInfo issues its request from there.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(CourseInfoEvent event) {
        if (mToken != null) {
            getInfo(mToken, mCategory);
        }
    }

    /**
     * The event types are 0 progress, 1 error, 2 no network, and 3 not on Wifi. An event that
     * arrives before mCourseInfo is loaded is ignored. Types 0 to 2 only act for this lesson's
     * token. Type 3 pauses every download, not just this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UpdateDownloadProgressEvent event) {
        if (mCourseInfo == null) {
            return;
        }
        switch (event.getType()) {
            case UpdateDownloadProgressEvent.UPDATE_PROGERSS: // 更新下载进度
                if (event.getLessonToken().equals(mCourseInfo.getLesson_token())) {
                    // Progress updates only while the replay row is visible, the activity is not
                    // finishing and this controller is downloading. Progress arrives as text, and
                    // exactly "100" switches the row to the completed state.
                    if (mRlReviewUserinfoActivity.getVisibility() == View.VISIBLE && !isFinishing() &&
                            mDownloadController.isDownloading()) {
                        mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.mainRed));
                        mTvDefaultReviewCourseInfo.setText(event.getProgress() + "%");
                        if (event.getProgress().equals("100")) {
                            mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.default_color_9));
                            mTvDefaultReviewCourseInfo.setText(getString(R.string.complete_download));
                            mIvArrowReviewUserinfoActivity.setImageResource(R.mipmap.ic_into);
                        }
                    }
                }
                break;
            case UpdateDownloadProgressEvent.ERROR: // 下载出错
                // 下载出现错误时的ui变化
                if (event.getLessonToken().equals(mCourseInfo.getLesson_token())) {
                    // Download errors for this lesson show the retry label and a no-network toast.
                    downloadError();
                    showToast(getString(R.string.no_net));
                }
                break;
            case UpdateDownloadProgressEvent.NO_NET:
                LibUtils.myLog("UpdateDownloadProgressEvent.NO_NET mBroadcastPauseDownload " + mBroadcastPauseDownload);
                // A network loss during this lesson's download shows the error state and sets
                // mBroadcastPauseDownload, so a later NOT_WIFI event asks for mobile-data
                // confirmation.
                if (event.getLessonToken().equals(mCourseInfo.getLesson_token())) {
                    if (mDownloadController != null && mDownloadController.isDownloading()) {
                        LibUtils.myLog("UpdateDownloadProgressEvent.NO_NET enter");
                        downloadError();
                        mBroadcastPauseDownload = true;
                    }
                }
                break;
            case UpdateDownloadProgressEvent.NOT_WIFI:
                LibUtils.myLog("UpdateDownloadProgressEvent.NOT_WIFI mBroadcastPauseDownload " + mBroadcastPauseDownload);
                // A switch to mobile data pauses every task in HttpDownManager while this
                // controller is downloading.
                if (mDownloadController != null && mDownloadController.isDownloading()) {
                    // 暂停所有下载任务
                    HttpDownManager.getInstance().pauseAll();
                }
                // 由于网络变化广播造成的暂停下载要进行判断弹框
                if (mBroadcastPauseDownload) {
                    // The flag is reset right after the dialog is shown, so one network loss leads
                    // to one dialog.
                    showNetDialog();
                    mBroadcastPauseDownload = false;
                }
                break;
        }
    }

    // 设置下载错误时的ui变化
    private void downloadError() {
        mTvDefaultReviewCourseInfo.setTextColor(getResources().getColor(R.color.mainRed));
        mTvDefaultReviewCourseInfo.setText(getString(R.string.re_download));
        // Resets the row to the retry label in red with the enter arrow.
        mIvArrowReviewUserinfoActivity.setImageResource(R.mipmap.ic_into);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownloadController != null) {
            // Releases the controller created by getInfo and removes the EventBus registration
            // made in onCreate.
            mDownloadController.destroy();
        }
        EventBus.getDefault().unregister(this);
    }
}
