/*
 * Runs the live whiteboard classroom screen. It stacks a teacher and a student DrawCavans over a
 * background that is either a Fresco image (MyFresco) or a WebView courseware page, and adds a
 * chat list, toolbar, shape and color bars, a laser-pointer dot and a countdown clock. It is the
 * View side of WhiteBoardContract: WhiteBoardPresenter pushes socket data in through the interface
 * methods, often from worker threads, so most of them hop to the UI with runOnUiThread or a
 * Handler. User actions go back out through the presenter, directly or as EventBus events such as
 * TouchAction and ToolbarEvent that this same class subscribes to. Canvas size is fixed once by
 * serverResponse, which then posts ServerResponseEvent so the page, background and history are
 * applied only after both canvases have their size. The lifecycle callbacks report course status
 * strings (activeInto, backgroundStart, backgroundEnd, killProcess, activeExit) to the presenter
 * unless the viewer is a parent.
 */
package com.lorrebex.app.android.activity.whiteboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.adapter.whiteboard.ChatAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.whiteboard.InterceptionEvent;
import com.lorrebex.app.android.event.whiteboard.Mp3StartResultEvent;
import com.lorrebex.app.android.event.whiteboard.ServerResponseEvent;
import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;
import com.lorrebex.app.android.event.whiteboard.ToolbarEvent;
import com.lorrebex.app.android.event.whiteboard.TouchAction;
import com.lorrebex.app.android.event.whiteboard.WhiteBoardState;
import com.lorrebex.app.android.model.bean.course.info.CourseInfo;
import com.lorrebex.app.android.model.bean.webview.H5CourseMessageBean;
import com.lorrebex.app.android.model.bean.whiteboard.DeviceConEvent;
import com.lorrebex.app.android.model.bean.whiteboard.ExceptionInfo;
import com.lorrebex.app.android.model.bean.whiteboard.Time;
import com.lorrebex.app.android.mvp.contract.whiteboard.WhiteBoardContract;
import com.lorrebex.app.android.mvp.presenter.whiteboard.WhiteBoardPresenter;
import com.lorrebex.app.android.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.request.socket.bean.ChatsBean;
import com.lorrebex.app.android.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.SlidesBean;
import com.lorrebex.app.android.request.socket.bean.SpecialAction;
import com.lorrebex.app.android.request.socket.bean.StyleBean;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.FrescoBuilder;
import com.lorrebex.app.android.utils.PhoneUtils;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.utils.WhiteBoardUtils;
import com.lorrebex.app.android.widget.ChatView;
import com.lorrebex.app.android.widget.ColorBar;
import com.lorrebex.app.android.widget.DrawCavans;
import com.lorrebex.app.android.widget.MyFresco;
import com.lorrebex.app.android.widget.MyToolBar;
import com.lorrebex.app.android.widget.ShapeToolbar;
import com.lorrebex.app.android.widget.WhiteBoardStateView;
import com.lorrebex.app.android.widget.dialog.FeedbackDialog;
import com.lorrebex.app.android.widget.popup.WBSettingPopupWindow;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the click listener for its own buttons and as the presenter's view, so every
 * WhiteBoardContract method below may be entered from a non-UI thread.
 */
public class WhiteBoardActivity extends BaseActivity implements View.OnClickListener, WhiteBoardContract.View {

    /**
     * What codes for mHandler. PERMISSION_TIPS is also passed to showMyDialog as a dialog type, so
     * it must stay distinct from the dialog types 0, 1 and 2.
     */
    private final static int UPDATE_WALL_TIME_TIMER_TASK = 1;
    private final static int UPDATE_CHANNEL_TEXT = 2;
    private final static int PERMISSION_TIPS = 3;
    /**
     * The default SPUtils returns when no canvas size was ever saved. getCanvasInfo and the
     * size-saving post in initView both read a width of 1 as "not measured yet".
     */
    private final static int DEFAULT_WIDTH = 1;

    private DrawCavans mDrawCanvasTeacher, mDrawCanvasStudent;
    private String mChannelText;
    private TextView mTvTime, mChannelTv, mInternetState;
    private RecyclerView mShowMsgRy;
    private ChatAdapter mAdapter;
    private String userName;
    private ImageView mBackBtn, mSendMsg, mSettingBtn;
    private MyFresco mBgSdv;
    private WebView mWvBg;
    private MyToolBar mToolbar;
    private View mMsgBtn, mZoomout;
    private ChatView mSendMsgView;
    private EditText mMsgInputEt;
    private AlertDialog mAlertDialog;
    private RelativeLayout.LayoutParams mLayoutParams;
    private WhiteBoardContract.Presenter mPresenter;

    private int mColorBarTop,mColorBarHeight,mShapeBarTop, mShapeBarHeight;
    /**
     * Seconds left on the class countdown. VideoTimerTask decrements it and updateWallTime formats
     * it; -1 means no timer is running, and stopTime restores that value.
     */
    private int mSecond = -1;
    private ShapeToolbar mShapeBar;
    private ColorBar mLittleColorBar;
    /**
     * mIsQuit is true while the activity is paused or after the user confirms exit, and the
     * presenter reads it through isQuit. The two "showing" flags record the state each bar was
     * last animated toward, not whether the animation has finished.
     */
    private boolean isPaused = false, mIsColorBarShowing,mIsShapeBarShowing, mIsQuit = false;
    private ValueAnimator mToolbarValueAnimator,mShapeBarValueAnimator,mColorBarValueAnimator;
    private int screenHeight = 0, screenWidth = 0;
    private boolean mIsSoftKeyboardShowing;
    private boolean mIsMsgRyShowing;
    /**
     * Delay in milliseconds before autoHideMsgRy slides the chat list away again (10 s).
     */
    private long mAutoHideMsgRyTime = 10000;
    /**
     * Duration in milliseconds shared by every slide and fade animation in this screen.
     */
    private long mAnimTime = 300;
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    /**
     * Set while the teacher has switched the board off (ChangeBoardStates). While it is set, the
     * toolbar's UNDO and REDO events are dropped.
     */
    private boolean mNotWithdraw = false;
    private boolean mMicIsOpen = false;
    /**
     * Last mic and board on/off states. They start as true so the first "on" report shows no
     * toast; only a change in either direction is announced.
     */
    private boolean mLastMicStates = true;
    private boolean mLastBroadStates = true;
    private int mCanvasWidth, mCanvasHeight;
    private TextView mTvHintError;
    private ImageView mPointView;
    /**
     * Horizontal distance the back button slides to leave the screen: its x position in the window
     * plus its width, measured after the first layout in initView.
     */
    private int mQuitImgMoveX;
    /**
     * Raw mic and board strings from the last DeviceConEvent, compared case-insensitively so that
     * a repeated identical event is ignored.
     */
    private String mLastMic = "on", mLastBoard = "on";
    private WhiteBoardStateView mStateView;
    private TextView mTvDebug;
    private boolean mIsDebug;
    private int mDialogType;
    private FeedbackDialog mFeedbackDialog;
    private boolean isPageFinished = false;
    /**
     * Holds courseware messages that arrive before the WebView page has finished loading.
     * onPageFinished drains it with remove(0), so messages replay oldest first despite the Stack
     * type.
     */
    private Stack<H5CourseMessageBean> courseMessageBeanStack = new Stack<>();
    /**
     * Ensures the no-permission dialog (type 2) is shown at most once per activity instance.
     */
    boolean mShowNoPermission = false;
    private WBSettingPopupWindow mSettingPopupWindow;
    private OnSoftKeyboardStateChangedListener mKeyboardStateListener;
    /**
     * Chooses how onPageFinished reports the page size: a pixel size trimmed to 4:3 when true, and
     * a dp size when false.
     */
    private boolean multiWindowStatus = false;
    /**
     * Set by setMicState just before it changes the popup's mic switch from code, so the resulting
     * onCheckedChanged does not call micToggle back to the presenter. It is cleared on every mic
     * switch change.
     */
    private boolean onlyChecked = false;
    /**
     * backgroundStatus is set in onStop unless the user confirmed exit, which sets quitStatus.
     * Together they decide whether onResume reports backgroundEnd and whether onDestroy reports
     * killProcess.
     */
    private boolean backgroundStatus = false;
    private boolean quitStatus = false;
    /**
     * Drives the repeating five-minute backgroundStart upload while the screen is stopped. It
     * holds the activity only weakly.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Optional CLASS_TYPE from the launch bundle. When it is "5", the mic switch in the settings
     * popup only shows a toast.
     */
    private String mClassType;
    private boolean mIsParent;
    /**
     * Both flags are fixed in onCreate and select the layout: pad first, then the small-screen
     * layout.
     */
    private boolean mIsPad;
    private boolean mIsTooSmall;
    private RelativeLayout mRlMousePoint;
    /**
     * Margin params for the laser dot, copied once from the dot's first layout params so that
     * their width and height can be reused on every move.
     */
    private ViewGroup.MarginLayoutParams mDotPointMargin;
    private ValueAnimator mMsgRyValueAnimator;
    /**
     * A single Runnable instance, so that autoHideMsgRy can cancel a pending hide with
     * removeCallbacks before it schedules a new one.
     */
    private Runnable mHideMsgRyRunnable;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private Animator.AnimatorListener mShapeBarListener;
    private Animator.AnimatorListener mColorBarListener;
    /**
     * Reused by every global-layout callback to receive the visible frame, so no Rect is allocated
     * per layout pass.
     */
    private Rect mRect = new Rect();
    /**
     * Canvas size in pixels from the first ModelPageChange. Both stay 0 until serverResponse runs,
     * and setBgWebView only fixes the WebView size once both are non-zero.
     */
    private int newCanvasWidth;
    private int newCanvasHeight;

    /**
     * Bridge object added to the courseware WebView as "jsCallNative". A message posted from the
     * page is only written to the log.
     */
    class JsCallNative {
        /**
         * The annotation is what lets page script call this method on API 17 and later.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            Utils.myLog(message);
        }
    }

    /**
     * handler处理更新的ui操作
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        // mHandler is built while the activity is constructed on the main thread, so this callback
        // runs on the UI thread. That is why VideoTimerTask and initVoiceState route view updates
        // through it. Returning false lets Handler.handleMessage run as well.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
                case UPDATE_CHANNEL_TEXT:
                    mChannelTv.setText(mChannelText);
                    break;
                case PERMISSION_TIPS:
                    showMyDialog(PERMISSION_TIPS);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Runs once a second on the Timer's daemon thread, counting mSecond down toward zero.
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {//倒计时，每秒执行一次
            synchronized (WhiteBoardActivity.class) {
                // The value is decremented before anything reads it. Example: startTime(3) gives
                // 2, 1 and 0 on the first three ticks, each redrawn on the UI. The fourth tick
                // gives -1, which starts the screen capture and stops the timer without a redraw.
                --mSecond;
                mPresenter.every10MinScreenCaputre(mSecond);
                if (mSecond < 0) {
                    mPresenter.startScreenCapture(getContext());
                    stopTime();
                    return;
                }
                mHandler.sendEmptyMessage(UPDATE_WALL_TIME_TIMER_TASK);
            }
        }
    }

    private final int SPLASH_DISPLAY_LENGHT = 1000; // 延迟一秒

    /**
     * Picks the layout from the screen size, creates the presenter and reports device info. For a
     * non-parent it also reports that the whiteboard was entered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window background so that only the layout's own views are drawn behind the
        // canvases.
        getWindow().setBackgroundDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registers the @Subscribe handlers of this class; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        // CLASS_TYPE is optional. Without it mClassType stays null, and the "5".equals check in
        // the settings popup is false.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        if (bundle != null && bundle.containsKey("CLASS_TYPE")) {
            mClassType = bundle.getString("CLASS_TYPE");
        }
        mIsPad = Utils.isPad(this);
        // Raw display size in pixels. screenHeight is later the baseline for soft-keyboard
        // detection, and both values are the last fallback in getCanvasInfo.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The longer side is tested so that the result does not depend on the orientation reported
        // before the landscape request takes effect.
        mIsTooSmall = isTooSmall(Math.max(screenHeight, screenWidth));
        Utils.myLog("\n\n---- enter room 屏幕高度 " + screenHeight + "---屏幕宽度 " + screenWidth + "---- isPad " + mIsPad + " --- isTooSmall " + mIsTooSmall + " ---\n\n");
        // mIsPad and mIsTooSmall must be computed before this call, because they choose which
        // layout resource is inflated.
        setContentView(mIsPad, mIsTooSmall);
        mPresenter = new WhiteBoardPresenter(this);
        mPresenter.reportDeviceInfo();

        // Starts empty so that the uploads and the ChatAdapter never receive null when no UserInfo
        // row exists.
        userName = "";
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userName = userInfo.userName;
        }
        // Skipped for parent viewers, judged by whatever initWhiteBoard has set in mIsParent by
        // this point.
        if (!mIsParent) {//每次进入白板都上传一次activeInto
            mPresenter.uploadCourseStatus("activeInto", mPresenter.getLesstonToken(), userName);
        }
    }

    /**
     * Pad takes priority over the small-screen check; isTooSmall already returns false on pads.
     */
    private void setContentView(boolean isPad, boolean isTooSmall) {
        if (isPad) {
            setContentView(R.layout.activity_white_board_pad);
        } else if (isTooSmall) {
            setContentView(R.layout.activity_white_board_small);
        } else {
            setContentView(R.layout.activity_white_board);
        }
    }

