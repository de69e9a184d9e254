/*
 * Runs one MediaPlayer per address and keeps two states: mCurrentState follows what the player has
 * done, and mTargetState follows what the caller asked for. setVideoPath opens the player at once.
 * start, pause and seekTo reach the player only once it is prepared; until then they are kept in
 * mTargetState and mSeekWhenPrepared, and the prepared callback carries them out. The surface
 * callbacks attach and detach the display apart from the player's own life. While playing, a
 * posted runnable refreshes the information table every HUD_INTERVAL milliseconds, until playing
 * stops or the view leaves the window.
 */
package com.lorrebex.app.android.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放 view
 * <p>
 * Plays one video on a surface with Android's own MediaPlayer, the player the video screen picks,
 * and reports to listeners of the ijkplayer types. start() before the video is ready is kept and
 * carried out once it is. A tap shows or hides the {@link AndroidMediaController}; the
 * information table (setHudView) shows the address, the length and the position.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    /**
     * States of the player; only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED let calls reach
     * it, see isInPlaybackState.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Milliseconds between refreshes of the information table while playing.
     */
    private static final int HUD_INTERVAL = 500;

    private String mPath;
    private MediaPlayer mMediaPlayer;
    /**
     * Wrapper of mMediaPlayer that is passed to the ijkplayer listeners; openVideo replaces it
     * together with the player.
     */
    private AndroidPlayer mPlayer;
    /**
     * Set while the surface exists, so openVideo can hand it to a new player when the surface came
     * first.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * What the player has reached, moved by the callbacks and by start, pause, stopPlayback and
     * release.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller asked for. It is kept across openVideo's release(false), so a start asked
     * for before the video is ready still plays once it is.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * A seek asked for before the video is ready, done once it is.
     */
    private int mSeekWhenPrepared;
    /**
     * Last percentage from the buffering callback, reset to 0 for each new player.
     */
    private int mCurrentBufferPercentage;

    private AndroidMediaController mMediaController;
    private TableLayout mHudView;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * Refreshes the table and posts itself again only while playing, so the loop ends by itself on
     * pause, completion or error; start posts it anew.
     */
    private final Runnable mUpdateHud = new Runnable() {
        @Override
        public void run() {
            updateHud();
            if (isPlaying()) {
                postDelayed(this, HUD_INTERVAL);
            }
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(mSurfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        mPath = path;
        // A seek kept for the previous address is dropped, so the new video opens from its
        // beginning unless seekTo is called after this.
        mSeekWhenPrepared = 0;
        openVideo();
        updateHud();
    }

    /**
     * The player is made as soon as there is an address; the surface is handed to it whenever it
     * comes, so sound and position work even before the picture does.
     */
    private void openVideo() {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // release(false) frees any earlier player but keeps mTargetState, so a start asked for
        // earlier survives the switch.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            mPlayer = new AndroidPlayer(mMediaPlayer);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(mPath);
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            // prepareAsync returns at once and mPreparedListener finishes the opening. The state
            // stays PREPARING until then, so calls made in between are kept rather than sent.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception e) {
            // A bad address or a player that cannot open it is reported like a playing error.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // The player field may stay set after this, but the ERROR state keeps
            // isInPlaybackState false, so no later call reaches that player.
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setMediaController(AndroidMediaController controller) {
        // The earlier controller is hidden and taken off this view before the new one is added at
        // the bottom; passing null only removes it.
        if (mMediaController != null) {
            mMediaController.hide();
            removeView(mMediaController);
        }
        mMediaController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
        }
    }

    public void setHudView(TableLayout hudView) {
        mHudView = hudView;
        updateHud();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state is set before seekTo and start, so both pass isInPlaybackState and go
            // straight to the player instead of being stored again.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mPlayer);
            }
            // A kept seek of 0 counts as no seek, which changes nothing because the video opens at
            // its start.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            // The controls show for a moment when playing starts, and stay while it waits.
            if (mTargetState == STATE_PLAYING) {
                start();
                if (mMediaController != null) {
                    mMediaController.show();
                }
            } else if (mMediaController != null) {
                mMediaController.show(0);
            }
            updateHud();
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Both states become completed, so isPlaying is false and the HUD loop stops at its
            // next run.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.show(0);
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayer);
            }
            updateHud();
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Both states go to ERROR, so isInPlaybackState is false and later start, pause and
            // seekTo calls are only recorded.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayer, what, extra);
            }
            // Handled here: the player is not to call completion after an error.
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is kept for a player made later in openVideo; a player that already
            // exists gets the surface now.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is told to stop drawing on the surface that is going away, and a later
            // surfaceCreated attaches it again.
            mSurfaceHolder = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finished tap toggles the controls, and only once the video is ready. Every event
        // is consumed either way, so touches never go past this view.
        if (ev.getAction() == MotionEvent.ACTION_UP && mMediaController != null && isInPlaybackState()) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }

    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a player present; the other
     * states mean the player is missing, failed or still opening.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            if (mMediaController != null) {
                mMediaController.updatePausePlay();
            }
            // Removing before posting keeps a single HUD loop even when start is called twice in a
            // row.
            removeCallbacks(mUpdateHud);
            post(mUpdateHud);
        }
        // Set even when the player is not ready, so mPreparedListener starts it later.
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // A player that is not playing is left as it is. The target still becomes PAUSED, so a
        // start kept for the prepared callback is cancelled.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            if (mMediaController != null) {
                mMediaController.updatePausePlay();
            }
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // Returns -1 before the video is ready, which the table shows as "-".
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Kept until onPrepared, and a later call replaces it.
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // stop() is allowed only once the video is ready.
            if (isInPlaybackState()) {
                mMediaPlayer.stop();
            }
            // Unlike release(false), this also clears the target state, so nothing asked for
            // earlier is carried into the next setVideoPath.
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
        removeCallbacks(mUpdateHud);
    }

    /**
     * Frees the player.
     *
     * @param cleartargetstate also forgets that playing was asked for
     */
    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Only the current state goes to idle; mTargetState changes only when cleartargetstate
            // asks for it.
            mCurrentState = STATE_IDLE;
        }
        if (cleartargetstate) {
            mTargetState = STATE_IDLE;
        }
        removeCallbacks(mUpdateHud);
    }

    /**
     * A player left going while this view is off screen is stopped and freed.
     */
    public void stopBackgroundPlay() {
        // isShown is false when this view or an ancestor is not visible or the view is not
        // attached, so a view on screen keeps playing.
        if (!isShown()) {
            release(true);
        }
    }

    private void updateHud() {
        if (mHudView == null) {
            return;
        }
        // The rows are written in index order, so on an empty table each call adds the row at its
        // own index: 0, then 1, then 2.
        setHudRow(0, "地址", mPath == null ? "" : mPath);
        setHudRow(1, "时长", formatSeconds(getDuration()));
        setHudRow(2, "位置", formatSeconds(getCurrentPosition()));
    }

    private void setHudRow(int index, String name, String value) {
        TableRow row;
        // An existing row is taken to be a TableRow with a TextView second; only its value is
        // replaced, and the name set at creation stays.
        if (index < mHudView.getChildCount()) {
            row = (TableRow) mHudView.getChildAt(index);
        } else {
            row = new TableRow(getContext());
            TextView nameView = new TextView(getContext());
            nameView.setText(name);
            nameView.setPadding(0, 0, 16, 0);
            row.addView(nameView);
            row.addView(new TextView(getContext()));
            mHudView.addView(row);
        }
        ((TextView) row.getChildAt(1)).setText(value);
    }

    private static String formatSeconds(int ms) {
        // Gives whole seconds, truncated: 125900 ms gives "125s". Any negative value, such as the
        // -1 of a player that is not ready, gives "-".
        return ms < 0 ? "-" : ms / 1000 + "s";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the HUD loop, so no refresh is posted for a view that has left the window.
        removeCallbacks(mUpdateHud);
    }

    /**
     * The player handed to the listeners: Android's MediaPlayer under the ijkplayer type.
     */
    public static class AndroidPlayer implements IMediaPlayer {
        private final MediaPlayer mInternalMediaPlayer;

        AndroidPlayer(MediaPlayer mediaPlayer) {
            mInternalMediaPlayer = mediaPlayer;
        }

        public MediaPlayer getInternalMediaPlayer() {
            return mInternalMediaPlayer;
        }
    }
}
