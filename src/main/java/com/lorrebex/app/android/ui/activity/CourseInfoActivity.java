/*
 * Shows one lesson's details, starting from a LessonsBean or a lesson token passed in the "BUNDLE"
 * extra, then fetching the full CourseInfo through getInfo on a first automatic refresh, on each
 * swipe-refresh and on each CourseInfoEvent. getInfo fills the teacher and course views and stores
 * mCourseInfo, mLesson_status and mClass_tip. It then sets mCanStart, which the enter-room and
 * student-comment clicks need before they act. When replay resources exist, it reuses or creates a
 * DownloadController kept in HttpDownManager by lesson token, and the review row then starts,
 * pauses or opens the replay. Download progress arrives as UpdateDownloadProgressEvent on the main
 * thread, and a network-change receiver is registered when a download starts or is found running
 * and is unregistered in onPause.
 */
package com.lorrebex.app.android.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.CourseInfoEvent;
import com.lorrebex.app.android.event.UpdateDownloadProgressEvent;
import com.lorrebex.app.android.model.bean.ClassTypeBean;
import com.lorrebex.app.android.model.bean.CourseInfo;
import com.lorrebex.app.android.model.bean.LessonsBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.ui.activity.review.ReviewActivity;
import com.lorrebex.app.android.ui.activity.whiteboard.WhiteBoardActivity;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.DevelopUtils;
import com.lorrebex.app.android.utils.NetworkConnectChangedReceiver;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.utils.download.DownloadController;
import com.lorrebex.app.android.utils.download.HttpDownManager;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibDialogUtil;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundViewDelegate;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选中某个班级后跳到班级详情
 */
