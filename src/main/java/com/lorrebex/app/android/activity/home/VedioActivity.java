/*
 * Full-screen video player built on IjkVideoView inside an MVP activity. initView reads the URL,
 * title and optional bean id from the "BUNDLE" extra; a bean id marks a teacher test, whose saved
 * position is loaded through the presenter. initialize wires the toolbar, media controller and HUD
 * and starts loading the path, and bindEvent hides the spinner once prepared. onResume seeks to
 * the saved position once and starts playback; onStop stores the current position for tests, then
 * either releases the player when leaving via back or only pauses it.
 */
package com.lorrebex.app.android.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.Mvp.BaseMvpActivity;
import com.lorrebex.app.android.model.bean.whiteboard.VedioBean;
import com.lorrebex.app.android.mvp.contract.home.VedioContract;
import com.lorrebex.app.android.mvp.presenter.home.VedioPresenter;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.widget.video.AndroidMediaController;
import com.lorrebex.app.android.widget.video.IProgressChangeListener;
import com.lorrebex.app.android.widget.video.IjkVideoView;
import com.lorrebex.app.android.widget.video.RecentMediaStorage;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VedioActivity extends BaseMvpActivity<VedioPresenter> implements VedioContract.View {
    /**
     * Created in initialize only after a custom action bar is available, and it owns that action
     * bar.
     */
    private AndroidMediaController mMediaController;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.video_view)
    IjkVideoView mVideoView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.hud_view)
    TableLayout mHudView;

    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    // input video path
    private String mVideoPath;
    // input video title
    private String mVideoTitle;
    // input video Bean id
    private long mVedioId;

    /**
     * 是否按下了返回键
     */
    private boolean mBackPressed;
    /**
     * 是否为老师出的测试题
     */
    private boolean mIsTeacherTest;
    /**
     * 记录中间播放过程中的播放时长
     */
    private int mVedioDuration;
    /**
     * vedio bean
     */
    private VedioBean mVedioBean;
    /**
     * Player choices written to preferences; only the first is selected, in initView.
     */
    public static final String PV_PLAYER__AndroidMediaPlayer = "1";
    public static final String PV_PLAYER__IjkMediaPlayer     = "2";
    public static final String PV_PLAYER__IjkExoMediaPlayer  = "3";

    @Override
    protected boolean setOrientationToPortrait() {
        return false;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_vedio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //两句代码实现全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        showLoading();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("BUNDLE");
        // A present but empty URL ends the screen at once; an absent URL leaves mVideoPath null,
        // and initialize then finishes.
        if (bundle != null && bundle.containsKey("VEDIO_URL")) {
            mVideoPath = bundle.getString("VEDIO_URL");
            if (LibUtils.isNullOrEmpty(mVideoPath)) {
                showToast("啊哦，视频不存在~");
                finish();
                return;
            }
        }
        if (bundle != null && bundle.containsKey("VEDIO_TITLE")) {
            mVideoTitle = bundle.getString("VEDIO_TITLE");
            if (LibUtils.isNullOrEmpty(mVideoTitle)) {
                mVideoTitle = "辅导君";
            }
        }
        // A null bean from the presenter leaves the saved position at 0, so onResume does no seek;
        // the flag stays true regardless.
        if (bundle != null && bundle.containsKey("VEDIO_BEAN_ID")) {
            mIsTeacherTest = true;
            mVedioId = bundle.getLong("VEDIO_BEAN_ID");
            mVedioBean = mPresenter.getVedioBeanById(mVedioId);
            mVedioDuration = mVedioBean == null ? 0 : mVedioBean.getDuration();
        }

        // 选择播放播放器为默认播放器，即 Android MediaPlay
        SPUtils.putString(getResources().getString(R.string.pref_key_player), PV_PLAYER__AndroidMediaPlayer);

    }

    @Override
    public void bindEvent() {
        if (mVideoView != null) {
            mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    mRlLoading.setVisibility(View.GONE);
                }
            });
            mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    showToast("啊哦，视频加载错误！");
                    // Returning false reports that this listener did not fully handle the error.
                    return false;
                }
            });
            mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    if (mIsTeacherTest) {
                        // if test , change test status
                        mPresenter.setVedioStatusComplete(mVedioBean);
                    }
                }
            });
        }
    }

    @Override
    public void initialize() {
        if (!TextUtils.isEmpty(mVideoPath)) {
            new RecentMediaStorage(this).saveUrlAsync(mVideoPath);
        }

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The result of getSupportActionBar is replaced by the customised bar; without one the
        // controller, player and data source are never set up.
        actionBar = initActionBar(mVideoTitle);
        if (actionBar == null) {
            return;
        }

        mMediaController = new AndroidMediaController(this, true);
        mMediaController.setSupportActionBar(actionBar);

        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        // Native libraries are loaded before profiling begins; the matching native_profileEnd is
        // in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        mVideoView.setMediaController(mMediaController);
        mVideoView.setHudView(mHudView);

        if (mVideoPath != null) {
            mVideoView.setVideoPath(mVideoPath);

            // A one-element array lets the anonymous listener change a value captured from this
            // local; each callback stores the latest progress.
            final long[] oldPersion = {0};
            // 记录上一次的播放进度
            mMediaController.setProgressLIstener(new IProgressChangeListener() {
                @Override
                public void onProgressChanged(String key, long persent) {
                    if (oldPersion[0] > persent) {
                        oldPersion[0] = persent;
                    } else {
                        oldPersion[0] = persent;
                    }
                }

                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onStopTrackingTouch() {
                }
            });
        } else {
            LibUtils.myLog("Null Data Source\n");
            finish();
        }
    }

    @Nullable
    private ActionBar initActionBar(String Title) {
        ActionBar actionBar;

        // Full width, 45dp tall and centred, converted to pixels for the custom bar.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) LibCalcUtil.dp2px(this, 45), Gravity.CENTER);
        View v = LayoutInflater.from(this).inflate(R.layout.view_actionbar_vedio_head, null);
        actionBar = getSupportActionBar();
        if (actionBar == null) {
            return null;
        }
        // 自定义TopBar布局
        actionBar.setCustomView(v, lp);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        ((Toolbar) v.getParent()).setContentInsetsAbsolute(0, 0);
        ((TextView) (actionBar.getCustomView().findViewById(R.id.tv_actionbar_title))).setText(Title);
        //返回按钮
        v.findViewById(R.id.rl_nav_ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before finishing makes onStop fully release the player rather
                // than pause it.
                mBackPressed = true;
                finish();
                return;
            }
        });

        return actionBar;
    }

    @Override
    protected VedioPresenter initPresenter() {
        return new VedioPresenter(this);
    }

    /**
     * The saved position is applied once, on the first resume after opening; later resumes go on
     * from where the player was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mVideoView != null) {
            if (mIsTeacherTest && mVedioDuration > 0) {
                if (mVedioBean != null) {
                    // The bean is re-read so a position recorded by the presenter in onStop wins
                    // over the value loaded in initView; for example a stored 42000 seeks to
                    // 42000, then the field drops to 0.
                    mVedioDuration = mVedioBean.getDuration();
                }
                mVideoView.seekTo(mVedioDuration);
                mVedioDuration = 0;
            }
            mVideoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        mBackPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mIsTeacherTest) {
            // Runs before release so getCurrentPosition still reads the live player.
            mPresenter.recordVedioDuration(mVedioBean, mVideoView.getCurrentPosition());
        }

        // Only a back exit, by system key or the bar's back button, tears the player down; any
        // other stop merely pauses it so onResume can continue.
        if (mBackPressed) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.stopBackgroundPlay();
        } else {
            mVideoView.pause();
        }
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    public boolean initStatusbar() {
        return false;
    }

}