    /**
     * Switches to watch-only mode for a parent: hides the input, toolbar and buttons, and pins the
     * chat list to the bottom-right with a 10 px bottom margin. It then marks the student canvas
     * and the chat adapter as parent. The adapter may not exist yet, hence the null check.
     */
    private void initParent() {
        mDrawCanvasStudent.setIsParent(true);
        mMsgInputEt.setVisibility(View.GONE);
        mSendMsgView.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        mSettingBtn.setVisibility(View.GONE);
        mZoomout.setVisibility(View.GONE);
        mMsgBtn.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShowMsgRy.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, 0, 10);
        mShowMsgRy.setLayoutParams(layoutParams);
        if (mAdapter != null) {
            mAdapter.setParent(true);
        }
    }

    /**
     * Locks the screen to landscape; onConfigurationChanged enforces the same.
     */
    @Override
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Looks up all views, configures both canvas layers and the WebView, and installs the touch,
     * keyboard and post-layout measurement callbacks.
     */
    @Override
    public void initView() {
        //激光笔
        mRlMousePoint = (RelativeLayout) findViewById(R.id.rl_point);
        mPointView = (ImageView) findViewById(R.id.iv_circle);
        mIsDebug = SPUtils.getBoolean(SpKeyConstant.getIsDebugInWb(), false);
        mSendMsgView = (ChatView) findViewById(R.id.layout_msg);
        mTvTime = (TextView) findViewById(R.id.time_tv);
        // Initial clock text in the same hours:minutes plus small seconds markup that
        // updateWallTime produces.
        mTvTime.setText(Html.fromHtml("00:00<small>:00</small>"));
        mMsgInputEt = (EditText) findViewById(R.id.editmsg_et_whiteboard_activity);
        mSendMsg = (ImageView) findViewById(R.id.sendmsg_tv_whiteboard_activity);
        mDrawCanvasTeacher = (DrawCavans) findViewById(R.id.drawcanvas_teacher);
        // The teacher layer gets both the teacher and the parent flag here. The student layer is
        // flagged as parent only in initParent.
        mDrawCanvasTeacher.setIsTeacher(true);
        mDrawCanvasTeacher.setIsParent(true);
        mDrawCanvasStudent = (DrawCavans) findViewById(R.id.drawcanvas_student);
        mShowMsgRy = (RecyclerView) findViewById(R.id.showmsg_ry_whiteboard_activity);

        mBgSdv = (MyFresco) findViewById(R.id.sdv_whiteboard_activity);
        mWvBg = (WebView) findViewById(R.id.wv_bg);
        initWebView();

        mTvHintError = (TextView) findViewById(R.id.tv_hint_error);
        // Runs after the first layout, when mBgSdv has a real size.
        mBgSdv.post(new Runnable() {
            @Override
            public void run() {
                // Only true if getCanvasInfo has already loaded the DEFAULT_WIDTH marker. With the
                // field still at its initial 0, or with a saved size, nothing is stored. Example:
                // a 2160×1080 view is saved as width 2160 and height 1080 whatever the order
                // getWidth and getHeight report.
                if (mCanvasWidth == 1) {
                    int canvasWidth = mBgSdv.getWidth();
                    int canvasHeight = mBgSdv.getHeight();
                    mCanvasWidth = Math.max(canvasWidth, canvasHeight);
                    mCanvasHeight = Math.min(canvasWidth, canvasHeight);
                    Utils.myLog("原始画布宽高---mCanvasWidth " + mCanvasWidth + "---mCanvasHeight " + mCanvasHeight);
                    SPUtils.putInt("SCREEN_WIDTH_1", mCanvasWidth);
                    SPUtils.putInt("SCREEN_HEIGHT_1", mCanvasHeight);
                }
            }
        });
        mStateView = (WhiteBoardStateView) findViewById(R.id.whiteboard_stateview);
        mBackBtn = (ImageView) findViewById(R.id.exit_iv_whiteboard_activity);
        mChannelTv = (TextView) findViewById(R.id.channel_tv);
        mInternetState = (TextView) findViewById(R.id.internet_state);

        mDrawCanvasStudent.setOnTouchActionListener(new DrawCavans.TouchActionListener() {
            // Any touch on the student canvas closes the shape and color bars and the chat input.
            // Strokes that carry a paint are republished as TouchAction, which
            // handleEvent(TouchAction) forwards to the presenter off the main thread.
            @Override
            public void touchAction(String action, CanvasPaint paint) {
                showShapeBar(false);
                showColorBar(false);
                if (mSendMsgView.getVisibility() == View.VISIBLE) {
                    mSendMsgView.setVisibility(View.GONE);
                }
                if (paint != null)
                    EventBus.getDefault().post(new TouchAction(action, paint));
            }

            // Called when the canvas has replayed its history. It re-enables painting, which
            // setCanvasHistory turned off, so the student cannot draw over a half-restored page.
            @Override
            public void addAllHistroyDone() {
                mDrawCanvasStudent.setCanPaint(true);
                mPresenter.addHistorySuc();
            }

            // Undo and redo availability is routed through EventBus as an UNDO_REDO_STATE event,
            // so the toolbar icon update runs in the MAIN-thread handleEvent whatever thread the
            // canvas reports from.
            @Override
            public void undoRedoState(boolean undoState, boolean redoState) {
                TencentEnterRoom tencentEnterRoom = new TencentEnterRoom(Constants.UNDO_REDO_STATE);
                tencentEnterRoom.setUndoEnable(undoState);
                tencentEnterRoom.setRedoEnable(redoState);
                EventBus.getDefault().post(tencentEnterRoom);
            }
        });

        // 下面的工具栏
        mToolbar = (MyToolBar) findViewById(R.id.toolbar);
        // mZoomout must be found before the fitToScreen(false) call that follows. That call slides
        // the zoom button down and then the tools back up, which sets the normal non-fullscreen
        // arrangement. mQuitImgMoveX is still 0 then, so the back button does not move.
        mZoomout = findViewById(R.id.img_zoomout);
        mZoomout.setOnClickListener(this);
        //初始化 iv_quit 的初始位置
        fitToScreen(false);
        mMsgBtn = findViewById(R.id.img_msg);
        mMsgBtn.setOnClickListener(this);

        // Small screens use a separate ColorBar. It is positioned above the toolbar's color button
        // after layout, when both widths are known.
        if (mIsTooSmall) {//屏幕较小时启用小画笔
            mLittleColorBar = (ColorBar) findViewById(R.id.littleColorBar);
            mLittleColorBar.post(new Runnable() {
                @Override
                public void run() {
                    adjustColorBarLocation();
                }
            });
            mToolbar.initLittleColorBar();
        } else {
            mToolbar.setSupportManager(getSupportFragmentManager());
        }
        // Detects the soft keyboard from the visible window frame. The callback is registered on
        // the decor view and removed in onDestroy.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                getWindow()
                        .getDecorView()
                        .getWindowVisibleDisplayFrame(mRect);

                // How much of the screen height is covered. Example: screenHeight 1080 with a
                // visible frame 600 tall gives 480.
                int heightDiff = screenHeight - (mRect.bottom - mRect.top);

                // A covered part over a third of the screen counts as a keyboard: 480 > 360 in the
                // example, so it is showing.
                boolean isShowing = heightDiff > screenHeight / 3;

                // The listener fires only when the state flips, not on every layout pass.
                if (mIsSoftKeyboardShowing && !isShowing || !mIsSoftKeyboardShowing && isShowing) {
                    mIsSoftKeyboardShowing = isShowing;
                    if (mKeyboardStateListener != null) {
                        mKeyboardStateListener.OnSoftKeyboardStateChanged(mIsSoftKeyboardShowing, heightDiff);
                    }
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // When the keyboard closes, the toolbar, message and settings buttons slide back up by the
        // toolbar height, reversing the move made in onClick for img_msg. The input is hidden and
        // the chat list's auto-hide countdown restarts.
        mSoftKeyboardListener = new OnSoftKeyboardStateChangedListener() {
            @Override
            public void OnSoftKeyboardStateChanged(boolean isShowing, int height) {
                if (!isShowing) {
                    ViewUtils.translate(0, 0, mToolbar.getHeight(), 0, mAnimTime, mToolbar, mMsgBtn, mSettingBtn);
                    mSendMsgView.setVisibility(View.GONE);
                    autoHideMsgRy(true);
                }
            }
        };
        // Occupies the single listener slot that the global-layout callback above notifies.
        addSoftKeyboardChangedListener(mSoftKeyboardListener);
        mShapeBar = (ShapeToolbar) findViewById(R.id.shapeToolBar);
        // Deferred until layout so that the shape bar and the toolbar button positions are
        // measured.
        mShapeBar.post(new Runnable() {
            @Override
            public void run() {
                adjustShapeBarLocation();
            }
        });
        // The chat list starts visible, and showMsgRy schedules it to hide after
        // mAutoHideMsgRyTime.
        showMsgRy(true);
        //记录退出按钮需要移出的距离
        mBackBtn.post(new Runnable() {
            @Override
            public void run() {
                // Window coordinates of the back button; its x plus its width is how far
                // fitToScreen must move it to take it fully off the left edge.
                int[] wh = new int[2];//x坐标,y坐标
                mBackBtn.getLocationInWindow(wh);
                int i = wh[0];
                int width = mBackBtn.getWidth();
                mQuitImgMoveX = i + width;
            }
        });
        // Looked up last, so any fitToScreen or keyboard animation that runs before this point
        // receives a null settings button.
        mSettingBtn = (ImageView) findViewById(R.id.img_setting);
        mSettingBtn.setOnClickListener(this);
    }

    /**
     * The BACKGROUND mode delivers the touch off the main thread when it is posted from the UI, so
     * the presenter's emit does not block drawing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleEvent(TouchAction action) {
        mPresenter.emitMouseAction(action.getEvent(), action.getAction());
    }

    /**
     * Marks a phone as small when its longest side is at most 581 dp. The zero checks stop a
     * failed measurement from counting as small, and pads never do.
     */
    private boolean isTooSmall(int size) {
        // Example: at density 2.0 the limit is 1162 px, so a 1920 px wide screen is not small,
        // while a 1280 px wide screen at density 2.75 (limit about 1597 px) is.
        int limitPx = (int) LibCalcUtil.dp2px(this, 581);
        return limitPx >= size && limitPx != 0 && size != 0 && !mIsPad;
    }

    /**
     * Centers the shape bar over the toolbar's shape button and rests it on top of the toolbar. It
     * then hides it, which also captures its top and height for later animations.
     */
    private void adjustShapeBarLocation() {
        int shapeBtnLocation = mToolbar.getShapeBtnLocation();
        int shapeBarWidth = mShapeBar.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShapeBar.getLayoutParams();
        int height = mToolbar.getHeight();
        // Example: a button at x 400 and a bar 200 wide give a left margin of 300; the bottom
        // margin equals the toolbar height.
        layoutParams.setMargins(shapeBtnLocation - shapeBarWidth / 2, 0, 0, height);
        showShapeBar(false);
    }

    /**
     * Same placement as adjustShapeBarLocation, for the small-screen color bar; it does nothing
     * when there is no such bar.
     */
    private void adjustColorBarLocation(){
        if(mLittleColorBar == null){
            return;
        }
        int colorBtnLocation = mToolbar.getColorBtnLocation();
        int shapeBarWidth = mLittleColorBar.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLittleColorBar.getLayoutParams();
        int height = mToolbar.getHeight();
        layoutParams.setMargins(colorBtnLocation - shapeBarWidth / 2, 0, 0, height);
        showColorBar(false);
    }

    /**
     * Wires the send and back buttons, builds the chat list and swaps the send icon as text is
     * typed.
     */
    @Override
    public void bindEvent() {
        mSendMsg.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacks items from the bottom, so newly appended messages appear at the bottom edge, next
        // to the input.
        layoutManager.setStackFromEnd(true);
        mShowMsgRy.setLayoutManager(layoutManager);
        // The pad layout uses its own chat row layout; userName is passed so the adapter can tell
        // which messages are the user's own.
        if (mIsPad) {
            mAdapter = new ChatAdapter(R.layout.layout_chat_pad, userName);
        } else {
            mAdapter = new ChatAdapter(R.layout.layout_chat, userName);
        }
        // The chat list is append-only here: load-more paging is turned off.
        mAdapter.setEnableLoadMore(false);
        mShowMsgRy.setAdapter(mAdapter);
        mShowMsgRy.setItemAnimator(new DefaultItemAnimator());

        mMsgInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Only switches the send icon between its enabled and disabled look. The empty-text
            // check that blocks sending is in onClick.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    if (mIsPad) {
                        mSendMsg.setImageResource(R.mipmap.pad_send_normal);
                    } else {
                        mSendMsg.setImageResource(R.mipmap.send_normal);
                    }
                } else {
                    if (mIsPad) {
                        mSendMsg.setImageResource(R.mipmap.pad_send_disable);
                    } else {
                        mSendMsg.setImageResource(R.mipmap.send_disable);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Appends one incoming chat message and scrolls to the end, first making sure the list is
     * sliding in.
     */
    private void refreshChat(final ChatsBean bean) {
        showMsgRy(true);
        // When showMsgRy has just started the slide-in, the append waits for that animation to
        // end, so the item is added once the list is in place.
        if (mMsgRyValueAnimator.isRunning()) {
            mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAdapter.appendData(bean);
                    mAdapter.getDatas();
                    int size = mAdapter.getDatas().size();
                    mShowMsgRy.smoothScrollToPosition(size);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // No animation is running, so the message is appended and scrolled to at once.
            mAdapter.appendData(bean);
            mAdapter.getDatas();
            int size = mAdapter.getDatas().size();
            mShowMsgRy.smoothScrollToPosition(size);
        }

    }

    /**
     * Batch version of refreshChat with the same deferral rule; here a missing animator also
     * counts as not running.
     */
    private void refreshChats(final List<ChatsBean> datas) {
        showMsgRy(true);
        if (mMsgRyValueAnimator != null && mMsgRyValueAnimator.isRunning()) {
            mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAdapter.appendDatas(datas);
                    int size = mAdapter.getDatas().size();
                    mShowMsgRy.smoothScrollToPosition(size);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            mAdapter.appendDatas(datas);
            int size = mAdapter.getDatas().size();
            mShowMsgRy.smoothScrollToPosition(size);
        }

    }

    /**
     * Dispatches the screen's own button clicks.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon asks for confirmation (dialog type 0) instead of leaving at once.
            case R.id.exit_iv_whiteboard_activity:
                //显示弹窗，弹窗点击确定返回
                showMyDialog(0);
                break;
            // Opens the chat input. The shape and color bars are closed first, and the tap is
            // dropped while any bar or the toolbar is still animating.
            case R.id.img_msg:
                showColorBar(false);
                // After the hide call, the flag can still be true only if showColorBar returned
                // early because an earlier animation was running; then the tap is ignored.
                if (mIsColorBarShowing) {
                    if (mColorBarValueAnimator != null && mColorBarValueAnimator.isRunning()) {
                        return;
                    }
                    showColorBar(false);
                }
                showShapeBar(false);//聊天的时候关闭

                if (mIsShapeBarShowing) {
                    if (mShapeBarValueAnimator != null && mShapeBarValueAnimator.isRunning()) {
                        return;
                    }
                    showShapeBar(false);
                }
                // A toolbar slide in progress would conflict with moving the toolbar out of the
                // way below.
                if (mToolbarValueAnimator != null && mToolbarValueAnimator.isRunning()) {
                    return;
                }
                // The input panel appears and the toolbar, message and settings buttons slide down
                // by the toolbar height to make room, before the keyboard is requested for the
                // focused field.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mSendMsgView.setVisibility(View.VISIBLE);
                ViewUtils.translate(0, 0, 0, mToolbar.getHeight(), mAnimTime
                        , mToolbar, mMsgBtn, mSettingBtn);
                mMsgInputEt.requestFocus();
                inputMethodManager.showSoftInput(mMsgInputEt, 0);
                // While the user types, the chat list is shown and its auto-hide is cancelled. If
                // its animator is running, that work is attached as a listener instead of being
                // done directly.
                if (mIsMsgRyShowing && mMsgRyValueAnimator.isRunning()) {
                    mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            showMsgRy(true);
                            autoHideMsgRy(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    showMsgRy(true);
                    autoHideMsgRy(false);
                }
                break;
            // Shows the settings popup above the toolbar. The popup and its switch listener are
            // created on the first tap only and reused afterwards.
            case R.id.img_setting:

                View view = LayoutInflater.from(this).inflate(R.layout.popup_wb_setting, null);
                if (mSettingPopupWindow == null) {
                    mSettingPopupWindow = new WBSettingPopupWindow(this, view, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            switch (buttonView.getId()) {
                                case R.id.sc_eyeshield:
                                    SPUtils.putBoolean("SC_EYESHIELD", isChecked);
                                    openOrCloseEyeShield();
                                    break;
                                case R.id.sc_mic:
                                    // In class type "5" the mic cannot be toggled from here; the
                                    // toast reports the mic state from the last DeviceConEvent.
                                    if ("5".equals(mClassType)) {
                                        if (mMicIsOpen) {
                                            showToast(getString(R.string.teacher_mic_off));
                                        } else {
                                            showToast(getString(R.string.teacher_mic_on));
                                        }
                                    } else {
                                        // A switch change made by setMicState from code has
                                        // onlyChecked set and is not sent back to the presenter.
                                        // The flag is then cleared for the next change.
                                        if (!onlyChecked) {
                                            mPresenter.micToggle();
                                        }
                                        onlyChecked = false;
                                    }
                                    break;
                            }
                        }
                    });
                }
                // Anchored bottom-left, 15 dp from the edge, and raised by the toolbar height plus
                // the difference between the two Utils virtual-key window readings.
                mSettingPopupWindow.showAtLocation(mToolbar, Gravity.BOTTOM | Gravity.LEFT, (int) LibCalcUtil.dp2px(getContext(), 15), mToolbar.getHeight() + (Utils.getHasVirtualKey(this.getWindow()) - Utils.getNoHasVirtualKey(getWindow())));
                break;
            case R.id.img_zoomout:
                fitToScreen(false);
                break;
            // Empty text is ignored; otherwise the text is handed to the presenter and the field
            // is cleared.
            case R.id.sendmsg_tv_whiteboard_activity:
                String msg = mMsgInputEt.getText().toString();
                if (msg.isEmpty()) {
                    return;
                }
                mPresenter.emitMsg(msg);
                mMsgInputEt.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * A single AlertDialog is reused for every prompt. Types: 0 confirms exit, 1 confirms clearing
     * the student canvas, 2 warns of missing permissions, and PERMISSION_TIPS shows per-brand
     * setup help.
     */
    private void showMyDialog(final int type) {
        // The click listeners are created only once, so they read the current type from this field
        // rather than from the first type they saw.
        mDialogType = type;
        if (mAlertDialog == null) {
            mAlertDialog = getDialog("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Exit is allowed only when the preference "qclod_waiting_callback" is true
                    // (its default). Otherwise a toast says the room is still being entered and
                    // the screen stays.
                    if (mDialogType == 0) {
                        mIsQuit = true;
                        boolean canQuit = SPUtils.getBoolean("qclod_waiting_callback", true);
                        Utils.myLog("can Quit " + canQuit);
                        if (canQuit) {
                            quiteWBScreenCapture();
                            autoUploadRecordVoice();
                            uploadLogs();
                            // quitStatus is set before finish(), so the following onStop and
                            // onDestroy do not report backgroundStart or killProcess for a
                            // deliberate exit.
                            quitStatus = true;
                            if (!mIsParent) {//退出时上传activeExit
                                mPresenter.uploadCourseStatus("activeExit", mPresenter.getLesstonToken(), userName);
                            }
                            finish();
                        } else {
                            showToast(getString(R.string.entering_room));
                        }
                    } else if (mDialogType == 1) {
                        // Sends the clear to the server, applies it locally and records it in
                        // history through onRemoteSpecialDraw, then resets the toolbar pen.
                        onSpecialDraw("clean.canvas", "student");
                        onRemoteSpecialDraw("clean.canvas", "student");
                        mToolbar.resetPen();
                    } else if (mDialogType == 2) {
                        // The how-to dialog reuses the same AlertDialog, so it is opened 200 ms
                        // later through mHandler, after the cancel below has closed the current
                        // one.
                        mHandler.sendEmptyMessageDelayed(PERMISSION_TIPS, 200);
                    }


                    // Cancelling is guarded so that a click arriving while the activity finishes
                    // does not touch a dialog that is gone.
                    if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                        mAlertDialog.cancel();
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mAlertDialog != null && mAlertDialog.isShowing() && !isFinishing()) {
                        mAlertDialog.cancel();
                    }
                }
            });
        }
        // Sets the message for this type before show(). For PERMISSION_TIPS the lower-cased
        // Build.BRAND is matched by substring, and an unmatched brand falls back to the generic
        // set_permission text.
        if (type == 0) {
            mAlertDialog.setMessage(getString(R.string.exit_class));
        } else if (type == 1) {
            mAlertDialog.setMessage(getString(R.string.clean));
        } else if (type == 2) {//无权限提示
            mAlertDialog.setMessage(getString(R.string.maybe_no_permission));
        } else if (type == PERMISSION_TIPS) {//按手机品牌提示如何设置权限
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("xiaomi")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_xiaomi));
            } else if (brand.contains("oppo")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_oppo));
            } else if (brand.contains("vivo")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_vivo));
            } else if (brand.contains("huawei")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_huawei));
            } else if (brand.contains("samsung")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_samsung));
            } else if (brand.contains("honor")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_honor));
            } else if (brand.contains("meizu")) {
                mAlertDialog.setMessage(getString(R.string.set_permission_meizu));
            } else {
                mAlertDialog.setMessage(getString(R.string.set_permission));
            }

        }
        // Dialog buttons exist only after show(), so they are configured after it.
        mAlertDialog.show();
        // The negative button is made visible again on every show, because the PERMISSION_TIPS
        // prompt hides it.
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        if (type == 2) {
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("怎么设置");
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("我知道了");
        } else if (type == PERMISSION_TIPS) {
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("我知道了");
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        } else {
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("确定");
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("取消");
        }
    }

    /**
     * A final screen capture is taken on exit only if the class has started.
     */
    private void quiteWBScreenCapture() {
        if (mPresenter.isStartClass()) {
            mPresenter.screenCapture();
        }
    }

    /**
     * 上传日志文件
     */
    private void uploadLogs() {
        mPresenter.uploadLogFile();
    }

    /**
     * 自动上传声音文件
     */
    private void autoUploadRecordVoice() {
        // Stops the voice recording on a fresh thread that gets its own Looper; myLooper is always
        // null on a new thread, so prepare always runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }/**腾讯通道发送拦截语音消息，声网通道停止录制*/
                // For the channel matching R.string.channel_tencent an InterceptionEvent is
                // posted; for R.string.channel_agora recording is stopped through an
                // Mp3StartResultEvent with the lesson token.
                if (getResources().getString(R.string.channel_tencent).equals(mPresenter.getCurrentChannel())) {
                    EventBus.getDefault().post(new InterceptionEvent());
                } else if (getResources().getString(R.string.channel_agora).equals(mPresenter.getCurrentChannel())) {
                    LibUtils.myLog("//---close agora record voice step1--//");
                    EventBus.getDefault().post(new Mp3StartResultEvent("mp3", "stop", mPresenter.getLesstonToken()));
                    // A stored value of 0 under the lesson token means no timestamp was recorded,
                    // so the presenter builds the audio data now.
                    if (SPUtils.getLong(mPresenter.getLesstonToken(), 0) == 0) {
                        LibUtils.myLog("//---记录腾讯时间戳---//");
                        mPresenter.makeAudioData();
                    }
                    // A quit is posted to this thread's own looper and then loop() runs, so
                    // anything queued on the looper before the quit is processed before the thread
                    // ends.
                    final Looper looper = Looper.myLooper();
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            looper.quit();
                        }
                    });
                    Looper.loop();
                }

            }
        }).start();
    }

    /**
     * Back behaves like the exit icon, showing the exit confirmation. Returning true keeps the
     * system from finishing the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMyDialog(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void uselesToken() {
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userInfo.quit();
            userInfo.save();
        }
        clearAndGoToActivity(MainActivity.class);
    }

    /**
     * Parents get the watch-only layout. Students see the guide overlay unless the preference
     * "GUIDE_209" has been set to false.
     */
    @Override
    public void initWhiteBoard(boolean isParent) {
        this.mIsParent = isParent;
        if (isParent) {
            initParent();
        } else {
            if (SPUtils.getBoolean("GUIDE_209", true)) {
                ViewStub viewStub = ((ViewStub) findViewById(R.id.guideview_viewstub));
                viewStub.inflate();
            }
        }
    }

    /**
     * A failure shows a toast. A success updates the stored and displayed mic state on the UI
     * thread.
     */
    @Override
    public void micToggle(final boolean isOpen, boolean isFailed) {
        if (isFailed) {
            Utils.myLog(getResources().getString(R.string.toggle_mic_failed));
            Toast.makeText(this, getResources().getString(R.string.toggle_mic_failed), Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMicState(isOpen);
                }
            });
        }
    }

    /**
     * Persists the mic state as "MIC_STATUS" and mirrors it on the popup switch when the popup
     * exists.
     */
    public void setMicState(boolean isOpen) {
        SPUtils.putBoolean("MIC_STATUS", isOpen);
        if (mSettingPopupWindow != null) {
            // Set before the switch changes, so the onCheckedChanged it triggers skips micToggle.
            onlyChecked = true;
            mSettingPopupWindow.setMicStatus(isOpen);
        }
    }

    /**
     * Maps the channel id (case-insensitive) to its display text and updates the label through
     * mHandler, which works from any calling thread.
     */
    @Override
    public void initVoiceState(String channel) {
        if (channel.equalsIgnoreCase(getResources().getString(R.string.channel_tencent))) {
            mChannelText = getResources().getString(R.string.channel_tencent_text);
        } else if (channel.equalsIgnoreCase(getResources().getString(R.string.channel_agora))) {
            mChannelText = getResources().getString(R.string.channel_agora_text);
        } else if (channel.equalsIgnoreCase(getResources().getString(R.string.channel_trtc))) {
            mChannelText = getResources().getString(R.string.channel_trtc_text);
        } else {
            // An unknown channel id is shown as is.
            mChannelText = channel;
        }
        mHandler.sendEmptyMessage(UPDATE_CHANNEL_TEXT);
    }

    /**
     * Starts or restarts the class countdown from time seconds.
     */
    @Override
    public void startTime(int time) {
        // Zero or negative time means the countdown has already run out, so the screen capture
        // starts immediately instead.
        if (time > 0) {
            mSecond = time;

            // A previous task and timer are cancelled first, so only one countdown ever decrements
            // mSecond.
            if (mVideoTimerTask != null) {
                mVideoTimerTask.cancel();
                mVideoTimerTask = null;
            }

            if (mVideoTimer != null) {
                mVideoTimer.cancel();
                mVideoTimer = null;
            }
            // A daemon Timer, so it does not keep the process alive. The first tick comes one
            // second after the call, then one per second.
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);

        } else {
            // Same action that VideoTimerTask takes when the count drops below zero.
            mPresenter.startScreenCapture(getContext());
        }
    }

    /**
     * Cancels the countdown if one is running and marks it stopped; calling it again is harmless.
     */
    @Override
    public void stopTime() {
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            if (mVideoTimerTask != null) {
                mVideoTimerTask.cancel();
            }
            // Restores the "no countdown" marker that VideoTimerTask counts down from.
            mSecond = -1;
            mVideoTimer = null;
            mVideoTimerTask = null;
        }
    }

    /**
     * 更新挂钟的时长
     */
    private void updateWallTime() {
        // Splits mSecond into hours, minutes and seconds; a null result leaves the label as it
        // was.
        Time times = WhiteBoardUtils.formateTime(mSecond);
        if (times == null) {
            return;
        }
        // The seconds are wrapped in small so they render smaller, matching the initial label set
        // in initView.
        String timeLabel = times.getHs() + ":" + times.getMs() + "<small>:" + times.getSs() + "</small>";
        if (mTvTime != null) {
            mTvTime.setText(Html.fromHtml(timeLabel));
        }
    }

    /**
     * Returns the canvas size as [longer side, shorter side] in pixels. It also overwrites
     * mCanvasWidth and mCanvasHeight with the saved values, which the initView post and
     * frescoLoadImg compare against.
     */
    @Override
    public int[] getCanvasInfo() {

        // Reads the size saved by the initView post; DEFAULT_WIDTH comes back when nothing was
        // saved.
        mCanvasWidth = SPUtils.getInt("SCREEN_WIDTH_1", DEFAULT_WIDTH);
        mCanvasHeight = SPUtils.getInt("SCREEN_HEIGHT_1", DEFAULT_WIDTH);
        Utils.myLog("从 sputils 获取屏幕宽高 w： " + mCanvasWidth + " h: " + mCanvasHeight);
        int[] canvasInfo = new int[2];
        // Fallback order when nothing is saved: the teacher canvas view, then the raw screen. If
        // the teacher canvas is null, the marker values [1, 1] are returned.
        if (mCanvasWidth == DEFAULT_WIDTH) {//没有保存过的情况
            // 取画布控件的宽高
            if (mDrawCanvasTeacher != null) {
                // The larger and smaller of the view's sides are used, so the result is
                // landscape-ordered whatever orientation was measured.
                int canvasWidth = Math.max(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
                int canvasHeight = Math.min(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
                Utils.myLog("从 sputils 获取屏幕宽高=1 获取控件w： " + canvasWidth + " h: " + canvasHeight);
                // A zero width means the canvas has not been laid out yet. Example: with a
                // 1080×2340 screen this returns [2340, 1080].
                if (canvasWidth == 0) {
                    //取屏幕宽高
                    canvasWidth = Math.max(screenHeight, screenWidth);
                    canvasHeight = Math.min(screenHeight, screenWidth);
                    Utils.myLog("获取控件宽高=0 屏幕w： " + canvasWidth + " h: " + canvasHeight);
                }
                canvasInfo[0] = canvasWidth;
                canvasInfo[1] = canvasHeight;
                return canvasInfo;
            }
        }
        canvasInfo[0] = mCanvasWidth;
        canvasInfo[1] = mCanvasHeight;
        return canvasInfo;
    }

    /**
     * Replays saved strokes on both layers at the given scale ratio.
     */
    @Override
    public void setCanvasHistory(float ratio, List<HistoryBean> teacherHistory, List<HistoryBean> studentHistory) {
        mDrawCanvasStudent.setRatio(ratio);
        mDrawCanvasTeacher.setRatio(ratio);
        // Painting stays off until the student canvas calls addAllHistroyDone, so live input
        // cannot mix into the replay.
        mDrawCanvasStudent.setCanPaint(false);
        addAllHistory(studentHistory, "student");
        addAllHistory(teacherHistory, "teacher");
    }

    /**
     * Shows or hides the new-style WebView courseware background.
     */
    @Override
    public void setBgWebView(final BgImgInfo bgImgInfo) {
        // A null info hides the courseware and leaves the image background untouched.
        if (bgImgInfo == null) {//为null时隐藏课件
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWvBg.setVisibility(View.GONE);
                }
            });
            return;
        }
        // The remove flag clears the image background and leaves the WebView as it is.
        if (bgImgInfo.isRemoveBg()) {
            removeBgSdv();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once serverResponse has supplied a canvas size, the WebView is fixed to that
                    // size and centered, so the page lines up with the drawing layers.
                    if (newCanvasWidth != 0 && newCanvasHeight != 0) {
                        //固定宽高
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newCanvasWidth, newCanvasHeight);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mWvBg.setLayoutParams(layoutParams);
                    }
                    mWvBg.setVisibility(View.VISIBLE);
                    mBgSdv.setVisibility(View.GONE);
                    // For background type 1 the image path runs as well, and setBgImage makes
                    // mBgSdv visible again after it was hidden above.
                    if (bgImgInfo.getBgImgBean().getType() == 1) {
                        setBgImage(bgImgInfo);
                    }
                }
            });
        }
    }

    /**
     * Configures the courseware WebView, installs the page-load hook that reports the size and
     * flushes queued messages, and loads the courseware page chosen by the debug build flag.
     */
    private void initWebView() {
        WebSettings settings = mWvBg.getSettings();
        int version = Build.VERSION.SDK_INT;
        // web页面处理
        //让webview能够执行javascript
        settings.setJavaScriptEnabled(true);
        // postMessage calls from page script reach JsCallNative through this name.
        mWvBg.addJavascriptInterface(new JsCallNative(), "jsCallNative");

        // webView从5.0开始默认不允许混合模式,https中不能加载http资源,需要设置开启。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources, which WebView blocks by default from
            // Lollipop on.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //媒体播放不需要用户手势，js触发即可播放
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Caching is turned off so every load fetches the courseware afresh, while DOM storage
        // stays on for the page's own scripts.
        settings.setSaveFormData(false);
        // 缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        settings.setAppCacheEnabled(false);// 关闭webview中缓存
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(true);
        // Wide viewport with overview mode fits the page width to the view.
        settings.setUseWideViewPort(true);//webview的预览模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//webview自适应屏幕
        settings.setLoadWithOverviewMode(true);//webview的预览模式
        settings.setSavePassword(false);
        //去掉滚动条
        mWvBg.setHorizontalScrollBarEnabled(false);
        mWvBg.setVerticalScrollBarEnabled(false);
        // 白板客户端的一些事件
        mWvBg.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Marks the page ready, reports the canvas size to the page's getScreen function, then
            // replays the messages queued by postMessage.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isPageFinished = true;
                // In multi-window mode the pixel size is trimmed to 4:3 based on the shorter side.
                // Example: 1600×900 becomes 1200×900, and 900×1600 becomes 900×1200.
                if (multiWindowStatus) {
                    int canvasWidth = mWvBg.getWidth();
                    int canvasHeight = mWvBg.getHeight();
                    if (canvasWidth > 0 && canvasHeight > 0) {
                        if (canvasWidth > canvasHeight) {
                            canvasWidth = canvasHeight * 4 / 3;
                        } else {
                            canvasHeight = canvasWidth * 4 / 3;
                        }
                        String result = "{w:" + canvasWidth + ",h:" + canvasHeight + "}";
                        postWidthHeight(result);
                    }
                } else {
                    int width = getResources().getDisplayMetrics().widthPixels;
                    int height = getResources().getDisplayMetrics().heightPixels;
                    int max = Math.max(width, height);
                    // Otherwise the WebView size is sent in dp. Either branch sends nothing when
                    // the WebView has no size yet.
                    int canvasWidthPx = mWvBg.getWidth();
                    int canvasHeightPx = mWvBg.getHeight();
                    if (canvasWidthPx > 0 && canvasHeightPx > 0) {
                        int canvasWidthDp = (int) LibCalcUtil.dx2dp(WhiteBoardActivity.this, canvasWidthPx);
                        int canvasHeightDp = (int) LibCalcUtil.dx2dp(WhiteBoardActivity.this, canvasHeightPx);
                        String result = "{w:" + canvasWidthDp + ",h:" + canvasHeightDp + "}";
                        postWidthHeight(result);
                    }
                }
                // remove(0) takes the oldest entry, so queued messages reach the page in arrival
                // order.
                while (!courseMessageBeanStack.empty()) {
                    H5CourseMessageBean pop = courseMessageBeanStack.remove(0);
                    postMessage(pop);
                }
            }
        });
        if (PhoneUtils.isApkInDebug(mContext)) {
            mWvBg.loadUrl("http://wb.test.example/courseware/");
        } else {
            mWvBg.loadUrl("http://wb.example/courseware/");
        }
    }

    /**
     * Delivers one courseware message to the page's postMessage function, or queues it until the
     * page has finished loading.
     */
    @Override
    public void postMessage(final H5CourseMessageBean obj) {
        // Until onPageFinished sets the flag, messages are only stored; no script is run.
        if (!isPageFinished) {
            courseMessageBeanStack.push(obj);
            return;
        }
        if (mWvBg != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWvBg.setVisibility(View.VISIBLE);
                    String result;
                    // For "send.notice" the result's own string form is sent; every other key
                    // sends the whole bean serialized by Gson. Either way the text is placed
                    // directly inside the call, so it must be a valid script expression.
                    if ("send.notice".equals(obj.getKey())) {
                        result = obj.getResult().toString();
                    } else {
                        result = new Gson().toJson(obj);
                    }
                    // evaluateJavascript exists from KitKat on; older versions run the same call
                    // through a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWvBg.evaluateJavascript("javascript:postMessage(" + result + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Utils.myLog("haha", "onReceiveValue: ----------------------->" + value);
                            }
                        });
                    } else {
                        mWvBg.loadUrl("javascript:postMessage(" + result + ")");
                    }
                }
            });
        }
    }

    /**
     * Passes a size literal such as {w:1200,h:900} to the page's getScreen function, using the
     * same two script paths as postMessage.
     */
    private void postWidthHeight(final String result) {
        if (mWvBg != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWvBg.evaluateJavascript("javascript:getScreen(" + result + ")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    } else {
                        mWvBg.loadUrl("javascript:getScreen(" + result + ")");
                    }
                }
            });
        }
    }

    /**
     * Applies an image background in one of three ways: remove it, leave it unchanged, or load it.
     */
    @Override
    public void setBgImage(final BgImgInfo bgImgInfo) {

        if (bgImgInfo.isRemoveBg()) {
            removeBgSdv();
        } else if (bgImgInfo.isDoNothing()) {//不做任何修改
        } else {
            SlidesBean.PagesBean.BgImgBean bgImgBean = bgImgInfo.getBgImgBean();
            // Width and height of -1 mean the background's size is not known yet. The image is
            // loaded into a 1×1 centered view only to measure it, and the measured size is saved
            // through the presenter.
            if (bgImgBean.getWidth() == -1 && bgImgBean.getHeight() == -1) {//需要先初始化imageInfo的值
                String finalSrc = selectImageUrl(bgImgInfo.getImageInfo().getImageUri());
                Utils.myLog("fresco begin no size");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBgSdv.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1, 1);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mBgSdv.setLayoutParams(params);
                        frescoLoadImgWidthSpecialWidthAndHeight(finalSrc, bgImgInfo);
                    }
                });
            } else {
                // Converts the remote geometry to local pixels by dividing by the ratio. Example:
                // a 1600 wide image at x 200 with ratio 2 becomes 800 wide at x 100.
                final ImageInfo imageInfo = bgImgInfo.getImageInfo();
                int bgRotate = bgImgBean.getRotate();
                imageInfo.setImageRotate(bgRotate);
                imageInfo.setImageHeight((int) (bgImgBean.getHeight() / bgImgInfo.getRatio()));
                imageInfo.setImageWidth((int) (bgImgBean.getWidth() / bgImgInfo.getRatio()));
                Utils.myLog("旋转 " + bgRotate + " 移动 x " + bgImgBean.getX() + " y " + bgImgBean.getY());
                imageInfo.setX((int) (bgImgBean.getX() / bgImgInfo.getRatio()));
                imageInfo.setY((int) (bgImgBean.getY() / bgImgInfo.getRatio()));
                // The converted info is saved on the presenter before loading starts.
                mPresenter.saveImageInfo(imageInfo);
                final String imageUri = selectImageUrl(imageInfo.getImageUri());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Uses the same layout params as the drawing canvases when serverResponse
                        // has created them, so image and strokes share one frame.
                        mBgSdv.setVisibility(View.VISIBLE);//因为bgSDV在某些情况下会隐藏，在这里必须显示出来，否则不显示
                        if (mDrawCanvasStudent != null) {
                            if (mLayoutParams != null) {//保持与画白板的控件的宽高大小一致
                                mBgSdv.setLayoutParams(mLayoutParams);
                            }
                            frescoLoadImg(imageUri, imageInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * 加载背景图片，加载完成后设置图片的旋转和缩放
     */
    private void frescoLoadImg(String imageUri, final ImageInfo imageInfo) {
        // Loads the background into mBgSdv. When the load completes, the rotation and the scale
        // relative to the canvas are applied.
        FrescoBuilder builder = new FrescoBuilder(mBgSdv, imageUri)
                .setControllerListener(new FrescoBuilder.MyListener() {
                    @Override
                    public void complete(com.facebook.imagepipeline.image.ImageInfo imageInfo1) {
                        // The view is reset and given the decoded size before the new transform is
                        // applied.
                        mBgSdv.reset();
                        int realWidth = imageInfo1.getWidth();
                        int realHeight = imageInfo1.getHeight();
                        mBgSdv.setViewInfo(realWidth, realHeight);
                        if (mDrawCanvasStudent != null) {
                            int canvasWidth = mDrawCanvasStudent.getViewWidth();
                            int canvasHeight = mDrawCanvasStudent.getViewHeight();
                            // If the student canvas still has the height stored in mCanvasHeight,
                            // the size from serverResponse is used instead of the view's current
                            // size.
                            if (canvasHeight == mCanvasHeight) {
                                canvasWidth = newCanvasWidth;
                                canvasHeight = newCanvasHeight;
                            }
                            // Scale is the image's local size over the canvas size. Example: an
                            // 800×450 image on a 1600×900 canvas gives 0.5 in both directions.
                            float scaleMaxDirectionX = imageInfo.getImageWidth() * 1.0f / canvasWidth;
                            float scaleMaxDirectionY = imageInfo.getImageHeight() * 1.0f / canvasHeight;

                            Utils.myLog("fresco 下载图片成功 图片宽高 " + imageInfo.getImageWidth() + " " + imageInfo.getImageHeight() + " 屏幕宽高 " + mDrawCanvasStudent.getViewWidth() + " " + mDrawCanvasStudent.getViewHeight());
                            mBgSdv.setRealWidthAndHeight(imageInfo.getImageWidth(), imageInfo.getImageHeight());
                            // false marks this as a new background rather than a resize; the
                            // rotation, scales and offset go to mBgSdv on the UI thread.
                            rotateOrScale(false, new RotateOrScale(imageInfo.getImageRotate(), scaleMaxDirectionX, scaleMaxDirectionY, imageInfo.getX(), imageInfo.getY()));
                            Utils.myLog("setBgImage " + "下载图片成功 图片宽高：" + realWidth + " - " + realHeight + " mDrawCanvasStudent宽高：" + canvasWidth + " - " + canvasHeight +
                                    " imageInfo1(图片在手机上显示的真实宽高)宽高：" + imageInfo.getImageWidth() + " - " +
                                    imageInfo.getImageHeight() + " 缩放比例：" + scaleMaxDirectionX + " - " + scaleMaxDirectionY);
                        }
                    }

                    @Override
                    public void retry() {
                        showToast(getResources().getString(R.string.retry_load_img));
                    }

                    @Override
                    public void failed(String msg, ExceptionInfo exceptionInfo) {
                        showToast(msg);
                    }

                    @Override
                    public void retryTime(int time) {
                        Map<String, Long> map = new HashMap<String, Long>();
                        map.put("img_download_fail", (long) time);
                    }
                });
        builder.build();
    }

    /**
     * 背景图宽高未知时先加载图片，计算并保存图片宽高
     */
    private void frescoLoadImgWidthSpecialWidthAndHeight(String imageUri, final BgImgInfo bgImgInfo) {
        // Loads an image whose size is unknown just to measure it, then saves a size that fits the
        // remote dimensions without ever being enlarged.
        FrescoBuilder builder = new FrescoBuilder(mBgSdv, imageUri)
                .setControllerListener(new FrescoBuilder.MyListener() {
                    @Override
                    public void complete(com.facebook.imagepipeline.image.ImageInfo imageInfo1) {
                        Utils.myLog("fresco 下载图片成功 宽高-1 ");
                        int realWidth = imageInfo1.getWidth();
                        int realHeight = imageInfo1.getHeight();
                        // The larger of the two ratios decides, so both sides fit inside the
                        // remote size. Example: 3000×2000 decoded for a 1500×1000 remote gives 2,
                        // so the result is 1500×1000.
                        float currentScale = Math.max(realWidth * 1.0f / bgImgInfo.getRemoteWidth(), realHeight * 1.0f / bgImgInfo.getRemoteHeight());//防止出现比例小于1的情况
                        // Never enlarges: 800×600 decoded for a 1600×1200 remote gives 0.5, which
                        // is raised to 1, so the size stays 800×600.
                        if (currentScale < 1) {
                            currentScale = 1;
                        }
                        int bitmapBaseAllByWidthAndHeightCurrentWidth = (int) (realWidth / currentScale);
                        int bitmapBaseAllByWidthAndHeightCurrentHeight = (int) (realHeight / currentScale);
                        // Each side is at least 1. A zero remote size makes the ratio infinite,
                        // which would otherwise give 0.
                        if (bitmapBaseAllByWidthAndHeightCurrentWidth <= 0) {
                            bitmapBaseAllByWidthAndHeightCurrentWidth = 1;
                        }
                        if (bitmapBaseAllByWidthAndHeightCurrentHeight <= 0) {
                            bitmapBaseAllByWidthAndHeightCurrentHeight = 1;
                        }
                        int[] currentWH = new int[]{
                                bitmapBaseAllByWidthAndHeightCurrentWidth, bitmapBaseAllByWidthAndHeightCurrentHeight
                        };
                        // The presenter receives the size as [width, height].
                        mPresenter.saveBgImgBeanWidthAndHeight(currentWH);
                        Utils.myLog("setBgImage " + "宽高-1 下载图片成功 图片宽高：" + realWidth + " - " + realHeight + " ratio：" + currentScale +
                                " 最终计算后的图片宽高：" + bitmapBaseAllByWidthAndHeightCurrentWidth + " - " +
                                bitmapBaseAllByWidthAndHeightCurrentHeight);
                    }

                    @Override
                    public void retry() {
                        showToast(getResources().getString(R.string.retry_load_img));
                    }

                    @Override
                    public void failed(String msg, ExceptionInfo exceptionInfo) {
                        showToast(msg);
                    }

                    @Override
                    public void retryTime(int time) {
                        Map<String, Long> map = new HashMap<String, Long>();
                        map.put("img_download_fail", (long) time);
                    }
                });
        builder.build();
    }

    /**
     * Rewrites the image URL through FrescoBuilder.getChangeIpUrl when the stored user's per-token
     * proxy preference is on; with no stored user, or the preference off, the URL is returned
     * unchanged.
     */
    private String selectImageUrl(String imageUri) {
        UserInfo userInfo1 = new Select().from(UserInfo.class).querySingle();
        if (userInfo1 != null && SPUtils.getBoolean(SpKeyConstant.getCoursepProxyKey(userInfo1.token), false)) {
            imageUri = FrescoBuilder.getChangeIpUrl(imageUri);
        }
        return imageUri;
    }

    /**
     * Forwards the room state to the state view on the UI thread.
     */
    @Override
    public void setRoomState(final WhiteBoardState status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStateView.setState(status);
            }
        });
    }

    @Override
    public void showMyToast(final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(tip);
            }
        });

    }

    /**
     * 显示或隐藏网络状况不佳的提示
     */
    @Override
    public void setInternetState(final boolean visibility) {
        // Shows or hides the fixed poor-network banner on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!visibility) {
                    mInternetState.setVisibility(View.GONE);
                } else {
                    mInternetState.setVisibility(View.VISIBLE);
                    mInternetState.setText("当前网络状况不佳");
                }
            }
        });
    }

    /**
     * Lets the presenter see whether the screen is paused or exiting.
     */
    @Override
    public boolean isQuit() {
        return mIsQuit;
    }

    /**
     * Applies rotation, scale and offset to the background on the UI thread; isResizeBg is passed
     * through unchanged.
     */
    @Override
    public void rotateOrScale(final boolean isResizeBg, final RotateOrScale rotateOrScale) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setImgInfo(isResizeBg, rotateOrScale);
            }
        });
    }

    /**
     * Applies clean, undo or redo to the layer named by userType. Other actions leave the canvas
     * unchanged, but every action is recorded in the presenter's history.
     */
    @Override
    public void onRemoteSpecialDraw(String action, String userType) {
        // The true argument is passed on all three operations. Local toolbar actions also come
        // through here after onSpecialDraw has sent them.
        if (action.equals("clean.canvas")) {
            getDrawView(userType).clean(true);
        } else if (action.equals("undo.canvas")) {
            getDrawView(userType).undo(true);
        } else if (action.equals("redo.canvas")) {
            getDrawView(userType).redo(true);
        }
        mPresenter.specialDrawAddHistory(action, userType);
    }

    /**
     * Tags the student canvas with the current page id.
     */
    @Override
    public void setCanvasPageUID(String pageUID) {
        mDrawCanvasStudent.setCurrentPageUid(pageUID);
    }

    /**
     * Takes the canvas size from the first page response only; once mLayoutParams exists, later
     * calls do nothing here.
     */
    @Override
    public void serverResponse(final ModelPageChange modelPageChange) {
        //获取参数设置控件的宽高，只在第一次时设置
        if (mLayoutParams == null) {
            // Both canvases and the pointer layer get one set of centered params.
            // ServerResponseEvent is posted only after they are set, so
            // handleEvent(ServerResponseEvent) works with canvases that have their final size.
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
                    //两个画布的宽高设置完成之后才进行画布的绘制
                    EventBus.getDefault().post(new ServerResponseEvent(modelPageChange));
                }
            });
        }
    }

    /**
     * Runs on an EventBus worker thread. It gives both canvases their real size, sets the page id,
     * then loads the background and history.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(ServerResponseEvent serverResponseEvent) {
        //设置画布的真实宽高并回显页面
        mDrawCanvasStudent.setRealSize(newCanvasWidth, newCanvasHeight);
        mDrawCanvasTeacher.setRealSize(newCanvasWidth, newCanvasHeight);
        ModelPageChange modelPageChange = serverResponseEvent.getModelPageChange();
        setCanvasPageUID(modelPageChange.getPageUID());
        BgImgInfo bgImgInfo = modelPageChange.getBgImgInfo();
        // New courseware goes to the WebView path and older pages go straight to the image path;
        // setBgWebView may still call setBgImage for background type 1.
        if (modelPageChange.isNewCourseWare()) {//新课件
            Utils.myLog("handleEvent/新课件显示");
            setBgWebView(bgImgInfo);
        } else {
            Utils.myLog("handleEvent/旧课件显示");
            setBgImage(bgImgInfo);
        }
        // History is replayed at the ratio carried by the background info.
        setCanvasHistory(bgImgInfo.getRatio(), modelPageChange.getTeacherHistory(), modelPageChange.getStudengHistory());
    }

    /**
     * Replays a remote stroke event on the layer named by userType. The action names are compared
     * case-insensitively, and other actions are ignored.
     */
    @Override
    public void mouseAction(String action, StyleBean style, String userType, boolean isDrawEnd, float x, float y, String uiid) {
        // The style must be set before the down event so the new stroke uses it; the up event
        // closes the stroke under uiid.
        if (action.equalsIgnoreCase("mousedown.canvas")) {
            getDrawView(userType).setStyle(style);
            getDrawView(userType).setCanvasDown(true, x, y);
        }

        if (action.equalsIgnoreCase("mousemove.draw")) {
            getDrawView(userType).setCanvasMove(true, x, y);
        }

        if (action.equalsIgnoreCase("mouseup.canvas")) {
            getDrawView(userType).setCanvasUp(true, x, y, uiid);
        }
    }

    /**
     * Switches recording when the voice channel comes up, but only after the class has started.
     */
    @Override
    public void setVoiceInitSuc(String channel, CourseInfo courseInfo) {
        //未开始上课时不执行
        if (!mPresenter.isStartClass()) {
            return;
        }
        // For "agora" an InterceptionEvent is posted and recording starts; any other channel stops
        // it.
        if (channel.equalsIgnoreCase("agora")) {
            EventBus.getDefault().post(new InterceptionEvent());
            startAgoraRecord(courseInfo);
        } else {
            stopAgoraRecord(courseInfo);
        }

    }

    /**
     * Same stop sequence as in autoUploadRecordVoice, keyed by the course's lesson token.
     */
    private void stopAgoraRecord(CourseInfo courseInfo) {
        LibUtils.myLog("//---close agora record setpe1---//");
        EventBus.getDefault().post(new Mp3StartResultEvent("mp3", "stop", courseInfo.getLesson_token()));
        // No stored timestamp under the token (0) means the presenter must build the audio data
        // itself.
        if (SPUtils.getLong(courseInfo.getLesson_token(), 0) == 0) {
            LibUtils.myLog("//---record tecent audio data---//");
            mPresenter.makeAudioData();
        }
    }

    /**
     * Starts recording under a file name built from the lesson token and the current time in
     * milliseconds.
     */
    private void startAgoraRecord(CourseInfo courseInfo) {
        LibUtils.myLog("切换成声网，开始录音");
        String currentTimeMillis = courseInfo.getLesson_token() + "_" + System.currentTimeMillis();
        //开启声网录制
        Mp3StartResultEvent resultEvent = new Mp3StartResultEvent("mp3", currentTimeMillis);
        EventBus.getDefault().post(resultEvent);
        LibUtils.myLog("//---agora setp1 agora course file name---//: " + currentTimeMillis);
    }

    /**
     * Main-thread dispatcher for the toasts, chat updates, dialogs and toolbar icons that the
     * presenter and canvases request by type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TencentEnterRoom tencentEnterRoom) {
        switch (tencentEnterRoom.type) {
            case Constants.SHOW_TOAST:
                showToast(tencentEnterRoom.msg);
                break;
            case Constants.SHOW_TOAST_THEN_FINISH:
                showToast(tencentEnterRoom.msg);
                finish();
                break;
            case Constants.REFRESH_CHAT_MSG:
                refreshChat(tencentEnterRoom.getChatsBean());
                break;
            case Constants.REFRESH_CHAT_MSG_LIST:
                refreshChats(tencentEnterRoom.getChatList());
                break;
            // The no-permission dialog is shown only the first time this event arrives.
            case Constants.SHOW_DIALOG_NO_PERMISSION:
                if (!mShowNoPermission) {
                    showMyDialog(2);
                    mShowNoPermission = true;
                }
                break;
            // Comes from the student canvas's undoRedoState callback in initView.
            case Constants.UNDO_REDO_STATE:
                //撤销、重做按钮的亮或者灭
                mToolbar.changeUndoRedoIcon(tencentEnterRoom.isUndoEnable(), tencentEnterRoom.isRedoEnable());
                break;
            // Type 14 brings up the small color bar.
            case 14:
                initLittleColorBar();
                break;
            default:
                break;
        }
    }

    /**
     * Finds the small color bar on first use, then gives it the toolbar background, makes it
     * visible and hands it the fragment manager.
     */
    private void initLittleColorBar() {
        if (mLittleColorBar == null) {
            mLittleColorBar = (ColorBar) findViewById(R.id.littleColorBar);
        }

        mLittleColorBar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        mLittleColorBar.setVisibility(View.VISIBLE);
        mLittleColorBar.setSupportManager(getSupportFragmentManager());
    }

    /**
     * POSTING mode runs on the thread that posted the event, so this relies on the toolbar posting
     * from the UI thread, since it animates views.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(ToolbarEvent toolbarEvent) {
        switch (toolbarEvent.getType()) {
            // Tool choices set the student canvas tool and close the shape bar.
            case ToolbarEvent.PENCEL:
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.pencil.toString());
                showShapeBar(false);
                break;
            case ToolbarEvent.MARKPEN:
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.markpen.toString());
                showShapeBar(false);
                break;
            case ToolbarEvent.ERAZER:
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.eraser.toString());
                showShapeBar(false);
                break;
            // The color is applied to both the toolbar pen icon and the student canvas.
            case ToolbarEvent.COLOR:
                int color = toolbarEvent.getColor().getColor();
                mToolbar.setPanColor(color);
                mDrawCanvasStudent.setColor(true, color);
                showShapeBar(false);
                break;
            // UNDO and REDO are dropped while the teacher has the board off. Otherwise they are
            // sent to the server and applied locally, the same as a clear.
            case ToolbarEvent.UNDO:
                if (mNotWithdraw) {
                    return;
                } else {
                    onSpecialDraw("undo.canvas", "student");
                    onRemoteSpecialDraw("undo.canvas", "student");
                }
                break;
            case ToolbarEvent.REDO:
                if (mNotWithdraw) {
                    return;
                } else {
                    onSpecialDraw("redo.canvas", "student");
                    onRemoteSpecialDraw("redo.canvas", "student");
                }
                break;
            // The fullscreen toggle first closes any open bar, then hides the tools.
            case ToolbarEvent.FIT_TO_SCREEN:
                showOrHideTools();
                break;
            // Toggles the shape bar, closing the color bar first. The tap is dropped while the
            // color bar is still animating.
            case ToolbarEvent.CHOOSE_SHAPE:

                if (mIsColorBarShowing) {
                    if (mColorBarValueAnimator != null && mColorBarValueAnimator.isRunning()) {
                        return;
                    }
                    showColorBar(false);
                }
                showShapeBar(!mIsShapeBarShowing);
                break;
            // Choosing a shape closes both bars, shows the shape on the toolbar button and sets
            // the matching canvas tool.
            case ToolbarEvent.RECTANGLE:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(toolbarEvent.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.rectangle.toString());

                break;
            case ToolbarEvent.CIRCLE:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(toolbarEvent.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.circle.toString());
                break;
            case ToolbarEvent.LINE:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(toolbarEvent.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.line.toString());
                break;
            case ToolbarEvent.DASH:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(toolbarEvent.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.dashedline.toString());
                break;
            // Clearing asks for confirmation first, through dialog type 1.
            case ToolbarEvent.CLEAN:
                showMyDialog(1);
                break;
            // Mirror of CHOOSE_SHAPE: the color bar toggles after the shape bar is closed.
            case ToolbarEvent.CHOOSE_COLOR:
                if (mIsShapeBarShowing) {
                    if (mShapeBarValueAnimator != null && mShapeBarValueAnimator.isRunning()) {
                        return;
                    }
                    showShapeBar(false);
                }
                showColorBar(!mIsColorBarShowing);
                break;
            default:
                break;
        }
    }

    /**
     * Enters fullscreen. An open bar must finish sliding away first, so fitToScreen(true) is
     * chained through the bar's listener; with no bar open it runs directly.
     */
    private void showOrHideTools() {
        if (mIsShapeBarShowing) {
            if (mShapeBarValueAnimator == null || !mShapeBarValueAnimator.isRunning()) {
                showShapeBar(false);
            }
            // The cached listener re-checks when the animation ends and keeps hiding until the bar
            // is down, then enters fullscreen.
            mShapeBarValueAnimator.addListener(getShapeBarListener());
        } else if (mIsColorBarShowing) {
            if (mColorBarValueAnimator == null || !mColorBarValueAnimator.isRunning()) {
                showColorBar(false);
            }
            mColorBarValueAnimator.addListener(getColorBarListener());
        } else {
            fitToScreen(true);
        }
    }

    /**
     * Stops the background status loop, reports killProcess when the app was backgrounded without
     * a confirmed exit, then releases the presenter, canvases, EventBus registration and layout
     * listener.
     */
    @Override
    protected void onDestroy() {
        // Dropping MyHandler's pending message ends the five-minute backgroundStart loop.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        // A screen that was sent to the background and then destroyed without the exit dialog is
        // reported as killProcess for non-parents.
        if (!quitStatus && backgroundStatus) {
            if (!mIsParent) {
                mPresenter.uploadCourseStatus("killProcess", mPresenter.getLesstonToken(), userName);
            }
        }
        mPresenter.stopScreenCapture();
        super.onDestroy();
        Utils.myLog("//--- start quit onDestroy ---//");
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        //销毁drawCanvas
        mDrawCanvasTeacher.destroyCanvas();
        mDrawCanvasStudent.destroyCanvas();

        EventBus.getDefault().unregister(this);//避免可能出现的内存泄露点
        // The listener removal method was renamed in Jelly Bean; the older name is used below that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
        removeSoftKeyboardChangedListener(mSoftKeyboardListener);

    }

    /**
     * Clears the background status loop, tells the presenter about resume and multi-window mode,
     * and reloads the page if the screen was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cancels the pending backgroundStart upload that onStop scheduled.
        if (myHandler != null) {
            myHandler.removeMessages(0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Utils.myLog("是否是分屏模式:" + isInMultiWindowMode());
            mPresenter.updateMultiWindowStatus(multiWindowStatus);
        }

        // The presenter stops treating the screen as quitting now that it is in the foreground
        // again.
        mIsQuit = false;
        if (mPresenter != null) {
            mPresenter.onResume();
        }

        // After a pause the canvases may be stale, so the page is fetched again.
        if (isPaused) {
            isPaused = false;
            resetScreen();
        }
        // Reports backgroundEnd once per return from the background, then clears the flag that
        // onDestroy checks.
        if (backgroundStatus) {
            if (!mIsParent) {
                mPresenter.uploadCourseStatus("backgroundEnd", mPresenter.getLesstonToken(), userName);
            }
            backgroundStatus = false;
        }
    }

    /**
     * Asks the server for the current page 300 ms later through mHandler.
     */
    private void resetScreen() {//滞后300ms 再重新拉取师生画布的PPT page
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.emitServerRequest();
                }
            }, 300);
        }
    }

    /**
     * Marks the screen as quitting for the presenter, and sets isPaused so that the next onResume
     * reloads the page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsQuit = true;
        Utils.myLog("onpause");
        mPresenter.onPause();
        isPaused = true;
    }

    /**
     * 根据类型来获取绘画的 view
     */
    private DrawCavans getDrawView(String playerType) {
        if (playerType.equals("student")) {
            return mDrawCanvasStudent;
        } else {
            return mDrawCanvasTeacher;
        }
    }

    /**
     * 操作白板
     */
    private void onSpecialDraw(String action, String userType) {
        // Only sends the action to the server; the local canvas is changed separately through
        // onRemoteSpecialDraw.
        SpecialAction specialAction = new SpecialAction();
        specialAction.setUserType(userType);
        mPresenter.emitSpecialDraw(action, specialAction);
    }

    /**
     * Clears the image background by shrinking the view to 1×1 and giving it an empty image URI,
     * on the UI thread.
     */
    private void removeBgSdv() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBgSdv.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                mBgSdv.setImageURI("");
            }
        });
    }

    /**
     * Hands the history list to the layer named by userType.
     */
    private void addAllHistory(List<HistoryBean> datas, String userType) {
        getDrawView(userType).addAllHistory(datas);
    }

    /**
     * Keeps the screen landscape even if the system reports another orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation is overwritten before super, so the base handling sees landscape.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Utils.myLog("onConfigurationChanged " + newConfig.orientation);
    }

    /**
     * One cached listener is reused so that repeated chaining attaches the same object.
     * showShapeBar clears listeners on the animator it returns, so this must be added after that
     * call.
     */
    private Animator.AnimatorListener getShapeBarListener() {
        if (mShapeBarListener == null) {
            mShapeBarListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The bar is still marked showing when the earlier hide was skipped because an
                    // animation was running. The hide starts now and the listener chains itself
                    // again, and fullscreen is entered once the bar is down.
                    if (mIsShapeBarShowing) {
                        mShapeBarValueAnimator = showShapeBar(false);
                        mShapeBarValueAnimator.addListener(getShapeBarListener());
                    } else {
                        fitToScreen(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        }
        return mShapeBarListener;
    }

    /**
     * Color-bar twin of getShapeBarListener.
     */
    private Animator.AnimatorListener getColorBarListener(){
        if(mColorBarListener == null){
            mColorBarListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mIsColorBarShowing) {
                        mColorBarValueAnimator = showColorBar(false);
                        // showColorBar returns null when the screen has no small color bar, which
                        // ends the chain.
                        if (mColorBarValueAnimator == null) {
                            return;
                        }
                        mColorBarValueAnimator.addListener(getColorBarListener());
                    } else {
                        fitToScreen(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
        }
        return mColorBarListener;
    }

    /**
     * Slides the shape bar up into view or down out of it, with a matching fade. It returns the
     * animator so callers can chain listeners on it.
     */
    private ValueAnimator showShapeBar(boolean show){
        // A 0 means not measured yet; the size is captured on the first call after layout.
        if(mShapeBarTop == 0){
            mShapeBarTop = mShapeBar.getTop();
        }
        if(mShapeBarHeight == 0){
            mShapeBarHeight = mShapeBar.getHeight();
        }
        // Nothing new starts while the bar is already in the requested state or still moving; the
        // existing animator is returned. Callers check mIsShapeBarShowing to see whether their
        // request took effect.
        if (mShapeBarValueAnimator != null && (mIsShapeBarShowing == show || mShapeBarValueAnimator.isRunning())) {
            return mShapeBarValueAnimator;
        }
        mIsShapeBarShowing = show;
        if(mIsShapeBarShowing){
            // Showing moves from the bar's height down to 0 while fading 0 to 1; hiding moves from
            // 0 down to the height while fading out.
            mShapeBarValueAnimator = ViewUtils.translate(0, 0, mShapeBarHeight, 0, mAnimTime, mShapeBar);
            ViewUtils.AlphaAnimation(mShapeBar, 0, 1, mAnimTime);
        }else{
            mShapeBarValueAnimator = ViewUtils.translate(0, 0, 0, mShapeBarHeight, mAnimTime, mShapeBar);
            ViewUtils.AlphaAnimation(mShapeBar, 1, 0, mAnimTime);
        }
        // Clears the listeners on the returned animator so that only the listeners a caller adds
        // afterward will fire.
        mShapeBarValueAnimator.removeAllListeners();
        return mShapeBarValueAnimator;
    }

    /**
     * Same as showShapeBar for the small color bar; it returns null when the screen has none.
     */
    private ValueAnimator showColorBar(boolean show){
        if(mLittleColorBar == null){
            return null;
        }
        if(mColorBarTop == 0){
            mColorBarTop = mLittleColorBar.getTop();
        }
        if(mColorBarHeight == 0){
            mColorBarHeight = mLittleColorBar.getHeight();
        }
        if(mColorBarValueAnimator != null && (mIsColorBarShowing == show || mColorBarValueAnimator.isRunning())){
            return mColorBarValueAnimator;
        }
        mIsColorBarShowing = show;

        if(mIsColorBarShowing){
            mColorBarValueAnimator = ViewUtils.translate(0,0,mColorBarHeight, 0,mAnimTime,mLittleColorBar);
            ViewUtils.AlphaAnimation(mLittleColorBar,0,1, mAnimTime);
        }else{
            mColorBarValueAnimator = ViewUtils.translate(0,0,0, mColorBarHeight,mAnimTime,mLittleColorBar);
            ViewUtils.AlphaAnimation(mLittleColorBar,1,0, mAnimTime);
        }
        mColorBarValueAnimator.removeAllListeners();
        return mColorBarValueAnimator;
    }

    /**
     * Hides the tools and enters fullscreen (true), or restores them (false), as two chained
     * animation stages.
     */
    private void fitToScreen(boolean enable) {
        // Toggling again while any stage is running is ignored.
        if (mToolbarValueAnimator != null && mToolbarValueAnimator.isRunning()) {
            return;
        }
        // The toolbar is handed the previous stage's animator before it is replaced.
        mToolbar.setAnimator(mToolbarValueAnimator);
        // Fullscreen: the toolbar and its buttons slide down by the toolbar height, the back
        // button slides left by mQuitImgMoveX and the chat list hides. When that ends, the zoom
        // button slides up into view from its top offset.
        if (enable) {
            ValueAnimator animator = ViewUtils.translate(0, 0, 0, mToolbar.getHeight(), mAnimTime, mToolbar, mMsgBtn, mSettingBtn);
            ViewUtils.translate(0, -mQuitImgMoveX, 0, 0, mAnimTime, mBackBtn);
            // Holding the current stage here is what makes the running check above cover both
            // stages.
            mToolbarValueAnimator = animator;
            showMsgRy(false);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int toY = mZoomout.getTop();
                    mToolbarValueAnimator = ViewUtils.translate(0, 0, toY, 0, mAnimTime, mZoomout);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // Restoring: the zoom button slides down by its top offset, or 500 px if it has not
            // been laid out. When that ends, the tools slide back up and the back button returns.
            int top = mZoomout.getTop();
            mToolbarValueAnimator = ViewUtils.translate(0, 0, 0, top == 0 ? 500 : top, mAnimTime, mZoomout);
            mToolbarValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    int toY = mToolbar.getHeight();
                    mToolbarValueAnimator = ViewUtils.translate(0, 0, toY, 0, mAnimTime, mToolbar, mMsgBtn, mSettingBtn);
                    ViewUtils.translate(-mQuitImgMoveX, 0, 0, 0, mAnimTime, mBackBtn);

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

    /**
     * Slides the chat list in from the right or out to the right, by 60% of the screen width.
     */
    private ValueAnimator showMsgRy(boolean show) {
        // While a slide is running, a new request is dropped and the current animator is returned.
        if (mMsgRyValueAnimator != null && mMsgRyValueAnimator.isRunning()) {
            return mMsgRyValueAnimator;
        }

        // A request for the state already set does nothing.
        if (mIsMsgRyShowing == show) {
            return mMsgRyValueAnimator;
        }

        mIsMsgRyShowing = show;
        if (mIsMsgRyShowing) {
            // Example: a 2000 px wide screen moves the list by 1200 px.
            int width = (int) (LibUtils.getScreenWidth(this) * 0.6f);
            LibUtils.myLog("显示-mShowMsgRy.getWidth(): " + LibUtils.getScreenWidth(this) + " width:" + width);
            mMsgRyValueAnimator = ViewUtils.translate(width, 0, 0, 0, mAnimTime, mShowMsgRy);
            // Every time the list is shown, the auto-hide countdown restarts.
            autoHideMsgRy(true);
        } else {
            int width = (int) (LibUtils.getScreenWidth(this) * 0.6f);
            LibUtils.myLog("隐藏-mShowMsgRy.getWidth(): " + LibUtils.getScreenWidth(this) + " width:" + width);
            mMsgRyValueAnimator = ViewUtils.translate(0, width, 0, 0, mAnimTime, mShowMsgRy);
        }
        return mMsgRyValueAnimator;
    }

    /**
     * true (re)starts the hide countdown; false cancels a pending hide.
     */
    private void autoHideMsgRy(boolean enable) {
        if (enable) {
            if (mHideMsgRyRunnable == null) {
                mHideMsgRyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showMsgRy(false);
                    }
                };
            }
            if (mHandler != null) {
                // The pending hide is removed first, so only one hide is ever queued and each call
                // pushes it back to the full delay.
                mHandler.removeCallbacks(mHideMsgRyRunnable);
                mHandler.postDelayed(mHideMsgRyRunnable, mAutoHideMsgRyTime);
            }
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacks(mHideMsgRyRunnable);
            }
        }
    }


    /**
     * 添加软键盘状态改变的监听器
     */
    public void addSoftKeyboardChangedListener(OnSoftKeyboardStateChangedListener listener) {
        // A single slot: a new listener replaces the old one, and null is ignored.
        if (listener != null) {
            mKeyboardStateListener = listener;
        }
    }

    /**
     * 移除软键盘状态改变的监听器
     */
    public void removeSoftKeyboardChangedListener(OnSoftKeyboardStateChangedListener listener) {
        // Clears the slot whichever listener is passed, as long as it is not null.
        if (listener != null) {
            mKeyboardStateListener = null;
        }
    }

    /**
     * 软键盘显示状态改变
     */
    public interface OnSoftKeyboardStateChangedListener {
        /**
         * shown is the new keyboard state; highFromBottom is the covered height in pixels from the
         * global-layout callback.
         */
        void OnSoftKeyboardStateChanged(boolean shown, int highFromBottom);
    }

    /**
     * The listener created in initView, kept so onDestroy can pass it to
     * removeSoftKeyboardChangedListener.
     */
    private OnSoftKeyboardStateChangedListener mSoftKeyboardListener;

    /**
     * Applies the teacher's mic and board switches, with a toast only when a state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeBoardStates(DeviceConEvent deviceConEvent) {
        // An event identical to the last one (case-insensitive) is ignored. Since both fields
        // start as "on", a first all-on event changes nothing.
        if (deviceConEvent.mic.equalsIgnoreCase(mLastMic) && deviceConEvent.board.equalsIgnoreCase(mLastBoard)) {
            return;
        } else {
            mLastMic = deviceConEvent.getMic();
            mLastBoard = deviceConEvent.getBoard();
        }
        // Board off tells the student canvas the teacher has closed it and blocks undo and redo;
        // board on reverses both. Values other than on and off leave the board unchanged.
        if (deviceConEvent.getBoard().equalsIgnoreCase("off")) {
            mDrawCanvasStudent.setTeacherClose(true);
            mNotWithdraw = true;
            if (mLastBroadStates) {
                showToast(getString(R.string.broad_off));
            }
            mLastBroadStates = false;
        } else if (deviceConEvent.getBoard().equalsIgnoreCase("on")) {
            mDrawCanvasStudent.setTeacherClose(false);
            mNotWithdraw = false;
            if (mLastBroadStates == false) {
                showToast(getString(R.string.broad_on));
            }
            mLastBroadStates = true;
        }

        // mMicIsOpen is what the class type "5" toast in the settings popup reports.
        if (deviceConEvent.getMic().equalsIgnoreCase("off")) {
            mMicIsOpen = false;
            if (mLastMicStates) {
                showToast(getString(R.string.mic_off));
            }
            mLastMicStates = false;
        } else if (deviceConEvent.getMic().equalsIgnoreCase("on")) {
            mMicIsOpen = true;
            if (mLastMicStates == false) {
                showToast(getString(R.string.mic_on));
            }
            mLastMicStates = true;
        }
    }

    //暂停时长
    @Override
    public void pauseTime(int second) {
        // Shows the given second on the clock. The running timer is not stopped here.
        mSecond = second;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateWallTime();
            }
        });
    }

    /**
     * Moves the laser dot, scaling the remote position down by the ratio. Example: x 400 with
     * ratio 2 places the dot at 200.
     */
    @Override
    public void setPointXY(int x, int y, float mPointCircleRadiusRatio) {
        setLayout(mPointView, x / mPointCircleRadiusRatio, y / mPointCircleRadiusRatio);
    }

    /**
     * Shows or hides the laser dot on the UI thread.
     */
    @Override
    public void setPointGone(final boolean isgone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isgone) {
                    mPointView.setVisibility(View.GONE);
                } else {
                    mPointView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Shows the after-class feedback dialog once the class ends. It is created on first use and
     * cannot be dismissed by back or an outside tap.
     */
    @Override
    public void showAfterClassFeedbackDialog() {
        // Skips showing when the activity is already destroyed.
        if (this == null || isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFeedbackDialog == null) {
                    mFeedbackDialog = new FeedbackDialog(WhiteBoardActivity.this);
                    mFeedbackDialog.setFeedbackListener(new FeedbackDialog.FeedbackListener() {
                        @Override
                        public void onClick(final String feedbackType, final String feedbackText) {
                            // Submission and dismissal wait one second after the tap; the dismiss
                            // is skipped if the activity is finishing.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.submitCourseFeedback(feedbackType, feedbackText);
                                    if (mFeedbackDialog != null && mFeedbackDialog.isShowing() && !isFinishing()) {
                                        mFeedbackDialog.dismiss();
                                    }
                                }
                            }, 1000);

                        }
                    });
                }
                mFeedbackDialog.setCancelable(false);
                // Checked again inside the runnable because the activity may be destroyed between
                // posting and running.
                if (WhiteBoardActivity.this == null || isDestroyed()) {
                    return;
                }
                mFeedbackDialog.show();
            }
        });
    }

    /**
     * Shows the error hint text or hides it, on the UI thread.
     */
    @Override
    public void showHintError(final boolean showBoolean, final String showString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showBoolean) {
                    mTvHintError.setVisibility(View.VISIBLE);
                    mTvHintError.setText(showString);
                } else {
                    mTvHintError.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Places view at (x, y) inside its RelativeLayout parent by rewriting its margins, and makes
     * the dot visible if it was gone.
     */
    private void setLayout(final View view, final float x, final float y) {//设置绝对位置
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPointView.getVisibility() == View.GONE) {
                    mPointView.setVisibility(View.VISIBLE);
                }
                // Copied once from the view's first params; their width and height are reused for
                // every later move.
                if (mDotPointMargin == null) {
                    mDotPointMargin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
                }
                // Left and top are the target position; right and bottom are set to the position
                // plus the view's width and height.
                mDotPointMargin.setMargins((int) x, (int) y,
                        (int) (x + mDotPointMargin.width),
                        (int) (y + mDotPointMargin.height));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mDotPointMargin);
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * Leaving the foreground without a confirmed exit marks the screen as backgrounded.
     * Non-parents report backgroundStart and schedule a repeat every 5 minutes (300,000 ms).
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!quitStatus) {
            backgroundStatus = true;
            if (!mIsParent) {
                mPresenter.uploadCourseStatus("backgroundStart", mPresenter.getLesstonToken(), userName);
                myHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
            }
        }
    }

    /**
     * Static, with a weak reference, so pending five-minute messages do not keep a destroyed
     * activity in memory; it is created on the main thread and runs there.
     */
    private static class MyHandler extends Handler {

        private WeakReference<WhiteBoardActivity> weakReference;

        public MyHandler(WhiteBoardActivity activity) {
            weakReference = new WeakReference<WhiteBoardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WhiteBoardActivity whiteBoardActivity = weakReference.get();
            if (whiteBoardActivity != null) {
                switch (msg.what) {
                    // Message 0 uploads backgroundStart and schedules itself again, repeating
                    // until onResume or onDestroy removes it. It stops for parent viewers.
                    case 0://在后台时每5分钟上传一次backgroundStart
                        if (!whiteBoardActivity.mIsParent) {
                            whiteBoardActivity.mPresenter.uploadCourseStatus("backgroundStart", whiteBoardActivity.mPresenter.getLesstonToken(), whiteBoardActivity.userName);
                            sendEmptyMessageDelayed(0, 5 * 60 * 1000);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The activity itself serves as the presenter's Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returning false opts this screen out of the base class's status-bar coloring.
     */
    @Override
    protected boolean initStatusbar() {
        //白板界面不需要状态栏变色,do nothing
        return false;
    }
}
