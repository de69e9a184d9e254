/*
 * Wraps one MediaPlayer and guards every call with mPrepared. That flag is true only between a
 * successful setDataSource and the next stop, release or failed load. Calls made in the wrong
 * state are ignored or answered with 0, so they never reach a player that would throw
 * IllegalStateException. The speed is kept in mSpeed and pushed to the player on start, and on
 * setSpeed while it is playing.
 */
package com.lorrebex.app.android.model.audio;

import android.media.MediaPlayer;
import android.os.Build;

import com.lorrebex.app.android.utils.Utils;

/**
 * Plays one audio file of a lesson playback (teacher or student track) with the platform
 * MediaPlayer. The file is prepared when it is set, so start can follow at once. A file that
 * cannot be opened leaves the player idle: it then plays nothing and reports 0 for its length and
 * position.
 */
public class ijkMediaPlayer {

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private float mSpeed = 1f;

    public ijkMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
    }

    public void setDataSource(String path) {
        // Cleared first so that a failed load leaves the player marked unusable rather than still
        // pointing at the previous file.
        mPrepared = false;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mPrepared = true;
        } catch (Exception e) {
            Utils.myLog("ijkMediaPlayer cannot open " + path + " " + e.toString());
        }
    }

    public void start() {
        if (!mPrepared) {
            return;
        }
        mMediaPlayer.start();
        // Speed is applied after start, so a speed chosen while paused, or before the first start,
        // takes effect here.
        applySpeed();
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void stop() {
        if (mPrepared) {
            mMediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again before it can play.
            mPrepared = false;
        }
    }

    public void release() {
        mPrepared = false;
        // The MediaPlayer is released for good; a later setDataSource would call reset on a
        // released player, so a new ijkMediaPlayer is needed instead.
        mMediaPlayer.release();
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo((int) msec);
        }
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Takes the playback's speed level (1, 2 or 3) and plays at 1.0x, 1.5x or 2.0x, the pace at
     * which the drawing data is replayed for that level. The speed is applied now when playing,
     * else at the next start, so setting it does not resume a paused player.
     */
    public void setSpeed(float level) {
        // Example: level 2.5 falls to the second branch and gives 1.5x, and any level below 2,
        // including 0 or a negative value, gives 1.0x.
        if (level >= 3) {
            mSpeed = 2.0f;
        } else if (level >= 2) {
            mSpeed = 1.5f;
        } else {
            mSpeed = 1.0f;
        }
        if (isPlaying()) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Playback speed needs API 23 (M); on older devices the audio plays at normal speed
        // whatever the level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // getPlaybackParams keeps the current pitch and other settings, so only the speed
                // changes; a failure is only logged.
                mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(mSpeed));
            } catch (Exception e) {
                Utils.myLog("ijkMediaPlayer setSpeed " + mSpeed + " " + e.toString());
            }
        }
    }
}
