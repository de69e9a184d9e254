/*
 * Holds one event-type code plus optional playback numbers: current, seek-to and plain progress as
 * ints, and duration as a long. The constructor sets only the type. The other fields stay 0 until
 * a setter runs, so a reader should check the type before trusting them.
 */
package com.lorrebex.app.android.event.course;

public class ReviewEvent {

    public static final int PLAY = 1;
    public static final int REFRESH_PROGRESS = 2;
    public static final int FINISH = 3;
    public static final int SHOW_LOADING = 4;
    public static final int HIDE_LOADING = 5;
    public static final int REFRESH_LOADING_PROGRESS = 6;

    private int mEventType;

    /**
     * 当前进度
     */
    private int mCurrentProgress;

    private int mSeekToProgress;
    private int mProgress;
    private long mDuration;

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

    /**
     * Any int is accepted here; nothing restricts the type to the six codes declared above.
     */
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
