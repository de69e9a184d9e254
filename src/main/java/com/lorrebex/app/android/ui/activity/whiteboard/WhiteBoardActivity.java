/*
 * Drives a landscape whiteboard class screen: two stacked drawing canvases (teacher and student)
 * over a background image, a sliding toolbar with shape and color pickers, a chat list and input
 * row, a mic button, a countdown clock and status views. The presenter in mPresenter feeds room
 * data through the WhiteBoardContract.View methods, often from non-UI threads, so most of those
 * methods move their work onto the UI thread with runOnUiThread or mHandler. EventBus carries
 * touch strokes, toolbar clicks, chat and room events between the widgets, this activity and the
 * presenter. A page change arrives in serverResponse, which sizes both canvases and reposts the
 * data so handleEvent can set the page id, background and stroke history in that order. Bars and
 * panels share animator fields, and most show or hide calls return early while a related animation
 * is running.
 */
package com.lorrebex.app.android.ui.activity.whiteboard;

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
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.adapter.ChatAdapter;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.event.DebugEvent;
import com.lorrebex.app.android.event.ServerResponseEvent;
import com.lorrebex.app.android.event.TencentEnterRoom;
import com.lorrebex.app.android.event.ToolbarEvent;
import com.lorrebex.app.android.event.TouchAction;
import com.lorrebex.app.android.event.WhiteBoardState;
import com.lorrebex.app.android.model.bean.DeviceConEvent;
import com.lorrebex.app.android.model.bean.ExceptionInfo;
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
import com.lorrebex.app.android.ui.activity.homepage.CourseActivity;
import com.lorrebex.app.android.utils.FrescoBuilder;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.SpKeyConstant;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ChatView;
import com.lorrebex.app.android.widget.ColorBar;
import com.lorrebex.app.android.widget.DrawCavans;
import com.lorrebex.app.android.widget.MyFresco;
import com.lorrebex.app.android.widget.MyToolBar;
import com.lorrebex.app.android.widget.ShapeToolbar;
import com.lorrebex.app.android.widget.WhiteBoardStateView;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 白板页
 */