public class CourseInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last click that isDoubleClick let through; it starts at 0, so
     * the first click always passes.
     */
    private long mExitTime;
    /**
     * Stays -1 until getInfo stores the server's lesson_status; the student-comment row branches
     * on 2, 3 and 4 and goToWhiteBoard on 0.
     */
    private int mLesson_status = -1;
    private TextView    mTitle;
    private TextView    mTime;
    private TextView    mUniversity;
    private TextView    mDetail;
    private RoundRelativeLayout mDetailView;
    private TextView    mDefaultComment;
    private TextView    mName;
    private TextView    mMyClass;
    private SimpleDraweeView mPhoto;
    private View        mStudentGoToClass;
    private View        mParentGoToClass;
    private TextView    mDownloadTv;
    private ImageView   mDownloadIg;
    /**
     * Set only by a successful getInfo and null before that, so the click handlers and the
     * progress handler test it before use.
     */
    private CourseInfo mCourseInfo;
    private MySwipeRefreshLayout mSrl;
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    /**
     * Records which enter-room button was pressed, because goToWhiteBoard runs later inside the
     * asynchronous class-type callback.
     */
    private boolean mIsParant;
    private RoundRelativeLayout mCommmenTeacher;
    private View mCommentStudentRl;
    /**
     * mToken comes from the extras and stays null when neither LESSON_BEAN nor LESSON_TOKEN is
     * present, in which case no refresh ever fetches data; mClassCategory is filled by the
     * class-type request and passed on as CLASS_TYPE.
     */
    private String mClassCategory, mToken;
    private View mLine2;
    private View mLine3;
    private View mEnterRoom;
    /**
     * False until getInfo succeeds, so taps on enter-room or the student comment row do nothing
     * while the lesson is still loading.
     */
    private boolean mCanStart = false;
    private View mRlReview;
    private Bundle mExtras;
    /**
     * Bundle.getInt returns 0 when LESSON_CATEGORY is missing, so a token-only launch without a
     * category requests category 0.
     */
    private int mCategory;
    private LessonsBean mLessonsBean;
    private AlertDialog mDialog;
    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;
    /**
     * Set by registBroadcast and cleared in onPause, so onPause unregisters only a receiver that
     * is actually registered and startDownload does not register it again.
     */
    private boolean mReceiverRegisted = false;
    private DownloadController mDownloadController;
    /**
     * Set when a type-2 event interrupts this lesson's running download; the next type-3 event
     * shows the network dialog once and clears it.
     */
    private boolean mBroadcastPauseDownload = false;
    /**
     * Server-supplied tip, shown as a toast when entering a lesson with status 0 or tapping the
     * comment row with status 4.
     */
    private String mClass_tip;
    private View mFinishIcon;

    /**
     * Binds every view this activity uses; the layout's iv_arrow is hidden for good.
     */
    @Override
    public void initView() {
        String course_info = getResources().getString(R.string.course_info);
        initTopbarWithBackBtn(course_info);
        mStudentGoToClass = findViewById(R.id.tv_enter_room_userinfo_activity);
        mParentGoToClass = findViewById(R.id.tv_parent_enter_room_userinfo_activity);
        mCommentStudentRl = findViewById(R.id.rl_student_comment_userinfo_activity);
        mCommmenTeacher = (RoundRelativeLayout) findViewById(R.id.rl_teacher_comment_userinfo_activity);
        mPhoto = (SimpleDraweeView) findViewById(R.id.sdv_photo_info_layout);
        mName = (TextView) findViewById(R.id.tv_name_info_layout);
        mUniversity = (TextView) findViewById(R.id.tv_university_info_layout);
        mTime = (TextView) findViewById(R.id.tv_time_info_layout);
        mMyClass = (TextView) findViewById(R.id.tv_class_info_layout);
        mTitle = (TextView) findViewById(R.id.tv_title_info_layout);
        mDetail = (TextView) findViewById(R.id.tv_course_detail_courseinfo_activity);
        mDetailView = (RoundRelativeLayout) findViewById(R.id.rl_detail_courseinfo_activity);
        mLine3 = findViewById(R.id.line3_courseinfo_activity);
        mLine2 = findViewById(R.id.line2_courseinfo_activity);
        findViewById(R.id.iv_arrow).setVisibility(View.GONE);
        mDefaultComment = (TextView) findViewById(R.id.tv_default_comment_courseInfo);
        mDownloadTv = (TextView) findViewById(R.id.tv_default_review_courseInfo);
        mDownloadIg = (ImageView) findViewById(R.id.iv_arrow_review_userinfo_activity);
        mSrl = (MySwipeRefreshLayout) findViewById(R.id.srl_courseinfo_activity);
        mEnterRoom = findViewById(R.id.rl_enterRoom);
        mRlReview = findViewById(R.id.rl_review_userinfo_activity);
        mFinishIcon = findViewById(R.id.ig_finish_icon);
    }

    /**
     * Refresh refetches with the current token and category and does nothing while mToken is null.
     */
    @Override
    public void bindEvent() {
        mStudentGoToClass.setOnClickListener(this);
        mParentGoToClass.setOnClickListener(this);
        mCommentStudentRl.setOnClickListener(this);
        mCommmenTeacher.setOnClickListener(this);
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (mToken != null) {
                    getInfo(mToken, mCategory);
                }
            }
        };

        mSrl.setOnRefreshListener(mOnRefreshListener);
        mSrl.setColorSchemeResources(R.color.mainRed);
        mRlReview.setOnClickListener(this);
    }


    /**
     * initRequest and EventBus registration happen before the extras are read, so a
     * CourseInfoEvent can trigger getInfo from here on. LESSON_BEAN takes precedence over
     * LESSON_TOKEN and fills the header from the bean before any network call. The refresh is
     * posted so it runs after layout; setRefreshing(true) only shows the spinner and does not call
     * the listener, so onRefresh is invoked directly. Without extras, nothing is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        initRequest();
        EventBus.getDefault().register(this);
        mExtras = getIntent().getBundleExtra("BUNDLE");
        if (mExtras != null) {
            if (mExtras.containsKey("LESSON_BEAN")) {
                LessonsBean data = mExtras.getParcelable("LESSON_BEAN");
                mCategory = data.getLesson_category();
                mLessonsBean = data;
                initCourseInfo(mLessonsBean.getTitle(),
                        mLessonsBean.getStart_time(),
                        mLessonsBean.getTime_range(),
                        mLessonsBean.getTeacher_college(),
                        mLessonsBean.getStatus());
                mToken = data.getLesson_token();
            } else if (mExtras.containsKey("LESSON_TOKEN")) {
                mCategory = mExtras.getInt("LESSON_CATEGORY");
                mToken = mExtras.getString("LESSON_TOKEN");
            }
            if (mExtras.containsKey("ID_IS_EQUAL")) {
                boolean idIsEqual = mExtras.getBoolean("ID_IS_EQUAL");
                mStudentGoToClass.setEnabled(idIsEqual);
            }
            mSrl.post(new Runnable() {
                @Override
                public void run() {
                    mSrl.setRefreshing(true);
                    mOnRefreshListener.onRefresh();
                }
            });
        }
    }

    /**
     * Lays out the header from either a LessonsBean or a CourseInfo. The first 10 characters of
     * startTime are passed as the day string, so startTime must be at least that long. The two
     * status branches cover every int: 3 or below shows enter-room, rounds the detail box's top
     * corners and hides the comment, review and divider rows; 4 or above hides enter-room, rounds
     * the bottom corners and shows the comment rows and finish icon. Neither branch undoes what
     * the other set.
     */
    private void initCourseInfo(String title, String startTime, String timeRange, String teacherCollege, int status) {
        mTitle.setText(title);
        if (startTime != null) {
            String dayTimeStr = startTime.substring(0, 10);
            String dayInWeek = Utils.getDayInWeek(dayTimeStr);
            String dayGap = Utils.getTimeDayGap(startTime);
            mTime.setText(dayGap + " " + dayInWeek + " " + timeRange);
        }
        mUniversity.setText(teacherCollege);

        // The review row hidden here is shown again only by getInfo, when it finds replay
        // resources.
        if (status <= 3) {
            mEnterRoom.setVisibility(View.VISIBLE);
            RoundViewDelegate delegate = mDetailView.getDelegate();
            delegate.setCornerRadius_TL((int) LibCalcUtil.dp2px(this, 5));
            delegate.setCornerRadius_TR((int) LibCalcUtil.dp2px(this, 5));
            mCommentStudentRl.setVisibility(View.GONE);
            mLine3.setVisibility(View.GONE);
            mCommmenTeacher.setVisibility(View.GONE);
            mRlReview.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        }

        if (status >= 4) {
            mEnterRoom.setVisibility(View.GONE);
            RoundViewDelegate delegate = mDetailView.getDelegate();
            delegate.setCornerRadius_BL((int) LibCalcUtil.dp2px(this, 5));
            delegate.setCornerRadius_BR((int) LibCalcUtil.dp2px(this, 5));
            mCommentStudentRl.setVisibility(View.VISIBLE);
            mLine3.setVisibility(View.VISIBLE);
            mCommmenTeacher.setVisibility(View.VISIBLE);
            mFinishIcon.setVisibility(View.VISIBLE);
        }

        // Uses the text after the first '-' as a provisional description, so "Math - Fractions"
        // shows "Fractions"; getInfo later overwrites mDetail with the server content or the
        // no_introduce text.
        if (title.contains("-")) {
            int i = title.indexOf("-");
            String substring = title.substring(i + 1);
            mDetail.setText(substring.trim());
        }
    }

    /**
     * Returns true when 2000 ms or less have passed since the last accepted click. A rejected
     * click does not move mExitTime, so with an accepted click at 10000 ms, a tap at 11500 is
     * blocked (1500), and a tap at 12500 passes (2500) and becomes the new mark.
     */
    private boolean isDoubleClick() {
        boolean ret = false;
        if (System.currentTimeMillis() - mExitTime > 2000L) {
            mExitTime = System.currentTimeMillis();
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Both enter-room buttons share one path and differ only in mIsParant. The review row asks for
     * storage read permission before any download action.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.back_top_bar:
                finish();
                break;
            case R.id.tv_enter_room_userinfo_activity:
                mIsParant = false;
                checkPermission();
                break;
            case R.id.tv_parent_enter_room_userinfo_activity:
                mIsParant = true;
                checkPermission();
                break;
            case R.id.rl_student_comment_userinfo_activity:

                // With lesson_status 2 the comment screen opens for writing. With 3 it opens with
                // HAS_COMMENT true, using StudentCommentActivity only when comment_version is 1
                // and OldStudentCommentActivity otherwise. With 4 only the tip is shown, and other
                // values do nothing.
                if (mCanStart) {
                    if (mLesson_status == 2 && mCourseInfo != null) {
                        Intent intent = new Intent(this, StudentCommentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("LESSON_DETAIL", mCourseInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (mLesson_status == 3 && mCourseInfo != null) {
                        Intent intent;
                        if(mCourseInfo.getComment_version() == 1)
                        {
                            intent = new Intent(this, StudentCommentActivity.class);
                        }else {
                            intent = new Intent(this, OldStudentCommentActivity.class);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("HAS_COMMENT", true);
                        bundle.putParcelable("LESSON_DETAIL", mCourseInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    if (mLesson_status == 4) {
                        showToast(mClass_tip);
                    }
                }
                break;
            case R.id.rl_teacher_comment_userinfo_activity:
                // Passes category and token from the fetched CourseInfo, not from the launch
                // extras.
                if (mCourseInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("LESSON_CATEGORY", mCourseInfo.getLesson_category());
                    bundle.putString("LESSON_TOKEN", mCourseInfo.getLesson_token());
                    goToActivity(TeacherCommentActivity.class, bundle, "BUNDLE");
                }
                break;
            case R.id.rl_review_userinfo_activity:
                checkMyPermission(new String[]{Manifest.permission
                        .READ_EXTERNAL_STORAGE}, 0, new PermissionListener() {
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
            default:
                break;
        }
    }

    /**
     * Does nothing until getInfo has created a controller. Once all files exist, it opens
     * ReviewActivity with the token under the SpKeyConstant key. Otherwise the branches go in
     * order: a running download is paused; on Wi-Fi it starts; on another connection it asks
     * through the dialog first; with no connection it only shows a toast.
     */
    private void clickDownloadBtn() {
        if (mDownloadController != null) {
            if (mDownloadController.isAllFileDownload()) {
                Bundle bundle = new Bundle();
                bundle.putString(SpKeyConstant.getLessonToken(), mCourseInfo.getLesson_token());
                goToActivity(ReviewActivity.class, bundle);
            } else {
                if (mDownloadController.isDownloading()) {
                    pauseDownload();
                } else if (LibNetUtils.isNetworkConnected(this)) {
                    if (LibNetUtils.isWifiConnected(this)) {
                        startDownload();
                    } else {
                        showNetDialog();
                    }
                } else {
                    showToast(getString(R.string.no_net));
                }
            }
        }
    }

    /**
     * The network receiver is registered once per registration cycle, so a connection change can
     * pause this download; the icon switches to the downloading image before the transfer begins.
     */
    private void startDownload() {
        if (!mReceiverRegisted) {
            registBroadcast();
            LibUtils.myLog("注册广播");
        }
        mDownloadIg.setImageResource(R.mipmap.ic_download);
        mDownloadController.download();
    }

    /**
     * Listens for Wi-Fi state and connectivity actions; the receiver instance is created once and
     * reused for every later registration.
     */
    private void registBroadcast() {
        mReceiverRegisted = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (mNetworkConnectChangedReceiver == null) {
            mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        }
        registerReceiver(mNetworkConnectChangedReceiver, intentFilter);
    }

    /**
     * Acts only on a running download, and leaves the row showing the same resume text and stop
     * icon that refreshReviewItemState shows for partial progress.
     */
    private void pauseDownload() {
        if (mDownloadController != null && mDownloadController.isDownloading()) {
            mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
            mDownloadTv.setText(getString(R.string.resume_download));
            mDownloadIg.setImageResource(R.mipmap.ic_stop);
            mDownloadController.pause();
        }
    }

    /**
     * Status 0 shows the tip instead of entering. Otherwise the double-click guard stops a second
     * launch within 2 s. The "qclod_waiting_callback" preference is set true before
     * WhiteBoardActivity starts. CLASS_TYPE may be null if the class-type request returned no
     * bean.
     */
    private void goToWhiteBoard(boolean isParent) {
        if (mCanStart) {
            if (mLesson_status == 0) {
                showToast(mClass_tip);
            } else if (!isDoubleClick()) {
                if (mCourseInfo != null) {
                    SPUtils.putBoolean("qclod_waiting_callback", true);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("LESSON_DETAIL", mCourseInfo);
                    bundle.putBoolean("IS_PARENT", isParent);
                    bundle.putString("CLASS_TYPE", mClassCategory);
                    goToActivity(WhiteBoardActivity.class, bundle, "BUNDLE");
                }
            }
        }
    }

    /**
     * After all five permissions are granted, the lesson's class type is fetched and only then is
     * the whiteboard opened. A failed request leaves the screen unchanged, and a null bean keeps
     * any earlier mClassCategory.
     */
    private void checkPermission() {
        checkMyPermission(new String[]{Manifest.permission
                .MODIFY_AUDIO_SETTINGS, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, Manifest.permission
                .RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE}, 0, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                //获取这个班的信息
                commonRequest(mServerApi.sendCourseInfo(mToken), new SimpleCallBack<ClassTypeBean>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ClassTypeBean classTypeBean) {
                        if (classTypeBean != null) {
                            mClassCategory = classTypeBean.getCategory();
                        }
                        goToWhiteBoard(mIsParant);
                    }
                });
            }

            @Override
            public void onPermissionDenied() {
                showToast(getResources().getString(R.string.permission_denied));
            }
        });
    }

    /**
     * Reloads the review row's state from the controller and cache, and registers the receiver
     * again when a download is running, matching the unregister in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDownloadController != null) {
            refreshReviewItemState();
            if (mDownloadController.isDownloading()) {
                registBroadcast();
            }
        }
    }

    /**
     * Unregistering here means network changes are not received while the activity is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mReceiverRegisted && mNetworkConnectChangedReceiver != null) {
            unregisterReceiver(mNetworkConnectChangedReceiver);
            mReceiverRegisted = false;
            LibUtils.myLog("注销广播");
        }
    }

    /**
     * The dialog is built once and reused. The positive button starts the download on the current
     * connection, the negative one only closes it, and the button labels are applied on each show.
     */
    private void showNetDialog() {
        if (mDialog == null) {
            mDialog = LibDialogUtil.getDialog(this, getString(R.string.download_3g), new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    startDownload();
                    LibDialogUtil.hideDialog(mDialog, CourseInfoActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    LibDialogUtil.hideDialog(mDialog, CourseInfoActivity.this);
                }
            });
        }
        LibDialogUtil.showDialog(mDialog, getString(R.string.download_positive), getString(R.string.download_negaitive));
    }

    /**
     * Server response for this lesson. onError only stops the spinner, while onNext refreshes the
     * views, stores the lesson state and finally enables mCanStart and stops the spinner.
     */
    public void getInfo(String token, int category) {
        commonRequest(mServerApi.getCourseInfo(category, token), new SimpleCallBack<CourseInfo>() {
            @Override
            public void onError() {
                mSrl.setRefreshing(false);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(CourseInfo courseInfo) {
                mPhoto.setImageURI(Uri.parse(courseInfo.getTeacher_headimg()));
                mMyClass.setText(courseInfo.getSubject_str());
                mMyClass.setVisibility(View.VISIBLE);
                mName.setText(courseInfo.getTeacher_name());
                // Runs the same header layout as onCreate again with server values, so a status
                // change since launch is applied here.
                initCourseInfo(courseInfo.getTitle(), courseInfo.getStart_time(),
                        courseInfo.getTime_range(), courseInfo.getTeacher_college(),
                        courseInfo.getStatus());
                mLesson_status = courseInfo.getLesson_status();
                mCourseInfo = courseInfo;
                DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
                boolean containRes = false;
                // The DevelopUtils download type forces the review row on; otherwise it needs
                // status 4 or above plus non-empty file and sound URLs.
                if (DevelopUtils.getDownloadType()) {
                    containRes = true;
                } else if (courseInfo.getStatus() >= 4
                        && LibUtils.notNullNorEmpty(courseInfo.getFileUrl())
                        && LibUtils.notNullNorEmpty(courseInfo.getSoundUrl())) {
                    containRes = true;
                }
                if (containRes) {
                    mRlReview.setVisibility(View.VISIBLE);
                    mLine2.setVisibility(View.VISIBLE);
                    mCommmenTeacher.getDelegate().setCornerRadius_TL(0);
                    mCommmenTeacher.getDelegate().setCornerRadius_TR(0);
                    // The controller is attached only once per activity. An existing one in
                    // HttpDownManager's map for this token is reused, so a download started on an
                    // earlier visit keeps reporting here. Otherwise a new one is created with the
                    // stored account, left empty when no UserInfo row exists, and added to the
                    // map.
                    if (mDownloadController == null) {
                        boolean containController = HttpDownManager.getInstance().isContainController(mCourseInfo.getLesson_token());
                        if(containController)
                        {
                            mDownloadController = HttpDownManager.getInstance().getController(mCourseInfo.getLesson_token());
                        }else {
                            UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                            String phoneNum = "";
                            if(userInfo != null)
                            {
                                phoneNum = userInfo.account;
                            }
                            mDownloadController = new DownloadController(mCourseInfo, phoneNum);
                            HttpDownManager.getInstance().addControllerToMap(mCourseInfo.getLesson_token(), mDownloadController);
                        }
                        refreshReviewItemState();
                        LibUtils.myLog("获得mDownloadController "+mDownloadController.toString());
                    }
                }
                // Empty content shows the no_introduce text without changing the detail box's
                // visibility.
                String content = courseInfo.getContent();
                if (content != null && !content.isEmpty()) {
                    mDetail.setText(content);
                    mDetailView.setVisibility(View.VISIBLE);
                } else {
                    mDetail.setText(getString(R.string.no_introduce));
                }
                // Only lesson_status 4, 3 and 2 set a label (the 2 label in the accent red); any
                // other value leaves mDefaultComment as it was.
                if (mLesson_status == 4) {
                    mDefaultComment.setVisibility(View.VISIBLE);
                    mDefaultComment.setText("默认好评");
                    mDefaultComment.setTextColor(getResources().getColor(R.color.default_text_color2));
                }
                else if (mLesson_status == 3) {
                    mDefaultComment.setVisibility(View.VISIBLE);
                    mDefaultComment.setText("已评价");
                    mDefaultComment.setTextColor(getResources().getColor(R.color.default_text_color2));
                } else if (mLesson_status == 2) {
                    mDefaultComment.setVisibility(View.VISIBLE);
                    mDefaultComment.setText("去评价");
                    mDefaultComment.setTextColor(getResources().getColor(R.color.mainRed));
                }
                mClass_tip = courseInfo.getClass_tip();
                mCanStart = true;
                mSrl.setRefreshing(false);
            }
        });
    }

    /**
     * Needs mDownloadController and mCourseInfo to be set. When all files exist, the row shows the
     * watched share from the cache: progress 450 of duration 1800 gives 25 and "已观看25%". A share
     * that formats to "0", such as 3 of 1000, and a progress of 0 both show complete_download
     * instead. With no cache row, nothing changes.
     */
    private void refreshReviewItemState() {
        if (mDownloadController.isAllFileDownload()) {
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
            if (courseCacheInfo != null) {
                mDownloadIg.setImageResource(R.mipmap.ic_into);
                if (courseCacheInfo.mCurrentProgress == 0) {
                    mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
                    mDownloadTv.setText(getString(R.string.complete_download));
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("##");
                    String format = decimalFormat.format((((double) courseCacheInfo.mCurrentProgress) * 100 / courseCacheInfo.mDuration));
                    if (!"0".equals(format)) {
                        mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
                        mDownloadTv.setText("已观看" + format + "%");
                    } else {
                        mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
                        mDownloadTv.setText(getString(R.string.complete_download));
                    }
                }
            }
        } else {
            // A running download gets its text from progress events, so only the receiver is
            // registered. Otherwise an empty first-file progress means nothing has been fetched
            // yet (begin text), and any other value means a partial download (resume text with
            // stop icon).
            if (mDownloadController.isDownloading()) {
                registBroadcast();
            } else {
                mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
                String nowProgressInFirst = mDownloadController.getNowProgressInFirst();
                if (nowProgressInFirst.isEmpty()) {
                    mDownloadTv.setText(getString(R.string.begin_download));
                    mDownloadIg.setImageResource(R.mipmap.ic_into);
                } else {
                    mDownloadTv.setText(getString(R.string.resume_download));
                    mDownloadIg.setImageResource(R.mipmap.ic_stop);
                }
            }
        }
    }


    /**
     * Delivered on a background thread and refetches with the same token and category the activity
     * already holds.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(CourseInfoEvent courseInfoEvent) {
        if (mToken != null) {
            getInfo(mToken, mCategory);
        }
    }

    /**
     * Types: 0 shows progress, 1 is a download error, 2 is a connection lost mid-download and 3 is
     * a non-Wi-Fi pause. Types 0 to 2 act only for this lesson's token, while type 3 checks no
     * token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //更新下载进度
    public void handleEvent(UpdateDownloadProgressEvent downloadProgressEvent) {
        if (mCourseInfo == null) return;
        switch (downloadProgressEvent.getType()) {
            case 0:
                // An event that arrives before the first successful getInfo is ignored above,
                // so mCourseInfo is set here.
                if (downloadProgressEvent.getLessonToken().equals(mCourseInfo.getLesson_token())) {
                    // Progress text changes only while the review row is visible, the activity is
                    // not finishing and this controller is downloading. A progress of "100"
                    // replaces the percent with the completed text and the open icon.
                    if (mRlReview.getVisibility() == View.VISIBLE && !this.isFinishing() && mDownloadController.isDownloading()) {
                        mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
                        mDownloadTv.setText(downloadProgressEvent.getProgress() + "%");
                        if (downloadProgressEvent.getProgress().equals("100")) {
                            mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
                            mDownloadTv.setText(getString(R.string.complete_download));
                            mDownloadIg.setImageResource(R.mipmap.ic_into);
                        }
                    }
                }
                break;
            case 1:
                //下载出错
                if (downloadProgressEvent.getLessonToken().equals(mCourseInfo.getLesson_token())) {
                    downloadError();
                    showToast(getString(R.string.no_net));
                }
                break;
            case 2:
                //下载过程中突然断网
                LibUtils.myLog("UpdateDownloadProgressEvent.NO_NET "+"mBroadcastPauseDownload "+mBroadcastPauseDownload);
                // Marks the interruption only when this lesson's download was running, so a later
                // type-3 event knows to show the network dialog.
                if (downloadProgressEvent.getLessonToken().equals(mCourseInfo.getLesson_token()) && mDownloadController != null && mDownloadController.isDownloading()) {
                    LibUtils.myLog("UpdateDownloadProgressEvent.NO_NET enter");
                    downloadError();
                    mBroadcastPauseDownload = true;
                }
                break;
            case 3:
                //设置了3g 自动暂停
                LibUtils.myLog("UpdateDownloadProgressEvent.NOT_WIFI "+"mBroadcastPauseDownload "+mBroadcastPauseDownload);
                // Pauses every download the manager holds, not only this lesson's, whenever this
                // controller is downloading.
                if (mDownloadController != null && mDownloadController.isDownloading()) {
                    HttpDownManager.getInstance().pauseAll();
                }
                if (mBroadcastPauseDownload) {
                    showNetDialog();
                    mBroadcastPauseDownload = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the row to the red re-download text and the open icon so the next tap goes through
     * clickDownloadBtn again.
     */
    private void downloadError() {
        mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
        mDownloadTv.setText(getString(R.string.re_download));
        mDownloadIg.setImageResource(R.mipmap.ic_into);
    }


    /**
     * Destroys this activity's controller reference and stops receiving events; the controller
     * entry added to HttpDownManager's map is not removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDownloadController != null) {
            mDownloadController.destroy();
        }
        EventBus.getDefault().unregister(this);
    }
}
