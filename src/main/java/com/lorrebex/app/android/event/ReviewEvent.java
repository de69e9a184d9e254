/*
 * Holds an event type code taken from the six constants, plus several progress figures. The
 * constructor sets only the type, so every other field reads 0 until its setter is called.
 */
package com.lorrebex.app.android.event;

public class ReviewEvent {

    public static final int PLAY = 1;
    public static final int REFRESH_PROGRESS = 2;
    public static final int FINISH = 3;
    public static final int SHOW_LOADING = 4;
    public static final int HIDE_LOADING = 5;
    public static final int REFRESH_LOADING_PROGRESS = 6;
    private int mCurrentProgress;
    /**
     * Held as a long, while the three progress fields are ints; the class fixes no unit for any of
     * them.
     */
    private long mDuration;
    private int mEventType;
    private int mProgress;
    /**
     * Kept apart from mProgress and mCurrentProgress. Each of the three has its own setter, and
     * none is derived from another.
     */
    private int mSeekToProgress;

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public int getSeekToProgress() {
        return mSeekToProgress;
    }

    public void setSeekToProgress(int seekToProgress) {
        mSeekToProgress = seekToProgress;
    }

    public ReviewEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }

    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public int getCurrentProgress() {
        return mCurrentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        mCurrentProgress = currentProgress;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
