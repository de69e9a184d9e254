/*
 * Plays back a recorded lesson in a full-screen landscape activity. A presenter drives playback
 * and replays the recorded whiteboard traffic, which arrives here as EventBus events: ReviewEvent
 * carries progress and loading state, and ReviewDrawEvent carries strokes, pages and backgrounds.
 * Strokes go onto two stacked canvases, one per user type. They sit over a background that is
 * either a Fresco image view or a WebView showing newer courseware, which is driven by JSON
 * messages passed to its postMessage script function. Page snapshots go through serverResponse,
 * which sizes the canvases once and then hands the page to an asynchronous handler that loads
 * stroke history and background. Seeking pauses audio and web playback, locks the seek bar and
 * filters background events until loading ends; progress is saved per lesson token on pause and
 * offered as a resume point on the next first load.
 */
package com.lorrebex.app.android.activity.course.info;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.course.AccelelrateEvent;
import com.lorrebex.app.android.event.course.ChangeAudioEvent;
import com.lorrebex.app.android.event.course.ReviewDrawEvent;
import com.lorrebex.app.android.event.course.ReviewEvent;
import com.lorrebex.app.android.event.whiteboard.ServerResponseEvent;
import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;
import com.lorrebex.app.android.model.bean.webview.H5CourseMessageBean;
import com.lorrebex.app.android.model.bean.whiteboard.MMoveBean;
import com.lorrebex.app.android.mvp.contract.course.ReviewContract;
import com.lorrebex.app.android.mvp.presenter.course.ReviewPresenter;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.MouseAction;
import com.lorrebex.app.android.request.socket.bean.PageNew;
import com.lorrebex.app.android.request.socket.bean.SlidesBean;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.sql.CourseCacheInfo;
import com.lorrebex.app.android.sql.CourseCacheInfo_Table;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.DBUtils;
import com.lorrebex.app.android.utils.FrescoBuilder;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.utils.ReviewFrescoBuilder;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.TextUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MyFresco;
import com.lorrebex.app.android.widget.review.ReviewDrawCavans;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.TimeUtils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.SeekBarCompat;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ReviewContract view: the presenter calls the overridden setters (setBgImage,
 * setCanvasHistory, postMessage and others), and user input goes back to the presenter. Some of
 * these calls run on an EventBus background thread (the ServerResponseEvent handler), so view
 * changes inside them are wrapped in runOnUiThread.
 */
public class ReviewActivity extends BaseActivity implements ReviewContract.View, View.OnClickListener {


    /**
     * Layer that holds the remote pointer marker; serverResponse gives it the same layout params
     * as the canvases, so marker coordinates share the canvas space.
     */
    private RelativeLayout mRlMousePoint;
    private ImageView mPointView;

    /**
     * Audio switch button; onCreate makes it visible only when the cached lesson row has both a
     * teacher and a student media URL.
     */
    private RelativeLayout mChangeAudio;
    private TextView mTvAcceleratePlay;

    private ImageView mIvPlayBtn;
    private TextView mTvStart, mTvEnd;
    private SeekBarCompat mFdjSeekBar;
    private ReviewContract.Presenter mPresenter;
    private View mRlControlView;
    /**
     * Local play state. It is mirrored to the presenter through setIsPlaying, read by
     * manual.response to resume after a seek, and cleared by the FINISH event.
     */
    private boolean mIsPlay = false;
    private static final long ANIMATION_LONG = 500;
    private ValueAnimator mTranslateAnim;

    private boolean mIsShowControlView = true;
    /**
     * Hides the control bar; it is posted on mHandler with the AUTO_HIDE_CONTROL_VIEW delay and
     * removed whenever the bar must stay up.
     */
    private Runnable mBar;
    /**
     * Slide distance of the control bar, fixed at 45dp the first time showControlBar runs.
     */
    private int mControlBarHeight;
    /**
     * Auto-hide delay in milliseconds, passed to Handler.postDelayed.
     */
    private static final int AUTO_HIDE_CONTROL_VIEW = 4000;
    /**
     * Stored landscape canvas size. The value 1 is the default getCanvasInfo passes to SPUtils
     * when nothing was saved, and initView's posted task treats it as "not measured yet".
     */
    private int mCanvasWidth, mCanvasHeight;
    private int screenHeight = 0, screenWidth = 0;
    /**
     * Null until the first serverResponse; once set, it means the canvases have the server size,
     * and setBgImage reuses it for the image view.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private ReviewDrawCavans mDrawCanvasTeacher, mDrawCanvasStudent;
    private View mRlLoadingView;
    private String mLessonToken;
    private TextView mTvLoadingState;
    private boolean mIsPad;
    private MyFresco mBgSdv;
    private TextView mTvLastPosition;
    private TextView mTvReplay;
    private View mRlReplay;
    private ImageView mBackBtn;
    private ValueAnimator mAlphaAnim;
    private long mLastPosition;
    private AlertDialog mAlertDialog;
    /**
     * Type of the dialog currently shown; the shared positive-button listener reads it at click
     * time, and only type 0 finishes the activity.
     */
    private int mDialogType;
    private static final int PERMISSION_TIPS = 3;
    private ImageView mIgCloseTips;
    private CourseCacheInfo mCourseCacheInfo;//有音频上传时有此bean
    boolean mShowNoPermission = false;
    /**
     * Set by onPageFinished; until then postMessage queues messages instead of calling into the
     * page.
     */
    private boolean isPageFinished = false;
    private WebView mWvBg;
    /**
     * Queue of messages posted before the page loaded. push appends to the end and onPageFinished
     * removes index 0 each time, so the messages are sent oldest first.
     */
    private Stack<H5CourseMessageBean> courseMessageBeanStack = new Stack<>();
    /**
     * Canvas size from the first page snapshot; it stays 0 until serverResponse runs, and
     * setBgWebView skips resizing while either value is 0.
     */
    private int newCanvasWidth;
    private int newCanvasHeight;
    private int onProgressChangedNum;//显示时分秒时，过滤listener触发时机，在重置12：00：00的时候，防止触发
    /**
     * Last position the user dragged to during the current touch; -1 means no pending target.
     */
    private int mSeekToProgress = -1;
    /**
     * Playback speed level: 1, 2 and 3 show as 1.0x, 1.5x and 2.0x.
     */
    private int mAccelerate = 1;
    private int mOldProgress;//记录拖动前的位置
    private boolean mIsFirstIn = true;//第一次进入，显示上次播放的位置
    private boolean mIsAsyncWhenSeeking = false;//拖动时过滤数据
    private boolean mIsSeeking;//拖动时不更新progress