public class WhiteBoardActivity extends BaseActivity implements
        View.OnClickListener, WhiteBoardContract.View {

    /**
     * Message codes handled by mHandler: a countdown tick, a new voice-channel label, and the
     * delayed permission help dialog.
     */
    private final static int UPDATE_WALL_TIME_TIMER_TASK = 1;
    private final static int UPDATE_CHANNEL_TEXT = 2;
    private final static int PERMISSION_TIPS = 3;
    private WhiteBoardContract.Presenter mPresenter;
    private TextView mTvTime;
    private ImageView mBackBtn;
    private EditText mMsgInputEt;
    private ChatView mSendMsgView;
    private ImageView mSendMsg;
    private DrawCavans mDrawCanvasTeacher;
    private DrawCavans mDrawCanvasStudent;
    /**
     * Remaining countdown seconds; -1 means no countdown is running, and stopTime puts it back to
     * -1.
     */
    private int mSecond = -1;
    /**
     * Read from the launch bundle's "CLASS_TYPE" entry; when it equals "5", the mic button only
     * reports the teacher-set mic state instead of asking the presenter to toggle it.
     */
    private String mClassType;
    /**
     * Set in onPause and cleared in onResume, where a true value triggers a fresh server request.
     */
    private boolean isPaused = false;
    private ImageView mMicBtn;
    private MyFresco mBgSdv;
    private String mChannelText;
    private TextView mChannelTv;
    private AlertDialog mAlertDialog;
    private TextView mInternetState;
    private WhiteBoardStateView mStateView;
    private Timer mVideoTimer;
    private VideoTimerTask mVideoTimerTask;
    /**
     * Returned by isQuit; true after the exit dialog is confirmed or while the activity is paused,
     * and false again on resume.
     */
    private boolean mIsQuit = false;
    /**
     * Reused by the global layout listener to receive the visible window frame on every layout
     * pass, so no new Rect is made per pass.
     */
    private Rect mRect = new Rect();
    /**
     * Screen size captured once in onCreate; the keyboard check and the canvas-size fallback in
     * getCanvasInfo both use it.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    private boolean mIsDebug;
    private TextView mTvDebug;
    private StringBuilder mStringBuilder;
    /**
     * Single listener slot called when the keyboard state flips; add and remove replace this one
     * reference rather than keeping a list.
     */
    private OnSoftKeyboardStateChangedListener mKeyboardStateListener;
    private OnSoftKeyboardStateChangedListener mSoftKeyboardListener;
    private boolean mIsSoftKeyboardShowing;
    /**
     * Horizontal distance, measured after layout, that slides the back button fully off the left
     * edge in full-screen mode.
     */
    private int mQuitImgMoveX;
    private View mZoomout;
    private boolean mIsPad;
    private MyToolBar mToolbar;
    /**
     * Canvas size in pixels with width holding the longer side; DEFAULT_WIDTH (1) marks "not
     * measured yet", and the values are also kept in preferences under "SCREEN_WIDTH" and
     * "SCREEN_HEIGHT".
     */
    private int mCanvasWidth;
    private int mCanvasHeight;
    private RecyclerView mShowMsgRy;
    private boolean mIsMsgRyShowing;
    private ValueAnimator mMsgRyValueAnimator;
    private ChatAdapter mAdapter;
    /**
     * The chat list hides itself this many milliseconds (10 s) after being shown, unless
     * autoHideMsgRy(false) cancels the pending hide.
     */
    private long mAutoHideMsgRyTime = 10 * 1000;
    /**
     * Duration in milliseconds shared by every slide and fade animation here.
     */
    private long mAnimTime = 300;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    /**
     * True on small phone screens; such screens get their own layout and a separate color bar in
     * mLittleColorBar.
     */
    private boolean mIsTooSmall;
    private boolean mIsToolbarShowing;
    /**
     * Built from the first page-change canvas size and centred in the parent; once set it blocks
     * later resizes in serverResponse and is reused to size the background image.
     */
    private RelativeLayout.LayoutParams mLayoutParams;
    private View mMsgBtn;
    private ValueAnimator mToolbarValueAnimator;
    private ShapeToolbar mShapeBar;
    /**
     * Picker top and height stay 0 until layout, so they are read lazily on first use and then
     * drive the slide distances.
     */
    private int mShapeBarTop;
    private int mShapeBarHeight;
    private ValueAnimator mShapeBarValueAnimator;
    private Animator.AnimatorListener mShapeBarListener;
    private boolean mIsShapeBarShowing;
    private ColorBar mLittleColorBar;
    private boolean mIsColorBarShowing;
    private int mColorBarTop;
    private int mColorBarHeight;
    private ValueAnimator mColorBarValueAnimator;
    private Animator.AnimatorListener mColorBarListener;
    /**
     * Which action the shared dialog performs on its positive button (0 exit, 1 clear, 2
     * permission prompt, 3 permission help); read at click time, not when the listener was made.
     */
    private int mDialogType;
    /**
     * Canvas size from the latest page-change message; used as the canvases' real size and as the
     * screen size when the student canvas has not resized yet.
     */
    private int newCanvasWidth;
    private int newCanvasHeight;
    private Runnable mHideMsgRyRunnable;
    /**
     * True while the teacher has closed the board; blocks the student's undo and redo in the
     * toolbar handler.
     */
    private boolean mNotWithdraw = false;
    private boolean mMicIsOpen = false;
    /**
     * Last mic and board states, used so a toast appears only on a change; mLastMic and mLastBoard
     * both start at "on", so a first event reporting on/on is ignored entirely.
     */
    private boolean mLastMicStates = true;
    private boolean mLastBroadStates = true;
    private String mLastMic = "on";
    private String mLastBoard = "on";
    // 老师操作设备后的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeBoardStates(DeviceConEvent event){
        // Acts only when the mic or board value differs from the last one seen; e.g. two
        // successive events with board "off" and the same mic leave the second without effect.
        // Values other than "on" or "off" are still stored as the last values but change no state.
        if (!event.mic.equalsIgnoreCase(mLastMic) || !event.board.equalsIgnoreCase(mLastBoard)) {
            mLastMic = event.getMic();
            mLastBoard = event.getBoard();
            if (event.getBoard().equalsIgnoreCase("off")) {
                // Closing the board stops student drawing and undo/redo; the toast appears only on
                // an on-to-off transition, not on repeats.
                mDrawCanvasStudent.setTeacherClose(true);
                mNotWithdraw = true;
                if (mLastBroadStates) {
                    showToast(getString(R.string.broad_off));
                }
                mLastBroadStates = false;
            } else if (event.getBoard().equalsIgnoreCase("on")) {
                mDrawCanvasStudent.setTeacherClose(false);
                mNotWithdraw = false;
                if(!mLastBroadStates){
                    showToast(getString(R.string.broad_on));
                }
                mLastBroadStates = true;
            }

            // The mic state only sets mMicIsOpen and its toast; the mic button reads mMicIsOpen
            // for class type "5", and no icon changes here.
            if (event.getMic().equalsIgnoreCase("off")) {
                mMicIsOpen = false;
                if (mLastMicStates) {
                    showToast(getString(R.string.mic_off));
                }
                mLastMicStates = false;
            } else if (event.getMic().equalsIgnoreCase("on")) {
                mMicIsOpen = true;
                if(!mLastMicStates){
                    showToast(getString(R.string.mic_on));
                }
                mLastMicStates = true;
            }
        }

    }
    @Override
    public void pauseTime(int second) {
        // Sets the remaining seconds without touching the timer and redraws the clock; the redraw
        // is posted to the UI thread because callers may run on another thread.
        mSecond = second;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateWallTime();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window background and hides the status bar before any layout is chosen.
        getWindow().setBackgroundDrawable(null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered at creation so events posted during setup reach this activity; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        // parent  得到班级类型不同
        if (bundle != null && bundle.containsKey("CLASS_TYPE")) {
            mClassType = bundle.getString("CLASS_TYPE");
        }
        // Pads take the pad layout; phones take the small layout when isTooSmall holds, otherwise
        // the standard one.
        mIsPad = Utils.isPad(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Passing the longer screen side makes the check give the same answer in either
        // orientation.
        mIsTooSmall = isTooSmall(Math.max(screenHeight, screenWidth));
        Utils.myLog("\n\n\n\n---- enter room 屏幕高度 " + screenHeight
                + "---屏幕宽度 " + screenWidth
                + "---- isPad " + mIsPad
                + " --- isTooSmall " + mIsTooSmall + " ---");
        if (mIsPad) {
            setContentView(R.layout.activity_white_board_pad);
        } else {
            if (mIsTooSmall) {
                setContentView(R.layout.activity_white_board_small);
            } else {
                setContentView(R.layout.activity_white_board);
            }
        }
        // The presenter is created only after setContentView, and its device report goes out right
        // away.
        mPresenter = new WhiteBoardPresenter(this);
        mPresenter.reportDeviceInfo();
    }

    @Override
    protected boolean initStatusbar() {
        return false;
    }

    /**
     * Description : 家长版初始化
     */
    private void initParent() {
        // Parent mode: the student canvas is set to parent mode and the text box, chat view,
        // toolbar, mic, zoom and chat buttons are all hidden.
        mDrawCanvasStudent.setIsParent(true);
        mMsgInputEt.setVisibility(View.GONE);
        mSendMsgView.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);
        mMicBtn.setVisibility(View.GONE);
        mZoomout.setVisibility(View.GONE);
        mMsgBtn.setVisibility(View.GONE);
        // 家长版消息展示向右
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mShowMsgRy.getLayoutParams();
        // Moves the chat list to the bottom right with a 10-pixel bottom margin.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 0, 0, 10);
        mShowMsgRy.setLayoutParams(layoutParams);

        // The adapter is created in bindEvent; if it does not exist yet, only the layout changes
        // above apply.
        if (mAdapter != null) {
            mAdapter.setParent(true);
        }
    }


    /**
     * Description : 设置白板横屏
     */
    @Override
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void initView() {
        // Debug flag read from preferences, false when unset.
        mIsDebug = SPUtils.getBoolean(SpKeyConstant.getIsDebugInWb(), false);
        mSendMsgView = (ChatView) findViewById(R.id.layout_msg);
        mTvTime = (TextView) findViewById(R.id.time_tv);
        // Initial clock text 00:00 with ":00" in small type, the same format updateWallTime
        // produces.
        mTvTime.setText(Html.fromHtml("00:00<small>:00</small>"));
        mMsgInputEt = (EditText) findViewById(R.id.editmsg_et_whiteboard_activity);
        mSendMsg = (ImageView) findViewById(R.id.sendmsg_tv_whiteboard_activity);
        mDrawCanvasTeacher = (DrawCavans) findViewById(R.id.drawcanvas_teacher);
        // The teacher canvas is flagged as teacher and as parent; remote teacher strokes reach it
        // through getDrawView.
        mDrawCanvasTeacher.setIsTeacher(true);
        mDrawCanvasTeacher.setIsParent(true);
        mDrawCanvasStudent = (DrawCavans) findViewById(R.id.drawcanvas_student);
        mShowMsgRy = (RecyclerView) findViewById(R.id.showmsg_ry_whiteboard_activity);
        mBgSdv = (MyFresco) findViewById(R.id.sdv_whiteboard_activity);
        // 布局完成后记录原始画布宽高
        mBgSdv.post(new Runnable() {
            @Override
            public void run() {
                // Saves only when mCanvasWidth holds DEFAULT_WIDTH, which getCanvasInfo stores
                // when no size was saved; the field otherwise starts at 0 and this block does
                // nothing. Width takes the longer side, so a 720x1280 measurement is saved as 1280
                // by 720.
                if (mCanvasWidth == DEFAULT_WIDTH) {
                    int width = mBgSdv.getWidth();
                    int height = mBgSdv.getHeight();
                    mCanvasWidth = Math.max(width, height);
                    mCanvasHeight = Math.min(width, height);
                    Utils.myLog("原始画布宽高---mCanvasWidth " + mCanvasWidth
                            + "---mCanvasHeight " + mCanvasHeight);
                    SPUtils.putInt("SCREEN_WIDTH", mCanvasWidth);
                    SPUtils.putInt("SCREEN_HEIGHT", mCanvasHeight);
                }
            }
        });
        mStateView = (WhiteBoardStateView) findViewById(R.id.whiteboard_stateview);
        mBackBtn = (ImageView) findViewById(R.id.exit_iv_whiteboard_activity);
        mChannelTv = (TextView) findViewById(R.id.channel_tv);
        mInternetState = (TextView) findViewById(R.id.internet_state);

        // A student touch first closes the shape and color pickers and the chat input, then
        // forwards the stroke through EventBus; a null paint is not forwarded.
        mDrawCanvasStudent.setOnTouchActionListener(
                new DrawCavans.TouchActionListener() {
            @Override
            public void touchAction(String action, CanvasPaint paint) {
                // 防止选择工具面板遮挡白板事件
                showShapeBar(false);
                showColorBar(false);
                if (mSendMsgView.getVisibility() == View.VISIBLE) {
                    mSendMsgView.setVisibility(View.GONE);
                }
                if (paint != null) {
                    // Posting instead of calling the presenter lets handleEvent(TouchAction) emit
                    // the stroke on a background thread.
                    EventBus.getDefault().post(new TouchAction(action, paint));
                }
            }

            @Override
            public void addAllHistroyDone() {
                // Re-enables student drawing, which setCanvasHistory turned off while history is
                // replayed, then tells the presenter the history is in.
                mDrawCanvasStudent.setCanPaint(true);
                mPresenter.addHistorySuc();
            }

            @Override
            public void undoRedoState(boolean enableUndo, boolean enableRedo) {
                // Type 12 comes back through handleEvent(TencentEnterRoom), which updates the
                // toolbar's undo and redo icons from the two flags.
                TencentEnterRoom event = new TencentEnterRoom(12);
                event.setBoo1(enableUndo);
                event.setBoo2(enableRedo);
                EventBus.getDefault().post(event);
            }
        });

        // 修改工具栏
        mToolbar = (MyToolBar) findViewById(R.id.toolbar);
        mZoomout = findViewById(R.id.img_zoomout);
        mZoomout.setOnClickListener(this);
        // Starts in normal mode; the mic button is assigned later in this method, but
        // fitToScreen(false) only uses it in an animation-end callback, which fires after initView
        // has returned.
        fitToScreen(false);

        // 显示聊天框
        mMsgBtn = findViewById(R.id.img_msg);
        mMsgBtn.setOnClickListener(this);

        // 小屏幕使用单独的颜色条
        if (mIsTooSmall) {
            // On small screens the color bar's position needs its measured width, so
            // adjustColorBarLocation runs in a post after layout.
            mLittleColorBar = (ColorBar) findViewById(R.id.littleColorBar);
            // 获取控件的实际宽和高
            mLittleColorBar.post(new Runnable() {
                @Override
                public void run() {
                    adjustColorBarLocation();
                }
            });
            mToolbar.initLittleColorBar();
        } else {
            // Larger screens hand the fragment manager to the toolbar instead of using the
            // separate small color bar.
            mToolbar.setSupportManager(getSupportFragmentManager());
        }

        // Detects the soft keyboard by comparing the screen height with the visible window frame
        // on every layout pass.
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Window window = getWindow();
                View decorView = window.getDecorView();
                decorView.getWindowVisibleDisplayFrame(mRect);
                int screenHeight = WhiteBoardActivity.this.screenHeight;
                int heightDifference = screenHeight - (mRect.bottom - mRect.top);//键盘的高度
                // The keyboard counts as shown when it covers over a third of the screen; e.g.
                // screenHeight 1080 and a visible frame 600 tall give 480 > 360, so shown.
                boolean isShowing = (heightDifference > screenHeight / 3) ? true : false;

                // Only a flip between hidden and shown reaches the listener, not every layout
                // pass.
                if ((mIsSoftKeyboardShowing && !isShowing)
                        || (!mIsSoftKeyboardShowing && isShowing)) {
                    mIsSoftKeyboardShowing = isShowing;
                    if (mKeyboardStateListener != null) {
                        mKeyboardStateListener.OnSoftKeyboardStateChanged(
                                mIsSoftKeyboardShowing, heightDifference);
                    }
                }
            }
        };

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // 键盘收起时恢复工具栏并隐藏输入框
        mSoftKeyboardListener = new OnSoftKeyboardStateChangedListener() {
            @Override
            public void OnSoftKeyboardStateChanged(boolean isKeyBoardShow, int keyboardHeight) {
                // When the keyboard hides, the toolbar, chat button and mic slide back up by the
                // toolbar height, the input view closes and the chat list's auto-hide timer
                // restarts.
                if (!isKeyBoardShow) {
                    int mToolbarHeight = mToolbar.getHeight();
                    ViewUtils.translate(0, 0, mToolbarHeight, 0,
                            mAnimTime, mToolbar, mMsgBtn, mMicBtn);
                    mSendMsgView.setVisibility(View.GONE);
                    autoHideMsgRy(true);
                }
            }
        };
        addSoftKeyboardChangedListener(mSoftKeyboardListener);


        // 初始化形状选择器
        mShapeBar = (ShapeToolbar) findViewById(R.id.shapeToolBar);
        // 获取View实际显示时的宽高后调整位置
        mShapeBar.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the shape bar is measured, since its centring uses its width; the
                // adjust step also hides the bar.
                adjustShapeBarLocation();
            }
        });

        // 聊天窗口
        showMsgRy(true);

        // 退出按钮的位置
        mBackBtn.post(new Runnable() {
            @Override
            public void run() {
                // mQuitImgMoveX becomes the button's left x plus its width, e.g. x 20 and width 80
                // give 100, enough to slide it fully past the left edge.
                int[] location = new int[2];
                mBackBtn.getLocationInWindow(location);
                int locationX = location[0];
                int imgWidth = mBackBtn.getWidth();
                mQuitImgMoveX = locationX + imgWidth;
            }
        });

        // The mic button gets the same click handler as the other controls.
        mMicBtn = (ImageView) findViewById(R.id.img_mic);
        mMicBtn.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleEvent(TouchAction ta) {
        // Runs on an EventBus background thread, so the presenter's emit stays off the main
        // thread.
        mPresenter.emitMouseAction(ta.getEvent(), ta.getAction());
    }

    /**
     * @return :是否被认为是太小的屏幕
     */
    private boolean isTooSmall(int screenHeight) {
        // 获取三项之和的设计稿宽高
        int allWidth = (int) LibCalcUtil.dp2px(this, 581);
        // 只要不小于等于白板3项之和宽就不是Tooo small
        return allWidth >= screenHeight
                && allWidth != 0
                && screenHeight != 0
                && !mIsPad;
    }

    /**
     * 位置调整 - 形状选择器显示在形状按钮处
     */
    private void adjustShapeBarLocation() {
        // The left margin centres the shape bar on the shape button: button x minus half the bar
        // width, e.g. 600 − 200/2 = 500; the bottom margin lifts it above the toolbar.
        int toolbarToLeft = mToolbar.getShapeBtnLocation();
        int shapeToolBalLayoutWidth = mShapeBar.getWidth();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mShapeBar.getLayoutParams();
        int toolbarHeight = mToolbar.getHeight();
        layoutParams.setMargins((toolbarToLeft - shapeToolBalLayoutWidth / 2),
                0, 0, toolbarHeight);
        // Hides the bar once placed, which also caches its top and height for later slides.
        showShapeBar(false);
    }

    /**
     * 位置调整 - 颜色条显示在颜色按钮处
     */
    private void adjustColorBarLocation() {
        // Only the small-screen layout uses the little color bar; with none set this method does
        // nothing.
        if (mLittleColorBar != null) {
            // Same centring as the shape bar, using the color button's position.
            int toolbarToLeft = mToolbar.getColorBtnLocation();
            int colorBarLayoutWidth = mLittleColorBar.getWidth();
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mLittleColorBar.getLayoutParams();
            int toolbarHeight = mToolbar.getHeight();
            layoutParams.setMargins((toolbarToLeft - colorBarLayoutWidth / 2),
                    0, 0, toolbarHeight);
            showColorBar(false);
        }
    }

    @Override
    public void bindEvent() {
        // The chat list stacks from the end so the newest messages sit at the bottom.
        mSendMsg.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        mShowMsgRy.setLayoutManager(linearLayoutManager);
        // 获取本用户名
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        // The current user's name, from the single stored UserInfo row, goes to the adapter; it
        // stays null when no user is stored.
        String mName = null;
        if (userInfo != null) {
            mName = userInfo.userName;
        }
        // 平板使用单独的消息布局
        if (mIsPad) {
            // Pads and phones use different chat row layouts.
            mAdapter = new ChatAdapter(R.layout.layout_chat_pad, mName);
        } else {
            mAdapter = new ChatAdapter(R.layout.layout_chat, mName);
        }
        mAdapter.setEnableLoadMore(false);
        mShowMsgRy.setAdapter(mAdapter);
        mShowMsgRy.setItemAnimator(new DefaultItemAnimator());
        // 聊天框按钮更改
        mMsgInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int i, int i1, int i2) {
                // The send icon switches between enabled and disabled looks by whether any text is
                // present; sending itself is checked again in onClick.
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
     * @param chatsBean :聊天消息对象
     * 更新聊天框列表
     */
    private void refreshChat(final ChatsBean chatsBean) {
        // Shows the list first; if its slide is still running, the append and scroll wait for the
        // animation end so the new row goes into a visible list.
        showMsgRy(true);
        if (mMsgRyValueAnimator.isRunning()) {
            mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator ator) {
                }

                @Override
                public void onAnimationEnd(Animator ator) {
                    mAdapter.appendData(chatsBean);
                    List<ChatsBean> t = mAdapter.getDatas();
                    // Scrolls to the item count, which is the end of the list.
                    int positon = mAdapter.getDatas().size();
                    mShowMsgRy.smoothScrollToPosition(positon);
                }

                @Override
                public void onAnimationCancel(Animator ator) {
                }

                @Override
                public void onAnimationRepeat(Animator ator) {
                }
            });
        } else {
            mAdapter.appendData(chatsBean);
            List<ChatsBean> t = mAdapter.getDatas();
            int positon = mAdapter.getDatas().size();
            mShowMsgRy.smoothScrollToPosition(positon);
        }
    }

    /**
     * @param chatsBeen :更新聊天消息列表
     */
    private void refreshChats(final List<ChatsBean> chatsBeen) {
        // Same flow as refreshChat for a batch of messages, with an added null check on the
        // animator.
        showMsgRy(true);
        if (mMsgRyValueAnimator != null && mMsgRyValueAnimator.isRunning()) {
            mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator ator) {
                }

                @Override
                public void onAnimationEnd(Animator ator) {
                    mAdapter.appendDatas(chatsBeen);
                    int positon = mAdapter.getDatas().size();
                    mShowMsgRy.smoothScrollToPosition(positon);
                }

                @Override
                public void onAnimationCancel(Animator ator) {
                }

                @Override
                public void onAnimationRepeat(Animator ator) {
                }
            });
        } else {
            mAdapter.appendDatas(chatsBeen);
            int positon = mAdapter.getDatas().size();
            mShowMsgRy.smoothScrollToPosition(positon);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Hands the click to VdsAgent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The zoom button leaves full-screen mode.
            case R.id.img_zoomout:
                fitToScreen(false);
                break;

            case R.id.img_mic:
                // For class type "5" the button only toasts the mic state set by the teacher;
                // other class types ask the presenter to toggle the mic.
                if (mClassType.equals("5")) {
                    if (mMicIsOpen) {
                        showToast(getString(R.string.teacher_mic_off));
                    } else {
                        showToast(getString(R.string.teacher_mic_on));
                    }
                } else {
                    mPresenter.micToggle();
                }
                break;
            case R.id.img_msg:
                // showColorBar(false) hides the bar unless an animation is running; if the flag is
                // still true afterwards, a slide is in progress and the click is dropped. The
                // shape bar and toolbar checks below follow the same rule.
                showColorBar(false);
                if (mIsColorBarShowing) {
                    if ((mColorBarValueAnimator != null)
                            && mColorBarValueAnimator.isRunning()) {
                        break;
                    }
                    showColorBar(false);
                }
                showShapeBar(false);
                if (mIsShapeBarShowing) {
                    if ((mShapeBarValueAnimator != null)
                            && mShapeBarValueAnimator.isRunning()) {
                        break;
                    }
                    showShapeBar(false);
                }

                if ((mToolbarValueAnimator != null)
                        && mToolbarValueAnimator.isRunning()) {
                    break;
                }

                // 显示输入框
                InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opens the input row, slides the toolbar, chat button and mic down by the toolbar
                // height, and raises the keyboard on the focused text box.
                mSendMsgView.setVisibility(View.VISIBLE);
                int mToolbarHeight = mToolbar.getHeight();
                // 隐藏按钮
                ViewUtils.translate(0, 0, 0,
                        mToolbarHeight, mAnimTime,
                        mToolbar, mMsgBtn, mMicBtn);
                // 工具栏隐藏，提示框控制
                mMsgInputEt.requestFocus();
                immm.showSoftInput(mMsgInputEt, 0);
                // The chat list is shown with its auto-hide cancelled so it stays up while typing;
                // if its slide is running, that work goes to a listener on the running animator
                // and the case ends early.
                if (mIsMsgRyShowing) {
                    if ((mMsgRyValueAnimator != null)
                            && mMsgRyValueAnimator.isRunning()) {
                        mMsgRyValueAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator ator) {
                                showMsgRy(true);
                                autoHideMsgRy(false);
                            }

                            @Override
                            public void onAnimationEnd(Animator ator) {
                            }

                            @Override
                            public void onAnimationCancel(Animator ator) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator ator) {
                            }
                        });
                        break;
                    }
                }
                showMsgRy(true);
                autoHideMsgRy(false);
                break;

            case R.id.exit_iv_whiteboard_activity:
                showMyDialog(0);
                break;

            case R.id.sendmsg_tv_whiteboard_activity:
                // Empty text is not sent; after a send the box is cleared, which flips the send
                // icon back to disabled through the text watcher.
                String text = mMsgInputEt.getText().toString();
                if (!text.isEmpty()) {
                    mPresenter.emitMsg(text);
                    mMsgInputEt.setText("");
                }
                break;

            default:
                break;
        }
    }

    private void showMyDialog(int type) {
        // Stored in a field because the click listeners are created once and must act on whichever
        // type was shown last.
        mDialogType = type;
        // One dialog is reused for every type; only its message and button labels change between
        // showings.
        if (mAlertDialog == null) {
            mAlertDialog = getDialog("",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(
                                DialogInterface dialogInterface, int i) {
                            VdsAgent.onClick(this, dialogInterface, i);
                            // 退出
                            if (mDialogType == 0) {
                                mIsQuit = true;
                                // Exit finishes only when the "qclod_waiting_callback" preference
                                // is true (true when unset); otherwise a toast tells the user the
                                // room is still being entered.
                                boolean canQuit = SPUtils.getBoolean(
                                        "qclod_waiting_callback", true);
                                Utils.myLog("can Quit " + canQuit);
                                if (canQuit) {
                                    finish();
                                } else {
                                    showToast(getString(R.string.entering_room));
                                }
                            } else if (mDialogType == 1) {
                                // 清屏
                                onSpecialDraw("clean.canvas", "student");
                                // The clear was emitted to the server just above; this applies it
                                // to the local student canvas and records it in history.
                                onRemoteSpecialDraw("clean.canvas", "student");
                                // 重置画笔
                                mToolbar.resetPen();
                            } else if (mDialogType == 2) {
                                // 无权限时延迟显示权限设置提示
                                mHandler.sendEmptyMessageDelayed(PERMISSION_TIPS, 200);
                            }
                            // Dismisses after any choice, but not while the activity is finishing.
                            if (mAlertDialog != null
                                    && mAlertDialog.isShowing() && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    }
                    , new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(
                                DialogInterface dialogInterface, int i) {
                            VdsAgent.onClick(this, dialogInterface, i);
                            // 取消
                            if (mAlertDialog != null
                                    && mAlertDialog.isShowing()
                                    && !isFinishing()) {
                                mAlertDialog.cancel();
                            }
                        }
                    });
        }

        // 标题、按钮样式设置
        if (type == 0) {
            mAlertDialog.setMessage(getString(R.string.exit_class));
        } else if (type == 1) {
            mAlertDialog.setMessage(getString(R.string.clean));
        } else if (type == 2){
            mAlertDialog.setMessage(getString(R.string.maybe_no_permission));
        } else if (type == 3) {
            // 小米，oppo，vivo，华为，三星，荣耀，魅族
            String brand = android.os.Build.BRAND.toLowerCase();
            // Lowercased Build.BRAND is matched by substring in a fixed order; the first match
            // picks the brand's permission help text, and an unmatched brand gets the generic
            // text.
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
        // The dialog's buttons can be fetched only after show(), so labels and colors are set
        // afterwards.
        mAlertDialog.show();
        // 字体样式设置
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        // The negative button is made visible again just above because a type 3 showing hides it
        // on this shared dialog.
        mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        if (type == 2) {
            // Type 2 offers a how-to button (leading to type 3) and an acknowledge button; type 3
            // keeps a single acknowledge button; every other type gets confirm and cancel.
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("怎么设置");
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("我知道了");
        } else if (type == 3){
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("我知道了");
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        } else {
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("确定");
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("取消");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsume = false;
        // The back key never leaves directly; it opens the exit confirmation and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showMyDialog(0);
            isConsume = true;
        } else {
            isConsume = super.onKeyDown(keyCode, event);
        }
        return isConsume;
    }

    @Override
    public void uselesToken() {
        // On an invalid token the stored user is marked quit and saved, then clearAndGoToActivity
        // opens CourseActivity.
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userInfo.quit();
            userInfo.save();
        }
        clearAndGoToActivity(CourseActivity.class);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initWhiteBoard(boolean isParent) {
        // Parent users get the view-only setup; other users see the guide overlay while the
        // "GUIDE_209" preference is true (true when unset).
        if (isParent) {
            initParent();
        } else {
            // 教学版显示引导
            if (SPUtils.getBoolean("GUIDE_209", true)) {
                ViewStub guideView = (ViewStub) findViewById(R.id.guideview_viewstub);
                guideView.inflate();
            }
        }
    }

    @Override
    public void micToggle(final boolean isOpen, final boolean isFailure) {
        // A failure is logged and toasted on the calling thread; a success updates the icon on the
        // UI thread.
        if (isFailure) {
            Utils.myLog(getResources().getString(R.string.toggle_mic_failed));
            Toast toast = Toast.makeText(this,
                    getResources().getString(R.string.toggle_mic_failed),
                    Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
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
     * @param isOpen :语音开
     */
    public void setMicState(boolean isOpen) {
        // The icon selector reflects the mic state passed in.
        if (isOpen) {
            mMicBtn.setImageResource(R.drawable.selector_mic_enable);
        } else {
            mMicBtn.setImageResource(R.drawable.selector_mic_disable);
        }
    }

    @Override
    public void initVoiceState(String channelName) {
        // Known channel names, compared case-insensitively with string resources, get display
        // labels; any other name is shown as is. The label goes through mHandler because callers
        // may be off the main thread.
        if (channelName.equalsIgnoreCase(
                getResources().getString(R.string.channel_tencent))) {
            mChannelText = getResources().getString(
                    R.string.channel_tencent_text);
        } else if (channelName.equalsIgnoreCase(getResources()
                .getString(R.string.channel_agora))) {
            mChannelText = getResources().getString(R.string.channel_agora_text);
        } else {
            mChannelText = channelName;
        }
        mHandler.sendEmptyMessage(UPDATE_CHANNEL_TEXT);
    }

    @Override
    public void startTime(int second) {
        // Zero or negative seconds start nothing. The Timer runs as a daemon; its first tick comes
        // one second after scheduling, then one each second.
        if (second > 0) {
            mSecond = second;
            mVideoTimer = new Timer(true);
            mVideoTimerTask = new VideoTimerTask();
            mVideoTimer.schedule(mVideoTimerTask, 1000, 1000);
        }
    }

    @Override
    public void stopTime() {
        // Also called from VideoTimerTask on the timer thread once the count drops below zero;
        // mSecond returns to -1.
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            if (mVideoTimerTask != null) {
                mVideoTimerTask.cancel();
            }
            mSecond = -1;
            mVideoTimer = null;
            mVideoTimerTask = null;
        }
    }

    /**
     * Description : 更新录播时间
     */
    private void updateWallTime() {
        // Splits seconds into zero-padded hours, minutes and seconds, e.g. 3725 gives 01:02 with
        // ":05" in small type; hours above 99 print with more digits. The null check covers calls
        // before initView.
        long totalSecond = mSecond;
        long hour = totalSecond / 3600;
        long minute = (totalSecond % 3600) / 60;
        long second = (totalSecond % 3600) % 60;
        String h = hour < 10 ? "0" + hour : "" + hour;
        String m = minute < 10 ? "0" + minute : "" + minute;
        String s = second < 10 ? "0" + second : "" + second;
        String time = h + ":" + m + "<small>:" + s + "</small>";
        if (mTvTime != null) {
            mTvTime.setText(Html.fromHtml(time));
        }
    }


    @Override
    public int[] getCanvasInfo() {
        // 先取一次sp,如果sp值是默认值(1),说明还未被修改,则去拿控件的值
        mCanvasWidth = SPUtils.getInt("SCREEN_WIDTH", DEFAULT_WIDTH);
        // Height also defaults to DEFAULT_WIDTH, but only the width is tested as the "not saved"
        // marker below.
        mCanvasHeight = SPUtils.getInt("SCREEN_HEIGHT", DEFAULT_WIDTH);
        Utils.myLog("从 sputils 获取屏幕宽高 w： " + mCanvasWidth
                + " h: " + mCanvasHeight);
        int w;
        int h;
        // With no saved size, the teacher canvas's measured size is used, longer side first; if it
        // is not laid out yet (width 0), the screen size from onCreate is used, e.g. 1080x1920
        // gives {1920, 1080}. Saved values are returned as stored.
        if (mCanvasWidth == DEFAULT_WIDTH &&
                mDrawCanvasTeacher != null) {
            w = Math.max(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            h = Math.min(mDrawCanvasTeacher.getViewHeight(), mDrawCanvasTeacher.getViewWidth());
            Utils.myLog("从 sputils 获取屏幕宽高=1 获取控件w： " + w + " h: " + h);
            if (w == 0) {
                w = Math.max(screenHeight, screenWidth);
                h = Math.min(screenHeight, screenWidth);
                Utils.myLog("获取控件宽高=0 屏幕w： " + w + " h: " + h);
            }
        } else {
            w = mCanvasWidth;
            h = mCanvasHeight;
        }
        return new int[]{w, h};
    }

    @Override
    public void setCanvasHistory(float mRatio,
                                 List<HistoryBean> teacherdrawlist,
                                 List<HistoryBean> studentdrawlist) {
        // Both canvases share the ratio; student drawing stays off until the student canvas
        // reports addAllHistroyDone.
        mDrawCanvasStudent.setRatio(mRatio);
        mDrawCanvasTeacher.setRatio(mRatio);
        mDrawCanvasStudent.setCanPaint(false);
        // Student history is replayed before the teacher's.
        addAllHistory(studentdrawlist, "student");
        addAllHistory(teacherdrawlist, "teacher");
    }


    @Override
    public void setBgImage(final BgImgInfo info) {
        // Three cases from BgImgInfo: remove the image, leave it as is, or load a new one; loading
        // has two paths depending on whether the slide gave a size.
        if (info.isRemoveBg()) {
            removeBgSdv();
        } else if (info.isDoNothing()) {
            // do nothing
        } else {
            SlidesBean.PagesBean.BgImgBean bgImgBean = info.getBgImgBean();
            // 图片无宽高信息时，按下载后的图片计算宽高
            if (-1 == bgImgBean.getWidth() &&
                    -1 == bgImgBean.getHeight()) {
                // Both sizes -1 means no size was given; the view is shrunk to 1x1, centred, and
                // the image is loaded only to measure it, with the computed size saved in the
                // presenter.
                final ImageInfo imageInfo = info.getImageInfo();
                final String finalSrc = imageInfo.getImageUri();
                Utils.myLog("fresco begin no size");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBgSdv.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams =
                                new RelativeLayout.LayoutParams(
                                        DEFAULT_WIDTH, DEFAULT_WIDTH);
                        // 居中显示,否则layoutparams的设置会认为是左上起点
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mBgSdv.setLayoutParams(layoutParams);
                        new FrescoBuilder(mBgSdv, finalSrc)
                                .setControllerListener(new FrescoBuilder.MyListener() {
                                    @Override
                                    public void complete(
                                            com.facebook.imagepipeline.image.ImageInfo imageInfo) {
                                        Utils.myLog("fresco 下载图片成功 宽高-1 ");
                                        // 当前图片
                                        int orignalImgWidth = imageInfo.getWidth();
                                        int orignalImgHeight = imageInfo.getHeight();

                                        // The scale factor is the larger of image-to-remote
                                        // ratios, floored at 1, so images only shrink: 2000x1000
                                        // against a remote 1000x800 gives max(2.0, 1.25) = 2.0 and
                                        // 1000x500, while an 800x600 image gets factor 1 and keeps
                                        // its size.
                                        float photoRatio = Math.max(orignalImgWidth * 1.0f
                                                / info.getRemoteWidth(), orignalImgHeight * 1.0f
                                                / info.getRemoteHeight());
                                        if (photoRatio < 1) {
                                            photoRatio = 1;
                                        }
                                        int bgW = (int) (orignalImgWidth / photoRatio);
                                        int bgH = (int) (orignalImgHeight / photoRatio);
                                        // A non-positive result falls back to DEFAULT_WIDTH so the
                                        // saved size is never zero.
                                        if (bgW <= 0) {
                                            bgW = DEFAULT_WIDTH;
                                        }
                                        if (bgH <= 0) {
                                            bgH = DEFAULT_WIDTH;
                                        }
                                        int[] newSize = new int[]{bgW, bgH};
                                        // 保存计算后的图片宽高
                                        mPresenter.saveBgImgBeanWidthAndHeight(newSize);
                                        String msg = "setBgImage " + "宽高-1 下载图片成功 图片宽高：" + orignalImgWidth
                                                + " - " + orignalImgHeight
                                                + " ratio：" + photoRatio + " 最终计算后的图片宽高：" + bgW + " - " + bgH;
                                        Utils.myLog(msg);
                                        Utils.sendDebusMsg(msg);
                                    }

                                    // Each retry toasts, a final failure toasts the message and
                                    // reports the exception, and retryTime reports the retry count
                                    // under "img_download_fail".
                                    @Override
                                    public void retry() {
                                        showToast(getResources().getString(R.string.retry_load_img));
                                    }

                                    @Override
                                    public void failed(String msg, ExceptionInfo exceptionInfo) {
                                        showToast(msg);
                                        mPresenter.reportExceptionInfo(exceptionInfo);
                                    }

                                    @Override
                                    public void retryTime(int retryNum) {
                                        Map<String, Long> map = new HashMap<>();
                                        map.put("img_download_fail", (long) retryNum);
                                        mPresenter.reportCounterInfo(map);
                                    }
                        }).build();
                    }
                });
            } else {
                // Sized path: rotation stays as given, while size and offset are divided by the
                // ratio to get local pixels, e.g. width 1200 with ratio 1.5 gives 800; the result
                // is saved in the presenter before loading.
                final ImageInfo imageInfo = info.getImageInfo();
                imageInfo.setImageRotate(bgImgBean.getRotate());
                // 按比例换算宽高
                imageInfo.setImageHeight((int) (bgImgBean.getHeight() / info.getRatio()));
                imageInfo.setImageWidth((int) (bgImgBean.getWidth() / info.getRatio()));
                Utils.myLog("旋转 " + bgImgBean.getRotate()
                        + " 移动 x " + bgImgBean.getX() + " y " + bgImgBean.getY());
                imageInfo.setX((int) (bgImgBean.getX() / info.getRatio()));
                imageInfo.setY((int) (bgImgBean.getY() / info.getRatio()));
                mPresenter.saveImageInfo(imageInfo);

                // sdv使用
                final String imageUri = imageInfo.getImageUri();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBgSdv.setVisibility(View.VISIBLE);
                        if (mDrawCanvasStudent != null) {
                            // Uses the canvas layout params from serverResponse so the image view
                            // matches the canvas size; skipped when no page change has set them
                            // yet.
                            if (mLayoutParams != null) {
                                mBgSdv.setLayoutParams(mLayoutParams);
                            }
                            new FrescoBuilder(mBgSdv, imageUri)
                                    .setControllerListener(new FrescoBuilder.MyListener() {
                                        @Override
                                        public void complete(
                                                com.facebook.imagepipeline.image.ImageInfo loadedImageInfo) {
                                            // After the load, the view is reset and given the
                                            // decoded image size before the transform is applied.
                                            mBgSdv.reset();
                                            // 当前图片
                                            int orignalImgWidth = loadedImageInfo.getWidth();
                                            int orignalImgHeight = loadedImageInfo.getHeight();
                                            // bgsdv 初始化
                                            mBgSdv.setViewInfo(orignalImgWidth, orignalImgHeight);

                                            if (mDrawCanvasStudent != null) {
                                                // 屏幕宽高
                                                int screenWidth = mDrawCanvasStudent.getViewWidth();
                                                // If the student canvas still reports the old canvas
                                                // height, it has not resized yet, so the size from
                                                // the page change is used instead.
                                                int screenHeight = mDrawCanvasStudent.getViewHeight();
                                                // 画布高度未更新时使用新的画布宽高
                                                if (screenHeight == mCanvasHeight) {
                                                    screenWidth = newCanvasWidth;
                                                    screenHeight = newCanvasHeight;
                                                }
                                                // 缩放比例
                                                float ratioW = imageInfo.getImageWidth() * 1.0f / screenWidth;
                                                // Scale is displayed size over canvas size, e.g. an
                                                // 800-wide image on a 1600-wide canvas gives 0.5;
                                                // both ratios go with rotation and offset to
                                                // rotateOrScale(false, …).
                                                float ratioH = imageInfo.getImageHeight() * 1.0f / screenHeight;
                                                Utils.myLog("fresco 下载图片成功 图片宽高 " + imageInfo.getImageWidth()
                                                        + " " + imageInfo.getImageHeight()
                                                        + " 屏幕宽高 " +
                                                        mDrawCanvasStudent.getViewWidth() + " "
                                                        + mDrawCanvasStudent.getViewHeight());
                                                // The view also receives the displayed size in local
                                                // pixels before the transform.
                                                mBgSdv.setRealWidthAndHeight(
                                                        imageInfo.getImageWidth(), imageInfo.getImageHeight());
                                                // 设置图片信息
                                                rotateOrScale(false,
                                                        new RotateOrScale(imageInfo.getImageRotate(), ratioW, ratioH,
                                                                imageInfo.getX(), imageInfo.getY()));
                                                String msg = "setBgImage " + "下载图片成功 " + "图片宽高：" + orignalImgWidth
                                                        + " - " + orignalImgHeight +
                                                        " mDrawCanvasStudent宽高：" + screenWidth + " - " + screenHeight
                                                        + " imageInfo1(图片在手机上显示的真实宽高)宽高：" + imageInfo.getImageWidth() + " - " + imageInfo.getImageHeight()
                                                        + " 缩放比例：" + ratioW + " - " + ratioH;
                                                Utils.myLog(msg);
                                                Utils.sendDebusMsg(msg);
                                            }
                                        }

                                        @Override
                                        public void retry() {
                                            showToast(getResources().getString(R.string.retry_load_img));
                                        }

                                        @Override
                                        public void failed(String msg, ExceptionInfo exceptionInfo) {
                                            showToast(msg);
                                            mPresenter.reportExceptionInfo(exceptionInfo);
                                        }

                                        @Override
                                        public void retryTime(int retryNum) {
                                            Map<String, Long> map = new HashMap<>();
                                            map.put("img_download_fail", (long) retryNum);
                                            mPresenter.reportCounterInfo(map);
                                        }
                                    }).build();
                        }
                    }
                });
            }
        }

    }

    @Override
    public void setRoomState(final WhiteBoardState state) {
        // The room state view is updated on the UI thread since presenter calls may come from
        // elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStateView.setState(state);
            }
        });

    }

    @Override
    public void showMyToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });

    }

    @Override
    public void setInternetState(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a fixed poor-network text or hides the label.
                if (!isShow) {
                    mInternetState.setVisibility(View.GONE);
                } else {
                    mInternetState.setVisibility(View.VISIBLE);
                    String state = "当前网络状况不佳";
                    mInternetState.setText(state);
                }
            }
        });
    }

    @Override
    public boolean isQuit() {
        return mIsQuit;
    }


    @Override
    public void rotateOrScale(final boolean isResize,
                              final RotateOrScale rotateOrScale) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the resize flag and transform to the background image view on the UI
                // thread.
                mBgSdv.setImgInfo(isResize, rotateOrScale);
            }
        });
    }


    @Override
    public void onRemoteSpecialDraw(String action, String userType) {
        // Applies a remote clean, undo or redo to the canvas picked by user type; any other action
        // string changes no canvas. The presenter records the action in history in every case.
        if (action.equals("clean.canvas")) {
            getDrawView(userType).clean(true);
        } else if (action.equals("undo.canvas")) {
            getDrawView(userType).undo(true);
        } else if (action.equals("redo.canvas")) {
            getDrawView(userType).redo(true);
        }
        mPresenter.specialDrawAddHistory(action, userType);
    }

    @Override
    public void setCanvasPageUID(String uid) {
        // The page id goes to the student canvas only.
        mDrawCanvasStudent.setCurrentPageUid(uid);
    }

    @Override
    public void serverResponse(final ModelPageChange mpc) {
        // 动态设置canvas宽高,每次课可能不一样
        if (mLayoutParams == null) {
            // Only the first page change sizes the canvases; later calls do nothing, since every
            // step, including the reposted event, sits inside this check. The check runs on the
            // caller's thread and the sizing on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newCanvasWidth = mpc.getCanvasWidth();
                    newCanvasHeight = mpc.getCanvasHeight();
                    mLayoutParams = new RelativeLayout.LayoutParams(
                            newCanvasWidth,
                            newCanvasHeight);
                    mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    Utils.myLog("应设置宽高为 w：" + newCanvasWidth + " h: " + newCanvasHeight);
                    mDrawCanvasStudent.setLayoutParams(mLayoutParams);
                    mDrawCanvasTeacher.setLayoutParams(mLayoutParams);
                    // Reposting after the resize lets handleEvent(ServerResponseEvent) do the page
                    // setup on an async thread.
                    EventBus.getDefault().post(new ServerResponseEvent(mpc));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(ServerResponseEvent event) {
        // 设置画布实际大小
        mDrawCanvasStudent.setRealSize(newCanvasWidth, newCanvasHeight);
        mDrawCanvasTeacher.setRealSize(newCanvasWidth, newCanvasHeight);

        // Runs on an EventBus async thread: the canvases get the size stored by serverResponse,
        // then the page id, background and history follow.
        final ModelPageChange mpc = event.getModelPageChange();
        setCanvasPageUID(mpc.getPageUID());
        BgImgInfo bgImgInfo = mpc.getBgImgInfo();
        setBgImage(bgImgInfo);
        // 在设置完背景图片宽高才能绘制历史笔迹。
        setCanvasHistory(bgImgInfo.getRatio(),
                mpc.getTeacherHistory(), mpc.getStudengHistory());
    }


    @Override
    public void mouseAction(String event,
                            StyleBean dcs,
                            String userType,
                            boolean isEmited,
                            float realRatioW, float realRatioH,
                            String erasePaths) {
        // 所有用户
        if (event.equalsIgnoreCase("mousedown.canvas")) {
            // The style is set before the down event so the stroke starts with it; event names are
            // compared ignoring case, unknown names are ignored, and erase paths go only with the
            // up event.
            getDrawView(userType).setStyle(dcs);
            getDrawView(userType).setCanvasDown(true, realRatioW, realRatioH);
        }
        if (event.equalsIgnoreCase("mousemove.draw")) {
            getDrawView(userType).setCanvasMove(true, realRatioW, realRatioH);
        }
        if (event.equalsIgnoreCase("mouseup.canvas")) {
            // 橡皮擦画笔历史
            getDrawView(userType).setCanvasUp(true, realRatioW, realRatioH, erasePaths);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlEvent(DebugEvent debugEvent){
        if (!mIsDebug){
            return;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TencentEnterRoom enterroom) {
        // Event types: 4 toasts, 6 toasts then finishes, 7 adds one chat message, 9 adds a list,
        // 11 opens the permission dialog, 12 updates the undo and redo icons, 14 shows the small
        // color bar; others are ignored.
        switch (enterroom.type) {
            case 4:
                showToast(enterroom.msg);
                break;
            case 6:
                showToast(enterroom.msg);
                finish();
                break;
            // 单条消息
            case 7:
                refreshChat(enterroom.getChatsBean());
                break;
            // 消息列表
            case 9:
                refreshChats(enterroom.getChatList());
                break;
            case 11:
                // mShowNoPermission is set here and never reset, so the dialog appears at most
                // once while the activity lives.
                if (!mShowNoPermission) {
                    mShowNoPermission = true;
                    showMyDialog(2);
                }
                break;
            case 12:
                mToolbar.changeUndoRedoIcon(enterroom.isBoo1(), enterroom.isBoo2());
                break;
            case 14:
                initLittleColorBar();
                break;
            default:
                break;
        }
    }

    private void initLittleColorBar() {
        // Looks up the bar if initView did not (larger screens), then gives it the toolbar
        // background and the fragment manager.
        if (mLittleColorBar == null) {
            mLittleColorBar = (ColorBar) findViewById(R.id.littleColorBar);
        }
        // 显示颜色条
        mLittleColorBar.setBackground(getResources().getDrawable(R.mipmap.toolbar_bg));
        mLittleColorBar.setVisibility(View.VISIBLE);
        mLittleColorBar.setSupportManager(getSupportFragmentManager());
    }

    /**
     * Set once the no-permission dialog has been shown.
     */
    boolean mShowNoPermission = false;
    /**
     * POSTING delivery runs this on the poster's thread, and it changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(ToolbarEvent event) {
        switch (event.getType()) {
            // Types 1 to 3 pick a tool and 4 a color; each also closes the shape picker.
            case 1:
                // 铅笔
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.pencil.toString());
                // 判断ShapeBar（形状栏）显示
                showShapeBar(false);
                break;

            case 2:
                // 荧光
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.markpen.toString());
                showShapeBar(false);
                break;

            case 3:
                // 橡皮
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.eraser.toString());
                showShapeBar(false);
                break;

            case 4:
                //  获取画笔颜色
                int color = event.getColorView().getColor();
                //  改变画笔显示
                mToolbar.setPanColor(color);
                // 设置画笔颜色
                mDrawCanvasStudent.setColor(true, color);
                showShapeBar(false);
                break;
            case 5:
                // 撤销
                if (!mNotWithdraw) {
                    // Undo and redo are skipped while the teacher has closed the board; otherwise
                    // each is emitted to the server and then applied locally, like the clear.
                    onSpecialDraw("undo.canvas", "student");
                    onRemoteSpecialDraw("undo.canvas", "student");
                }
                break;
            case 6:
                // 重做
                if (!mNotWithdraw) {
                    onSpecialDraw("redo.canvas", "student");
                    onRemoteSpecialDraw("redo.canvas", "student");
                }
                break;
            case 7:
                // 缩小
                if (mIsShapeBarShowing) {
                    // 未执行后再次点击无效
                    if ((mShapeBarValueAnimator != null)
                            && mShapeBarValueAnimator.isRunning()) {
                    } else {
                        showShapeBar(false);
                    }
                    // Shrinking waits for an open picker: the listener on its animator hides the
                    // bar again if it is still flagged, and otherwise calls fitToScreen(true) once
                    // the slide ends.
                    mShapeBarValueAnimator.addListener(getShapeBarListener());
                } else if(mIsColorBarShowing) {
                    if ((mColorBarValueAnimator != null)
                            && mColorBarValueAnimator.isRunning()) {
                        // colorbar消失后，收缩toolbar
                    } else {
                        showColorBar(false);
                    }
                    mColorBarValueAnimator.addListener(getColorBarListener());
                } else {
                    // With no picker open the toolbar shrinks at once.
                    fitToScreen(true);
                }
                break;
            case 8:
                // 形状
                if (mIsColorBarShowing) {
                    if ((mColorBarValueAnimator != null)
                            && mColorBarValueAnimator.isRunning()) {
                        break;
                    }
                    showColorBar(false);
                }
                // Toggles the shape picker; an open color bar closes first, and a color bar
                // mid-animation drops the click.
                showShapeBar(!mIsShapeBarShowing);
                break;

            // Shape Bar里的绘图工具
            case 9:
                // Types 9 to 12 close both pickers, set the toolbar's shape icon from the event
                // type and select the matching tool.
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.rectangle.toString());
                break;
            case 10:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.circle.toString());
                break;
            case 11:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.line.toString());
                break;
            case 12:
                showColorBar(false);
                showShapeBar(false);
                mToolbar.changeShapeIcon(event.getType());
                mDrawCanvasStudent.setTool(true, DrawCavans.ToolType.dashedline.toString());
                break;
            case 13:
                // 清屏
                showMyDialog(1);
                break;
            case 14:
                // 颜色
                if (mIsShapeBarShowing) {
                    if ((mShapeBarValueAnimator != null)
                            && mShapeBarValueAnimator.isRunning()) {
                        break;
                    }
                    showShapeBar(false);
                }
                // Toggles the color bar, closing an open shape picker first; a shape picker
                // mid-animation drops the click.
                showColorBar(!mIsColorBarShowing);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the canvases and EventBus, and both layout and
        // keyboard listeners are removed last.
        super.onDestroy();
        Utils.myLog("------- start quit onDestroy ----");
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mDrawCanvasTeacher.destroyCanvas();
        mDrawCanvasStudent.destroyCanvas();
        EventBus.getDefault().unregister(this);
        // Level 16 added removeOnGlobalLayoutListener; older levels use
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mLayoutChangeListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver()
                    .removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
        removeSoftKeyboardChangedListener(mSoftKeyboardListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsQuit = false;
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        // After a pause, the room state is requested again 300 ms after resume.
        if (isPaused) {
            isPaused = false;
            if (mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.emitServerRequest();
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsQuit = true;
        Utils.myLog("onpause");
        // The presenter is paused and the flag set so onResume knows to request the room state
        // again.
        mPresenter.onPause();
        isPaused = true;
    }

    private DrawCavans getDrawView(String userType) {
        // Any user type other than "student", including case variants, maps to the teacher canvas.
        return userType.equals("student") ? mDrawCanvasStudent : mDrawCanvasTeacher;
    }

    private void onSpecialDraw(String action, String userType) {
        // Only the user type is set on the action before the presenter emits it.
        SpecialAction spec = new SpecialAction();
        spec.setUserType(userType);
        mPresenter.emitSpecialDraw(action, spec);
    }

    private void removeBgSdv() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the background shrinks the view to 1x1 and loads an empty URI.
                mBgSdv.setLayoutParams(new RelativeLayout.LayoutParams(
                        DEFAULT_WIDTH, DEFAULT_WIDTH));
                mBgSdv.setImageURI("");
            }
        });
    }


    private void addAllHistory(List<HistoryBean> drawlist, String userType) {
        getDrawView(userType).addAllHistory(drawlist);
    }


    /**
     * One-pixel size used both as the "not measured" marker in preferences and as the placeholder
     * layout size for the background view.
     */
    private final static int DEFAULT_WIDTH = 1;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forces landscape on every configuration change, both in the config passed on and in the
        // requested orientation.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Utils.myLog("onConfigurationChanged " + newConfig.orientation);
    }


    /**
     * @return 属性动画监听器
     */
    private Animator.AnimatorListener getShapeBarListener() {
        // One cached listener: each time an animation ends it hides the bar again and attaches
        // itself to the new animator while the bar is still flagged, else it enters full screen,
        // so shrinking finishes only after the bar is hidden.
        if (mShapeBarListener == null) {
            mShapeBarListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 如果形状栏显示，则隐藏
                    if (mIsShapeBarShowing) {
                        mShapeBarValueAnimator = showShapeBar(false);
                        // 自调
                        mShapeBarValueAnimator.addListener(getShapeBarListener());
                    } else {
                        fitToScreen(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };
        }
        return mShapeBarListener;
    }

    /**
     * @return 属性动画监听器
     */
    private Animator.AnimatorListener getColorBarListener() {
        // Same chain as the shape bar listener, with a null check because showColorBar returns
        // null when there is no small color bar.
        if (mColorBarListener == null) {
            mColorBarListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (mIsColorBarShowing) {
                        mColorBarValueAnimator = showColorBar(false);
                        if (mColorBarValueAnimator != null) {
                            // 自调
                            mColorBarValueAnimator.addListener(getColorBarListener());
                        }
                    } else {
                        fitToScreen(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };
        }
        return mColorBarListener;
    }

    /**
     * @param isShowing shapebar显示
     * @return 属性动画
     */
    private ValueAnimator showShapeBar(boolean isShowing) {
        // Top and height are captured on the first call after layout; a stored 0 means not
        // measured yet.
        if (mShapeBarTop == 0) {
            mShapeBarTop = mShapeBar.getTop();
        }
        if (mShapeBarHeight == 0) {
            mShapeBarHeight = mShapeBar.getHeight();
        }

        // Returns the current animator unchanged when the bar is already in the requested state or
        // mid-animation; the first call animates because no animator exists yet.
        if ((mShapeBarValueAnimator != null)
                && ((mIsShapeBarShowing == isShowing)
                || (mShapeBarValueAnimator.isRunning()))) {
            return mShapeBarValueAnimator;
        }

        mIsShapeBarShowing = isShowing;
        if (mIsShapeBarShowing) {
            // Showing slides the bar up from one bar height below while fading in; hiding slides
            // it down and fades it out.
            mShapeBarValueAnimator = ViewUtils.translate(
                    0, 0, mShapeBarHeight, 0,
                    mAnimTime, mShapeBar);
            ViewUtils.AlphaAnimation(mShapeBar, 0, 1, mAnimTime);
        } else {
            mShapeBarValueAnimator = ViewUtils.translate(
                    0, 0, 0, mShapeBarHeight,
                    mAnimTime, mShapeBar);
            ViewUtils.AlphaAnimation(mShapeBar, 1, 0, mAnimTime);
        }
        // Clears listeners on the returned animator so callers attach only their own.
        mShapeBarValueAnimator.removeAllListeners();

        return mShapeBarValueAnimator;
    }

    /**
     * @param isShowing colorbar显示
     * @return 属性动画
     */
    private ValueAnimator showColorBar(boolean isShowing) {
        // Without the small color bar this returns null, and callers must check for it.
        if (mLittleColorBar == null) {
            return null;
        }
        if (mColorBarTop == 0) {
            mColorBarTop = mLittleColorBar.getTop();
        }
        if (mColorBarHeight == 0) {
            mColorBarHeight = mLittleColorBar.getHeight();
        }

        // Same guard as the shape bar: already in state, or mid-animation, returns the current
        // animator.
        if ((mColorBarValueAnimator != null)
                && ((mIsColorBarShowing == isShowing)
                || (mColorBarValueAnimator.isRunning()))) {
            return mColorBarValueAnimator;
        }
        mIsColorBarShowing = isShowing;
        if (mIsColorBarShowing) {
            mColorBarValueAnimator = ViewUtils.translate(0, 0, mColorBarHeight, 0,
                    mAnimTime, mLittleColorBar);
            ViewUtils.AlphaAnimation(mLittleColorBar, 0, 1, mAnimTime);
        } else {
            mColorBarValueAnimator = ViewUtils.translate(0, 0, 0, mShapeBarHeight,
                    mAnimTime, mLittleColorBar);
            ViewUtils.AlphaAnimation(mLittleColorBar, 1, 0, mAnimTime);
        }
        mColorBarValueAnimator.removeAllListeners();

        return mColorBarValueAnimator;
    }


    /**
     * @param isFullScreen 是否全屏
     */
    private void fitToScreen(boolean isFullScreen) {
        // Ignored while a toolbar animation runs, so overlapping taps do not stack slides.
        if ((mToolbarValueAnimator != null)
                && mToolbarValueAnimator.isRunning()) {
            return;
        }

        mIsToolbarShowing = !isFullScreen;
        // The toolbar receives the animator from the previous run, before this call replaces it.
        mToolbar.setAnimator(mToolbarValueAnimator);

        // Full screen: toolbar, chat button and mic slide down by the toolbar height, the back
        // button slides left by mQuitImgMoveX, the chat list hides, and when that ends the zoom
        // button slides up into view.
        if (isFullScreen) {
            int mToolbarHeight = mToolbar.getHeight();
            mToolbarValueAnimator = ViewUtils.translate(0, 0, 0,
                    mToolbarHeight, mAnimTime, mToolbar, mMsgBtn, mMicBtn);
            // 放大视图
            ViewUtils.translate(0, -mQuitImgMoveX, 0, 0,
                    mAnimTime, mBackBtn);

            // 聊天栏
            showMsgRy(false);

            mToolbarValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    int zoomoutTop = mZoomout.getTop();
                    // The zoom button's animator replaces the toolbar one, so the
                    // running-animation guard covers this second step too.
                    mToolbarValueAnimator =
                            ViewUtils.translate(0, 0, zoomoutTop,
                                    0, mAnimTime, mZoomout);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        } else {
            // 缩小按钮
            int zoomoutTop = mZoomout.getTop();
            // A zoom button not laid out yet reports top 0; 500 pixels is used as the slide
            // distance then.
            if (zoomoutTop == 0) {
                zoomoutTop = 500;
            }
            // Leaving full screen runs in reverse: the zoom button slides out first, then the
            // toolbar group rises and the back button returns.
            mToolbarValueAnimator = ViewUtils.translate(0, 0, 0,
                    zoomoutTop, mAnimTime, mZoomout);

            mToolbarValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    int mToolbarHeight = mToolbar.getHeight();
                    mToolbarValueAnimator =
                            ViewUtils.translate(0, 0, mToolbarHeight, 0,
                                    mAnimTime, mToolbar, mMsgBtn, mMicBtn);
                    ViewUtils.translate(-mQuitImgMoveX, 0, 0, 0,
                            mAnimTime, mBackBtn);

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }

    }

    /**
     * @param isShow 聊天栏是否显示
     * @return 属性动画
     */
    private ValueAnimator showMsgRy(boolean isShow) {
        // Ignored while the list animates and when it is already in the requested state.
        if ((mMsgRyValueAnimator != null)
                && mMsgRyValueAnimator.isRunning()) {
            return mMsgRyValueAnimator;
        }
        if (mIsMsgRyShowing == isShow) {
            return mMsgRyValueAnimator;
        }
        mIsMsgRyShowing = isShow;
        if (mIsMsgRyShowing) {
            // 消息框滑入显示
            int mShowMsgRyWidth = mShowMsgRy.getWidth();
            // Showing slides the list in from one list width to the right and starts the auto-hide
            // timer; hiding slides it right by its width.
            mMsgRyValueAnimator = ViewUtils.translate(mShowMsgRyWidth, 0, 0,
                    0, mAnimTime, mShowMsgRy);
            autoHideMsgRy(true);
        } else {
            int mShowMsgRyWidth = mShowMsgRy.getWidth();
            mMsgRyValueAnimator = ViewUtils.translate(0, mShowMsgRyWidth, 0,
                    0, mAnimTime, mShowMsgRy);
        }

        return mMsgRyValueAnimator;
    }

    /**
     * @param startHide 自动隐藏
     */
    private void autoHideMsgRy(boolean startHide) {
        // Removing before posting keeps a single pending hide, e.g. two messages 4 s apart hide
        // the list 10 s after the second; false only cancels the pending hide.
        if (startHide) {
            if (mHideMsgRyRunnable == null) {
                mHideMsgRyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showMsgRy(false);
                    }
                };
            }
            if (mHandler != null) {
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
     * Description : 键盘变化监听接口
     */
    public interface OnSoftKeyboardStateChangedListener {
        /**
         * Called by the global layout listener with the new state and the covered height in
         * pixels.
         */
        void OnSoftKeyboardStateChanged(boolean isKeyBoardShow,
                                        int keyboardHeight);
    }

    /**
     * @param listener 添加键盘监听
     */
    public void addSoftKeyboardChangedListener(OnSoftKeyboardStateChangedListener listener) {
        // A null argument is ignored; a new listener replaces the old one.
        if (listener != null) {
            mKeyboardStateListener = listener;
        }
    }

    /**
     * @param listener 移除键盘监听
     */
    public void removeSoftKeyboardChangedListener(OnSoftKeyboardStateChangedListener listener) {
        // Any non-null argument clears the slot, whichever listener it was.
        if (listener != null) {
            mKeyboardStateListener = null;
        }
    }


    /**
     * Description : 倒计时
     */
    private class VideoTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread once a second: it decrements, stops once below zero, and
            // otherwise asks mHandler to redraw; e.g. from 2 it shows 1 and 0, then stops at -1.
            mSecond--;
            if (mSecond < 0) {
                stopTime();
            } else {
                mHandler.sendEmptyMessage(UPDATE_WALL_TIME_TIMER_TASK);
            }
        }
    }

    /**
     * Created during field setup on the thread that constructs the activity, whose looper it uses,
     * so messages from the timer and presenter threads are handled there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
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
                    showMyDialog(3);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which is not
            // overridden here.
            return false;
        }
    });

}