    /**
     * Created on the main thread while the activity is built, so its callbacks and the posted mBar
     * runnable run there. PERMISSION_TIPS messages open the dialog; returning false lets Handler
     * also run its own handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == PERMISSION_TIPS) {
                showMyDialog(PERMISSION_TIPS);
            }
            return false;
        }
    });
    private boolean mIsServerResponse = false;


    /**
     * Looks up views and wires the seek bar and web view. The two posted runnables run after the
     * first layout pass, when positions and sizes are measured.
     */
    @Override
    public void initView() {
        mRlMousePoint = (RelativeLayout) findViewById(R.id.rl_point);
        mPointView = (ImageView) findViewById(R.id.iv_circle);

        mChangeAudio = (RelativeLayout) findViewById(R.id.audio_change);
        mTvAcceleratePlay = (TextView) findViewById(R.id.accelerate_play);

        mFdjSeekBar = (SeekBarCompat) findViewById(R.id.seekBar_review);
        // SeekBarCompat calls showError to report a blocked seek; here that shows a please-wait
        // toast.
        mFdjSeekBar.setListener(new SeekBarCompat.InterceptListener() {
            @Override
            public void showError() {
                showToast("努力加载中，请稍候");
            }
        });

        // After layout, passes the seek bar's x position in the window and a usable distance of
        // 30dp (converted to pixels) to SeekBarCompat.
        mFdjSeekBar.post(new Runnable() {
            @Override
            public void run() {
                int[] tv_seekbar_start_point = new int[2];
                mFdjSeekBar.getLocationInWindow(tv_seekbar_start_point);
                mFdjSeekBar.setLeftPosition(tv_seekbar_start_point[0]);
                int leftMargin = 30;
                mFdjSeekBar.setUsefulDistance((int) LibCalcUtil.dp2px(ReviewActivity.this, leftMargin));

            }
        });

        mTvStart = (TextView) findViewById(R.id.tv_start_time);
        mTvEnd = (TextView) findViewById(R.id.tv_end_time);
        mRlControlView = findViewById(R.id.rl_control_view);

        mDrawCanvasTeacher = (ReviewDrawCavans) findViewById(R.id.drawcanvas_teacher_review_activity);
        mDrawCanvasTeacher.setIsTeacher(true);

        mDrawCanvasStudent = (ReviewDrawCavans) findViewById(R.id.drawcanvas_student_review_activity);
        mIvPlayBtn = (ImageView) findViewById(R.id.iv_play_btn_review_activity);
        mRlLoadingView = findViewById(R.id.tv_loading_review_activity);
        mTvLoadingState = (TextView) findViewById(R.id.tv_loading_state_review_activity);
        mDrawCanvasTeacher.setIsParent(true);
        mDrawCanvasStudent.setIsParent(true);
        mBgSdv = (MyFresco) findViewById(R.id.sdv_review_activity);
        mTvLastPosition = (TextView) findViewById(R.id.tv_last_play_state_review_activity);
        mTvReplay = (TextView) findViewById(R.id.tv_replay_review_activity);
        mIgCloseTips = (ImageView) findViewById(R.id.lv_close_tips_review_activity);
        mRlReplay = findViewById(R.id.tv_last_play_review_activity);
        mBackBtn = (ImageView) findViewById(R.id.exit_iv_review_activity);

        mWvBg = (WebView) findViewById(R.id.wv_bg);
        initWebView();


        mBgSdv.post(new Runnable() {
            @Override
            public void run() {
                // Runs only when no size was stored (mCanvasWidth still 1). It measures the
                // background view and saves the larger side as width and the smaller as height, so
                // a 1080x2160 reading is stored as 2160x1080 and read back by later getCanvasInfo
                // calls.
                if (mCanvasWidth == 1) {
                    int w = mBgSdv.getWidth();
                    int h = mBgSdv.getHeight();
                    mCanvasWidth = Math.max(w, h);
                    mCanvasHeight = Math.min(w, h);
                    Utils.myLog("sputils 保存 屏幕宽高 w " + mCanvasWidth + " h " + mCanvasHeight);
                    SPUtils.putInt("SCREEN_WIDTH_1", mCanvasWidth);
                    SPUtils.putInt("SCREEN_HEIGHT_1", mCanvasHeight);
                }
            }
        });
    }

    @Override
    public void bindEvent() {
        mChangeAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the button and the current play state to whichever subscriber switches the
                // audio track.
                EventBus.getDefault().post(new ChangeAudioEvent(mChangeAudio, mIsPlay));
            }
        });

        mTvAcceleratePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles the level 1 → 2 → 3 → 1 on each tap and updates the label to match.
                if (mAccelerate != 3)
                    mAccelerate++;
                else
                    mAccelerate = 1;
                if (mAccelerate == 1)
                    mTvAcceleratePlay.setText("1.0x");
                if (mAccelerate == 2)
                    mTvAcceleratePlay.setText("1.5x");
                if (mAccelerate == 3)
                    mTvAcceleratePlay.setText("2.0x");

                // Broadcasts the new level over EventBus and sends the same speed as text ("1.0",
                // "1.5" or "2.0") to the web courseware as backplay.setrate, so audio and page
                // keep the same speed.
                EventBus.getDefault().post(new AccelelrateEvent("ACCELEERATE", mAccelerate));

                H5CourseMessageBean h5CourseMessageBean;
                String value = "";
                switch (mAccelerate) {
                    case 1:
                        value = "1.0";
                        break;
                    case 2:
                        value = "1.5";
                        break;
                    case 3:
                        value = "2.0";
                        break;
                }
                h5CourseMessageBean = new H5CourseMessageBean("backplay.setrate", value);
                postMessage(h5CourseMessageBean);
            }
        });

        mFdjSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user changes count. onProgressChangedNum is reset to 0 in
                // onStartTrackingTouch, and the time label changes from the second change on, so a
                // tap that fires a single change does not move it. Progress is in milliseconds:
                // 75000 shows as 75 seconds.
                if (fromUser) {
                    mSeekToProgress = progress;
                    onProgressChangedNum++;
                    if (onProgressChangedNum > 1)
                        mTvStart.setText(TimeUtils.changeSecondToTimeNoHour(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Utils.myLog("start");
                H5CourseMessageBean h5CourseMessageBean = new H5CourseMessageBean("backplay.stop", "1");
                postMessage(h5CourseMessageBean);
                mPresenter.pause();
                mIsSeeking = true;
                onProgressChangedNum = 0;
                mOldProgress = seekBar.getProgress();
                removeAutoHideControlView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Utils.myLog("end");

                // Two or more changes count as a drag. For example, changes to 1000, 1500 and 2000
                // give a count of 3, so the code seeks to 2000; mIsSeeking then stays true until
                // HIDE_LOADING. One change or none counts as a tap: the bar returns to
                // mOldProgress and seeking ends at once.
                if (onProgressChangedNum > 1) {
                    if (mSeekToProgress != -1) {
                        seekTo(mSeekToProgress);
                        mSeekToProgress = -1;
                    }
                } else {
                    seekBar.setProgress(mOldProgress);
                    mIsSeeking = false;

                }
                // Re-arms the 4-second hide after the touch, whichever branch ran.
                startAutoHideControlView();

            }
        });

        findViewById(R.id.rl_play_review_activity).setOnClickListener(this);
        mDrawCanvasStudent.setOnTouchCanvasListener(new ReviewDrawCavans.onTouchCanvasListener() {
            @Override
            public void onTouch() {
                LibUtils.myLog("mIsShowControlView " + mIsShowControlView);
                // A tap on the student canvas toggles the bar based on the last requested state.
                showControlBar(!mIsShowControlView);
            }
        });

        mTvReplay.setOnClickListener(this);
        mIgCloseTips.setOnClickListener(this);
        mTvLastPosition.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
    }

    /**
     * seek to progress
     *
     * @param progress 要跳转到的进度
     */
    private void seekTo(int progress) {
        mDrawCanvasTeacher.setSeeking(true);
        mDrawCanvasStudent.setSeeking(true);
        mIsAsyncWhenSeeking = true;
        mPresenter.seekTo(progress);
        mFdjSeekBar.setCanSeek(false);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created from the lesson token before the EventBus registration and
        // getCanvasInfo, because getCanvasInfo hands the size to mPresenter.
        super.onCreate(savedInstanceState);
        // No window background, with full-screen flags so the canvases can use the whole display.
        getWindow().setBackgroundDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_review);
        Bundle extras = getIntent().getExtras();
        mLessonToken = extras.getString(SpKeyConstant.getLessonToken());

        mPresenter = new ReviewPresenter(this, mLessonToken);

        mPresenter.init();

        EventBus.getDefault().register(this);

        mIsPad = Utils.isPad(this);

        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mIsPad = Utils.isPad(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Runs after the screen fields are filled, since getCanvasInfo falls back to them when the
        // canvas has no size yet.
        getCanvasInfo();


        // mIsPlay starts false, so this takes the play branch and playback begins on entry.
        clickPlayBtn(true);
        Utils.myLog("---- enter room ---- isPad " + mIsPad + " ---");

        mBar = new Runnable() {
            @Override
            public void run() {
                showControlBar(false);
            }
        };
        // The control bar starts visible and hides after 4 seconds unless touched.
        startAutoHideControlView();

        //老师和学生音频都有时才显示声音切换按钮
        mCourseCacheInfo = DBUtils.getCourseCacheInfo(mLessonToken);
        // With no cached row, or with either media URL empty, the switch is not made visible here.
        if (mCourseCacheInfo == null) {
            return;
        }
        if (LibUtils.isNullOrEmpty(mCourseCacheInfo.mDownloadMediaFileUrl) ||
                LibUtils.isNullOrEmpty(mCourseCacheInfo.mStuDownloadMediaFileUrl)) {
            return;
        } else {
            mChangeAudio.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Forwards the resume to the presenter; the null check covers a resume without a
            // presenter.
            mPresenter.onResume();
        }
    }

    /**
     * Playback and loading state from the presenter, always handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ReviewEvent event) {
        switch (event.getEventType()) {
            case ReviewEvent.PLAY://播放拿到的总时长
                // The bar's maximum is the duration in milliseconds, and the end label is in
                // seconds: 125000 ms shows as 125 s formatted by changeSecondToTimeNoHour.
                mFdjSeekBar.setMax((int) event.getDuration());
                mTvEnd.setText(TimeUtils.changeSecondToTimeNoHour((int) (event.getDuration() / 1000L)));
                break;
            case ReviewEvent.REFRESH_PROGRESS:
                // Progress updates are ignored during a drag or seek so they do not fight the
                // user's thumb position.
                if (!mIsSeeking) {
                    mTvStart.setText(TimeUtils.changeSecondToTimeNoHour(event.getCurrentProgress() / 1000));
                    mFdjSeekBar.setProgress(event.getCurrentProgress());
                }
                break;
            case ReviewEvent.FINISH:
                // At the end of playback the play icon returns and the bar stays shown with no
                // auto-hide.
                mIsPlay = false;
                mIvPlayBtn.setImageResource(R.mipmap.icon_play);
                showControlBar(true);
                removeAutoHideControlView();
                break;
            case ReviewEvent.SHOW_LOADING:
                mRlLoadingView.setVisibility(View.VISIBLE);
                break;
            case ReviewEvent.HIDE_LOADING:
                // Only the first HIDE_LOADING checks the saved progress. Above 5000 ms it shows a
                // "last played to" prompt; for 93000 the label shows 93 seconds. After 4 seconds
                // the prompt fades and mLastPosition is cleared.
                if (mIsFirstIn) {
                    LibUtils.myLog("HIDE_LOADING mIsFirstIn");
                    mIsFirstIn = false;
                    CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mLessonToken);
                    mLastPosition = courseCacheInfo == null ? 0 : courseCacheInfo.mCurrentProgress;
                    if (mLastPosition > 5000) {
                        mTvLastPosition.setText("上次播放到" + TimeUtils.changeSecondToTimeNoHour((int) mLastPosition / 1000));
                        mRlReplay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideReplayRl();
                                mLastPosition = 0;
                            }
                        }, 4000);
                        mRlReplay.setVisibility(View.VISIBLE);
                    }

                }

                // Every HIDE_LOADING also ends any seek: the bar unlocks and progress updates
                // resume.
                mFdjSeekBar.setCanSeek(true);//拖动完成，设置可拖动

                mIsSeeking = false;

                // Hides the loading view after 800 ms and puts the default loading text back for
                // the next time.
                mRlLoadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRlLoadingView.setVisibility(View.GONE);
                        mTvLoadingState.setText("加载中，请稍后");
                    }
                }, 800);


                break;
            case ReviewEvent.REFRESH_LOADING_PROGRESS:
                mTvLoadingState.setText("已加载" + event.getProgress() + "%，请稍候");
                break;
        }
    }

    /**
     * Replayed whiteboard events, handled on the main thread and chosen by the event type string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ReviewDrawEvent event) {
        String eventType = event.getEventType();
        switch (eventType) {
            // Down, move and up share one path: the pointer style, owner and coordinates go to
            // mouseAction, with exdata passed through Utils.dealWithEnter first.
            case "mousedown.canvas"://H5按下
            case "mousemove.draw"://H5移动
            case "mouseup.canvas"://H5抬起
                MouseAction mouseAction = (MouseAction) event.getData();
                mouseAction(eventType, mouseAction.getStyle(), mouseAction.getUserType(), true, mouseAction.getX(), mouseAction.getY(), Utils.dealWithEnter(mouseAction.getExdata()));
                break;
            // A page change sets the page UID, loads both histories with isResponse false, and
            // then picks the background. New courseware goes to the WebView and gets a page.change
            // message unless a drag or seek is in progress; old courseware goes to the image view.
            case "page.change"://换页成功
                ModelPageChange pageChangeBean = (ModelPageChange) event.getData();
                setCanvasPageUID(pageChangeBean.getPageUID());
                //画笔
                BgImgInfo bgImgInfo = pageChangeBean.getBgImgInfo();
                Utils.myLog("PAGE_CHANGE setCanvasHistory");
                setCanvasHistory(bgImgInfo.getRatio(), pageChangeBean.getTeacherHistory(), pageChangeBean.getStudengHistory(), false);//设置画笔位置
                Utils.myLog("setBgImage PAGE_CHANGE");
                if (pageChangeBean.isNewCourseWare()) {
                    //新课件
                    Utils.myLog("新课件显示");
                    setBgWebView(bgImgInfo);//新课件
                    if (!mIsSeeking) {
                        H5CourseMessageBean h5CourseMessageBean = new H5CourseMessageBean("page.change", pageChangeBean.getH5PagesBean());
                        postMessage(h5CourseMessageBean);
                    }
                } else {
                    //旧课件
                    Utils.myLog("旧课件显示");
                    setBgImage(bgImgInfo);//旧课件
                }
                break;
            case "load.pic"://有背景
            case "remove.background":
                // Dropped while a seek is being resolved, so intermediate backgrounds are not
                // drawn.
                if (!mIsAsyncWhenSeeking)
                    setBgImage((BgImgInfo) event.getData());
                break;
            case "resize.background"://缩放背景
            case "rotate.background"://旋转背景
                if (!mIsAsyncWhenSeeking)
                    rotateOrScale(true, (RotateOrScale) event.getData());
                break;
            case "clean.canvas":
            case "redo.canvas":
            case "undo.canvas":
                PageNew pageNewHisBean = (PageNew) event.getData();
                // A teacher clean also wipes the student canvas; a student clean, and any undo or
                // redo, touches only the sender's canvas.
                if (eventType.equalsIgnoreCase("clean.canvas") && pageNewHisBean.getUserType().equals("teacher")) {
                    //清屏操作时，如果是老师，则自己的要清除，学生端的笔迹也全部清除
                    onRemoteSpecialDraw(eventType, pageNewHisBean.getUserType());
                    onRemoteSpecialDraw(eventType, "student");
                } else {
                    onRemoteSpecialDraw(eventType, pageNewHisBean.getUserType());
                }
                break;

            case "reset.canvas":
                getDrawView("teacher").resetCanvas();
                getDrawView("student").resetCanvas();
                break;

            // A full snapshot taken on re-entry goes through serverResponse; for new courseware,
            // the page list and the server.request value are also sent to the web page, in that
            // order.
            case "slideinfoall"://二次进教室
                ModelPageChange recoverInfo = (ModelPageChange) event.getData();
                serverResponse(recoverInfo);
                if (recoverInfo.isNewCourseWare()) {
                    H5CourseMessageBean h5CourseMessageBean = new H5CourseMessageBean("page.change", event.getH5PagesString());
                    postMessage(h5CourseMessageBean);
                    h5CourseMessageBean = new H5CourseMessageBean("server.request", event.getValue());
                    postMessage(h5CourseMessageBean);
                }

                break;
            case "manual.response"://手动换页
                // The presenter's reply to a seek. It clears every seeking flag, resumes audio
                // only if the user was playing, and then applies the page like any snapshot.
                mDrawCanvasTeacher.setSeeking(false);
                mDrawCanvasStudent.setSeeking(false);
                mIsAsyncWhenSeeking = false;
                if (mIsPlay)
                    mPresenter.play();
                serverResponse((ModelPageChange) event.getData());
                break;
            case "conv.response":
                serverResponse((ModelPageChange) event.getData());
                break;
            case "m.move":
                MMoveBean mouseMoveBean = (MMoveBean) event.getData();
                setLayout(mPointView, mouseMoveBean.getX(), mouseMoveBean.getY());
                break;
        }
    }


    /**
     * Places the view at (px, py) by copying its current size into margin params; the right and
     * bottom margins are px+width and py+height. It first makes the pointer marker visible if
     * hidden, and mouseAction hides it again on the next stroke event.
     */
    public void setLayout(final View view, final float px, final float py) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //动态控制View的位置
                if (mPointView.getVisibility() == View.GONE) {
                    mPointView.setVisibility(View.VISIBLE);
                }
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                margin.setMargins((int) px, (int) py, (int) (px + margin.width), (int) (py + margin.height)); //LayoutParam的setMargins()方法
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(margin);
                view.setLayoutParams(layoutParams2); //使设置好的布局参数应用到控件
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter pauses first; then the current position and duration are stored for this
        // lesson.
        mPresenter.onPause();

        if (mFdjSeekBar != null) {
            int currentPosition = mFdjSeekBar.getProgress();
            int duration = mFdjSeekBar.getMax();
            // Skipped while the duration is 0 (no PLAY event yet) or the token is empty. The
            // DBFlow update only changes a row whose token matches, and HIDE_LOADING reads that
            // saved progress on the next first load.
            if (duration != 0 && LibUtils.notNullNorEmpty(mLessonToken))
                SQLite.update(CourseCacheInfo.class).set(CourseCacheInfo_Table.mCurrentProgress.eq(Long.valueOf(currentPosition)), CourseCacheInfo_Table.mDuration.eq(Long.valueOf(duration))).where(CourseCacheInfo_Table.mLessonToken.eq(mLessonToken)).execute();
        }

    }

    @Override
    protected void setScreenOrientation() {
        // The base class calls this to set orientation; review is landscape only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void showControlBar(boolean isShow) {
        // The slide distance is fixed at 45dp, computed once.
        if (mControlBarHeight == 0) {
            mControlBarHeight = (int) LibCalcUtil.dp2px(this, 45);
            LibUtils.myLog("mControlBarHeight getTop" + mControlBarHeight);
            LibUtils.myLog("mControlBarHeight " + mRlControlView.getHeight());
        }

        // A call made while a slide is running is ignored, and mIsShowControlView keeps its old
        // value.
        if (mTranslateAnim != null && mTranslateAnim.isRunning()) return;
        if (isShow) {
            // Showing moves the bar from an offset of mControlBarHeight back to 0 and re-arms
            // auto-hide; hiding does the reverse and cancels the timer.
            mTranslateAnim = ViewUtils.translate(0, 0, mControlBarHeight, 0, ANIMATION_LONG, mRlControlView);
            startAutoHideControlView();
        } else {
            mTranslateAnim = ViewUtils.translate(0, 0, 0, mControlBarHeight, ANIMATION_LONG, mRlControlView);
            removeAutoHideControlView();
        }
        mIsShowControlView = isShow;
    }


    /**
     * 移除自动隐藏控制栏
     */
    private void removeAutoHideControlView() {
        // Cancels any pending hide, so the bar stays up until the timer is started again.
        mHandler.removeCallbacks(mBar);
    }

    /**
     * 开始自动隐藏控制栏
     */
    private void startAutoHideControlView() {
        // Removing first leaves at most one pending hide, so each call restarts the full 4-second
        // countdown.
        mHandler.removeCallbacks(mBar);
        mHandler.postDelayed(mBar, AUTO_HIDE_CONTROL_VIEW);
    }

    @Override
    public int[] getCanvasInfo() {
        mCanvasWidth = SPUtils.getInt("SCREEN_WIDTH_1", 1);
        mCanvasHeight = SPUtils.getInt("SCREEN_HEIGHT_1", 1);
        Utils.myLog("从 sputils 获取屏幕宽高 w： " + mCanvasWidth + " h: " + mCanvasHeight);
        int[] canvasInfos;
        if (mCanvasWidth == 1 && mDrawCanvasTeacher != null) {
            int w = Math.max(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            int h = Math.min(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            Utils.myLog("从 sputils 获取屏幕宽高=1 获取控件w： " + w + " h: " + h);

            if (w == 0) {// 控件尚未测量时使用屏幕宽高
                w = Math.max(screenHeight, screenWidth);
                h = Math.min(screenHeight, screenWidth);
                Utils.myLog("获取控件宽高=0 屏幕w： " + w + " h: " + h);
            }
            canvasInfos = new int[]{w, h};

            mPresenter.saveCanvasInfo(canvasInfos);
            return canvasInfos;
        }

        canvasInfos = new int[]{mCanvasWidth, mCanvasHeight};
        mPresenter.saveCanvasInfo(canvasInfos);
        return canvasInfos;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_iv_review_activity:
                // The back icon asks for confirmation instead of closing at once.
                showMyDialog(0);
                break;
            case R.id.lv_close_tips_review_activity:
                hideReplayRl();
                break;
            case R.id.rl_play_review_activity:
                clickPlayBtn(false);
                break;
            case R.id.tv_last_play_state_review_activity:
            // Both the prompt text and the replay button jump to the saved position, then hide the
            // prompt and clear the position.
            case R.id.tv_replay_review_activity:
                seekTo((int) mLastPosition);
                hideReplayRl();
                mLastPosition = 0;
                break;
        }

    }

    /**
     * Builds the fade-out only on the first call and keeps it in mAlphaAnim; its end listener sets
     * the prompt to GONE.
     */
    private void hideReplayRl() {
        if (mAlphaAnim == null) {
            mAlphaAnim = ViewUtils.AlphaAnimation(mRlReplay, 1.0f, 0f, ANIMATION_LONG);
            mAlphaAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mRlReplay.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }


    private void clickPlayBtn(boolean toBack) {
        // Cancels the hide timer first, so a paused bar stays visible; the play branch re-arms it.
        // Each branch updates the presenter, the icon, mIsPlay, the presenter's playing flag and
        // the web page, so all of them agree on the state.
        removeAutoHideControlView();
        H5CourseMessageBean h5CourseMessageBean;
        if (!mIsPlay) {
            startAutoHideControlView();
            mPresenter.play();
            mIvPlayBtn.setImageResource(R.mipmap.icon_pause);
            mIsPlay = true;
            mPresenter.setIsPlaying(true);
            h5CourseMessageBean = new H5CourseMessageBean("backplay.play", "1");
            postMessage(h5CourseMessageBean);
        } else {
            mPresenter.pause();
            mIvPlayBtn.setImageResource(R.mipmap.icon_play);
            mIsPlay = false;
            mPresenter.setIsPlaying(false);
            h5CourseMessageBean = new H5CourseMessageBean("backplay.stop", "1");
            postMessage(h5CourseMessageBean);
        }
    }

    private void showMyDialog(int type) {
        // The dialog is built once and reused, so the type is stored on every call for the shared
        // listeners to read when clicked.
        mDialogType = type;
        if (mAlertDialog == null) {
            mAlertDialog = getDialog("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The positive button finishes only for the exit dialog (type 0); both buttons
                    // then cancel the dialog if it is still showing and the activity is not
                    // finishing.
                    if (mDialogType == 0)
                        finish();
                    if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing())
                        mAlertDialog.cancel();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing())
                        mAlertDialog.cancel();
                }
            });
        }

        // Only the exit type sets a message; other types keep whatever message the dialog already
        // holds.
        if (type == 0)
            mAlertDialog.setMessage(getString(R.string.exit_review));

        // Buttons are styled after show(), because AlertDialog creates its buttons only when the
        // dialog is shown.
        mAlertDialog.show();
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("确定");
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("取消");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMyDialog(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void setCanvasHistory(float ratio, List<HistoryBean> teacherHistory, List<HistoryBean> studentHistory, boolean isResponse) {
        mDrawCanvasStudent.setRatio(ratio);
        mDrawCanvasTeacher.setRatio(ratio);
        addAllHistory(studentHistory, "student", isResponse);
        addAllHistory(teacherHistory, "teacher", isResponse);
    }

    @Override
    public void setBgImage(final BgImgInfo bgImgInfo) {

        // A null info, a remove flag, missing image info or an empty URI all clear the image
        // background.
        if (bgImgInfo == null ||
                bgImgInfo.isRemoveBg() ||
                bgImgInfo.getImageInfo() == null ||
                LibUtils.isNullOrEmpty(bgImgInfo.getImageInfo().getImageUri())) {
            removeBgSdv();
            return;
        }
        // isDoNothing keeps the current background unchanged.
        if (bgImgInfo.isDoNothing())
            return;

        SlidesBean.PagesBean.BgImgBean bgImgBean = bgImgInfo.getBgImgBean();
        // A size of -1 by -1 means the server sent no size. The image is loaded into a 1x1 centred
        // view, its real size is scaled into the remote size, and the result goes to the
        // presenter.
        if (bgImgBean.getWidth() == -1 && bgImgBean.getHeight() == -1) {


            String imageUri = bgImgInfo.getImageInfo().getImageUri();
            final String finalSrc = selectImageUrl(imageUri);
            Utils.myLog("fresco begin no size");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBgSdv.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mBgSdv.setLayoutParams(lp);
                    new ReviewFrescoBuilder(mBgSdv, finalSrc).setControllerListener(new ReviewFrescoBuilder.MyListener() {
                        @Override
                        public void complete(ImageInfo imageInfo) {
                            Utils.myLog("fresco 下载图片成功 宽高-1 ");
                            int w = imageInfo.getWidth();
                            int h = imageInfo.getHeight();

                            // Shrinks to fit the remote size but never enlarges. For a 2000x1000
                            // image and a 1000x800 remote size, the scale is max(2, 1.25) = 2,
                            // giving 1000x500. A 500x400 image gives 0.5, which is raised to 1 and
                            // stays 500x400.
                            float scale = Math.max(w * 1.0f / bgImgInfo.getRemoteWidth(), h * 1.0f / bgImgInfo.getRemoteHeight());
                            if (scale < 1) {
                                scale = 1;
                            }
                            int scaleWidth = (int) (w / scale);
                            int scaleHeight = (int) (h / scale);


                            int[] wh = new int[2];
                            // Each side is kept at 1 or more, so a very small result never becomes
                            // 0.
                            wh[0] = (scaleWidth <= 0 ? 1 : scaleWidth);
                            wh[1] = (scaleHeight <= 0 ? 1 : scaleHeight);
                            mPresenter.saveBgImgBeanWidthAndHeight(wh);

                        }

                        @Override
                        public void retry() {
                            showToast(getResources().getString(R.string.retry_load_img));

                        }

                        @Override
                        public void failed(String msg) {
                            showToast(msg);
                        }
                    }).build();

                }
            });

        } else {

            // The size is known. The server's size and offset are divided by the ratio into local
            // units (width 1200 and x 300 with ratio 2 give 600 and 150), and the result is saved
            // in the presenter before loading.
            final com.lorrebex.app.android.request.socket.bean.ImageInfo imageInfo = bgImgInfo.getImageInfo();
            imageInfo.setImageRotate(bgImgBean.getRotate());
            imageInfo.setImageHeight((int) (bgImgBean.getHeight() / bgImgInfo.getRatio()));
            imageInfo.setImageWidth((int) (bgImgBean.getWidth() / bgImgInfo.getRatio()));

            Utils.myLog("旋转 " + bgImgBean.getRotate() + " 移动 x " + bgImgBean.getX() + " y " + bgImgBean.getY());

            imageInfo.setX((int) (bgImgBean.getX() / bgImgInfo.getRatio()));
            imageInfo.setY((int) (bgImgBean.getY() / bgImgInfo.getRatio()));

            mPresenter.saveImageInfo(imageInfo);
            final String imageUri = imageInfo.getImageUri();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBgSdv.setVisibility(View.VISIBLE);
                    if (mDrawCanvasStudent == null) {
                        return;
                    }

                    // Reuses the canvas layout params, when set, so the image view covers the same
                    // area as the canvases.
                    if (mLayoutParams != null)
                        mBgSdv.setLayoutParams(mLayoutParams);


                    new ReviewFrescoBuilder(mBgSdv, imageUri).setControllerListener(new ReviewFrescoBuilder.MyListener() {
                        @Override
                        public void complete(ImageInfo loadedInfo) {
                            mBgSdv.reset();
                            int w = loadedInfo.getWidth();
                            int h = loadedInfo.getHeight();

                            mBgSdv.setViewInfo(w, h);

                            if (mDrawCanvasStudent == null) {
                                return;
                            }

                            int viewWidth = mDrawCanvasStudent.getViewWidth();
                            int viewHeight = mDrawCanvasStudent.getViewHeight();

                            // If the canvas still has the stored full-screen height, it has not
                            // taken the server layout yet, so the server canvas size is used as
                            // the reference.
                            if (viewHeight == mCanvasHeight) {
                                viewWidth = newCanvasWidth;
                                viewHeight = newCanvasHeight;
                            }

                            // The scale is the wanted size over the view size: a 600-wide image on
                            // a 1200-wide canvas gives 0.5. It is applied with isBg false,
                            // together with the rotation and the offset.
                            float scaleX = imageInfo.getImageWidth() * 1.0f / viewWidth;
                            float scaleY = imageInfo.getImageHeight() * 1.0f / viewHeight;
                            Utils.myLog("fresco 下载图片成功 图片宽高 " + imageInfo.getImageWidth() + " " + imageInfo.getImageHeight() + " 屏幕宽高 " + mDrawCanvasStudent.getViewWidth() + " " + mDrawCanvasStudent.getViewHeight());
                            mBgSdv.setRealWidthAndHeight(imageInfo.getImageWidth(), imageInfo.getImageHeight());
                            rotateOrScale(false, new RotateOrScale(imageInfo.getImageRotate(), scaleX, scaleY, imageInfo.getX(), imageInfo.getY()));


                        }

                        @Override
                        public void retry() {
                            showToast(getResources().getString(R.string.retry_load_img));

                        }

                        @Override
                        public void failed(String msg) {
                            showToast(msg);
                        }
                    }).build();
                }
            });
        }

    }

    /**
     * Sets up the courseware WebView: JavaScript on, jsCallNative exposed, media able to autoplay
     * on API 17 and up, no HTTP or app cache, wide viewport, and no scroll bars. The page load
     * starts at the end.
     */
    private void initWebView() {

        WebSettings webSettings = mWvBg.getSettings();

        int sdkInt = Build.VERSION.SDK_INT;
        webSettings.setJavaScriptEnabled(true);

        mWvBg.addJavascriptInterface(new JsCallNative(), "jsCallNative");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //自动播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            webSettings.setMediaPlaybackRequiresUserGesture(false);

        }

        //禁止保存表单数据
        webSettings.setSaveFormData(false);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);


        mWvBg.setHorizontalScrollBarEnabled(false);
        mWvBg.setVerticalScrollBarEnabled(false);

        mWvBg.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        mWvBg.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // When the page is ready: marks it finished, sends the view size, then sends every
            // queued message.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageFinished = true;
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                int heightPixels = getResources().getDisplayMetrics().heightPixels;

                int maxValue = Math.max(widthPixels, heightPixels);

                int width = mWvBg.getWidth();
                int height = mWvBg.getHeight();


                // Only when the WebView has been measured. Each side is passed through
                // LibCalcUtil.dx2dp and sent to getScreen as an object literal such as
                // {w:640,h:360}.
                if (width > 0 && height > 0) {

                    int pxWidth = (int) LibCalcUtil.dx2dp(ReviewActivity.this, width);

                    int pxHeight = (int) LibCalcUtil.dx2dp(ReviewActivity.this, height);

                    postWidthHeight("{w:" + pxWidth + ",h:" + pxHeight + "}");


                }


                //页面加载完成后发送之前缓存的消息
                while (!courseMessageBeanStack.empty()) {
                    // remove(0) takes the oldest entry. isPageFinished is already true, so each
                    // postMessage call sends directly and does not queue again.
                    H5CourseMessageBean h5CourseMessageBean = courseMessageBeanStack.remove(0);
                    postMessage(h5CourseMessageBean);
                }


            }
        });

        // Debug builds load the test courseware address, and all other builds load the release
        // one.
        if (PhoneUtils.isApkInDebug(mContext))
            mWvBg.loadUrl("http://wb-test.example/courseware/");
        else
            mWvBg.loadUrl("http://wb.example/courseware/");
    }

    /**
     * Calls the page's getScreen function. evaluateJavascript is used on API 19 and up, where it
     * exists; older versions use a javascript: URL. The result is ignored.
     */
    private void postWidthHeight(final String result) {
        if (mWvBg == null)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 19) {
                    mWvBg.evaluateJavascript("javascript:getScreen(" + result + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                        }
                    });
                } else {
                    mWvBg.loadUrl("javascript:getScreen(" + result + ")");
                }

            }
        });
    }

    @Override
    public void setBgWebView(final BgImgInfo bgImgInfo) {
        if (bgImgInfo == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWvBg.setVisibility(View.GONE);
                }
            });
            return;
        }

        if (bgImgInfo.isRemoveBg()) {
            removeBgSdv();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Matches the server canvas size once it is known; before the first
                    // serverResponse both values are 0 and the current layout is kept.
                    if (newCanvasWidth != 0 && newCanvasHeight != 0) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newCanvasWidth, newCanvasHeight);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mWvBg.setLayoutParams(layoutParams);
                    }

                    mWvBg.setVisibility(View.VISIBLE);
                    mBgSdv.setVisibility(View.GONE);
                    // A type 1 background also gets an image: setBgImage shows the image view
                    // again over the WebView after it was hidden just above.
                    if (bgImgInfo.getBgImgBean() != null)
                        if (bgImgInfo.getBgImgBean().getType() == 1) {
                            setBgImage(bgImgInfo);
                            return;
                        }

                }
            });

        }
    }


    /**
     * Any H5CourseMessageBean posted on EventBus is forwarded to the page through the same
     * queueing and sending path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostH5Object(H5CourseMessageBean h5CourseMessageBean) {
        postMessage(h5CourseMessageBean);
    }

    @Override
    public void postMessage(final H5CourseMessageBean h5CourseMessageBean) {
        // Messages with no bean or no result are dropped.
        if (h5CourseMessageBean == null || h5CourseMessageBean.getResult() == null)
            return;

        // The message is queued until onPageFinished and then replayed in order.
        if (!this.isPageFinished) {
            courseMessageBeanStack.push(h5CourseMessageBean);
            return;
        }

        if (mWvBg == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWvBg.setVisibility(View.VISIBLE);
                String message;
                // play.video and video.progress send their own string form, send.notice sends the
                // raw result text, and every other key is sent as the whole bean in Gson JSON.
                if ("play.video".equals(h5CourseMessageBean.getKey()) || "video.progress".equals(h5CourseMessageBean.getKey())) {
                    message = h5CourseMessageBean.getString();
                } else {
                    message = new Gson().toJson(h5CourseMessageBean);
                }

                if ("send.notice".equals(h5CourseMessageBean.getKey()))
                    message = h5CourseMessageBean.getResult().toString();
                if (TextUtils.isEmpty(message))
                    return;
                Utils.myLog("data221", message);
                if (Build.VERSION.SDK_INT >= 19) {
                    //转义后放入 JS 单引号字符串
                    String escaped = message.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");

                    mWvBg.evaluateJavascript("javascript:postMessage('" + escaped + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                            Utils.myLog("haha", "onReceiveValue: ----------------------->" + value);
                        }
                    });

                } else {
                    // Before API 19 the message goes in unquoted, as a script expression, through
                    // a javascript: URL.
                    mWvBg.loadUrl("javascript:postMessage(" + message + ")");
                }


            }
        });

    }

    /**
     * Reads the single stored user. When that user's proxy flag is set in SPUtils, the URL is
     * rewritten by FrescoBuilder.getChangeIpUrl; otherwise it is returned unchanged.
     */
    private String selectImageUrl(String imgUrl) {
        UserInfo userInfo = (UserInfo) new Select().from(UserInfo.class).querySingle();
        if (userInfo != null && SPUtils.getBoolean(SpKeyConstant.getCoursepProxyKey(userInfo.token), false)) {

            return FrescoBuilder.getChangeIpUrl(imgUrl);
        }
        return imgUrl;
    }

    @Override
    public void showMyToast(final String msg) {
        // May be called off the main thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });


    }

    @Override
    public void rotateOrScale(final boolean isBg, final RotateOrScale rotateOrScale) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setImgInfo(isBg, rotateOrScale);
            }
        });

    }

    @Override
    public void onRemoteSpecialDraw(String eventType, String userType) {
        // Only clean, undo and redo act; any other type is ignored. Each is applied to the canvas
        // chosen by user type.
        if (eventType.equals("clean.canvas")) {
            getDrawView(userType).clean(true);
        } else if (eventType.equals("undo.canvas")) {
            getDrawView(userType).undo(true);
        } else if (eventType.equals("redo.canvas")) {
            getDrawView(userType).redo(true);
        }
    }

    @Override
    public void setCanvasPageUID(String pageUID) {
        mDrawCanvasStudent.setCurrentPageUid(pageUID);
    }

    @Override
    public void serverResponse(final ModelPageChange modelPageChange) {
        // The first snapshot sizes the student and teacher canvases and the pointer layer to the
        // server canvas on the UI thread. Later snapshots skip the sizing.
        if (mLayoutParams == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newCanvasWidth = modelPageChange.getCanvasWidth();
                    newCanvasHeight = modelPageChange.getCanvasHeight();

                    mLayoutParams = new RelativeLayout.LayoutParams(newCanvasWidth, newCanvasHeight);
                    mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    Utils.myLog("应设置宽高为 w：" + newCanvasWidth + " h: " + newCanvasHeight);

                    mDrawCanvasStudent.setLayoutParams(mLayoutParams);
                    mDrawCanvasTeacher.setLayoutParams(mLayoutParams);
                    mRlMousePoint.setLayoutParams(mLayoutParams);


                    // Posted inside the runnable, after newCanvasWidth and newCanvasHeight are
                    // set, so the async handler reads the server size rather than 0.
                    EventBus.getDefault().post(new ServerResponseEvent(modelPageChange));

                }
            });

        } else {
            EventBus.getDefault().post(new ServerResponseEvent(modelPageChange));
        }
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(ServerResponseEvent serverResponseEvent) {
        mIsServerResponse = true;


        mDrawCanvasStudent.setRealSize(newCanvasWidth, newCanvasHeight);
        mDrawCanvasTeacher.setRealSize(newCanvasWidth, newCanvasHeight);

        ModelPageChange modelPageChange = serverResponseEvent.getModelPageChange();
        setCanvasPageUID(modelPageChange.getPageUID());
        //画笔
        BgImgInfo bgImgInfo = modelPageChange.getBgImgInfo();
        // isResponse is true here, unlike the page.change path, so the canvases can tell snapshot
        // history from live page changes.
        setCanvasHistory(bgImgInfo.getRatio(), modelPageChange.getTeacherHistory(), modelPageChange.getStudengHistory(), true);//设置画笔位置

        if (modelPageChange.isNewCourseWare()) {
            //新课件
            Utils.myLog("新课件显示");
            setBgWebView(bgImgInfo);//新课件
        } else {
            //旧课件
            Utils.myLog("旧课件显示");
            setBgImage(bgImgInfo);//旧课件
        }
    }

    @Override
    public void mouseAction(String eventType, StyleBean styleBean, String userType, boolean isTeacher, float x, float y, String exdata) {
        if (eventType.equalsIgnoreCase("mousedown.canvas")) {
            getDrawView(userType).setStyle(styleBean);
            getDrawView(userType).setCanvasDown(x, y);
            mPointView.setVisibility(View.GONE);
        }
        if (eventType.equalsIgnoreCase("mousemove.draw")) {
            getDrawView(userType).setCanvasMove(x, y);
            mPointView.setVisibility(View.GONE);
        }
        if (eventType.equalsIgnoreCase("mouseup.canvas")) {
            getDrawView(userType).setCanvasUp(x, y, exdata);
            mPointView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TencentEnterRoom event) {
        int type = event.type;
        switch (type) {
            case Constants.SHOW_DIALOG_NO_PERMISSION:
                if (!mShowNoPermission) {
                    showMyDialog(2);
                    mShowNoPermission = true;
                }
                break;
            case Constants.SHOW_TOAST:
                showToast(event.msg);
                break;
            case Constants.SHOW_TOAST_THEN_FINISH:
                showToast(event.msg);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.myLog("------- start quit onDestroy ----");
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mDrawCanvasTeacher.destroyCanvas();
        mDrawCanvasStudent.destroyCanvas();
        EventBus.getDefault().unregister(this);
    }

    private ReviewDrawCavans getDrawView(String penType) {
        // Only the exact string "student" selects the student canvas; any other value, "teacher"
        // included, selects the teacher canvas.
        if (penType.equals("student")) {
            return mDrawCanvasStudent;
        } else {
            return mDrawCanvasTeacher;
        }
    }

    private void removeBgSdv() {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                mBgSdv.setImageURI("");
            }
        });

    }

    private void addAllHistory(List<HistoryBean> historyBeen, String penType, boolean isResponse) {
        getDrawView(penType).addAllHistory(historyBeen, isResponse);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is overwritten with landscape before super sees it, and landscape is
        // requested again, so a rotation never reaches the rest of the activity as portrait.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Utils.myLog("onConfigurationChanged " + newConfig.orientation);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected boolean initStatusbar() {
        return false;
    }

    @Override
    public void uselesToken() {

    }

    class JsCallNative {
        @JavascriptInterface
        public void postMessage(String data) {
            Utils.myLog(data);
        }

    }


}
