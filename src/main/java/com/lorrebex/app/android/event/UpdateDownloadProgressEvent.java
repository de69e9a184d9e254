/*
 * Reports one of four states, 0 to 3, and can carry a lesson token and a progress string. The
 * one-argument constructor leaves the token null, and progress stays null under either constructor
 * until setProgress is called.
 */
package com.lorrebex.app.android.event;

public class UpdateDownloadProgressEvent {
    public static final int UPDATE_PROGERSS = 0;
    public static final int ERROR = 1;
    public static final int NO_NET = 2;
    public static final int NOT_WIFI = 3;
    /**
     * Kept as a String rather than a number, so no range is enforced on it.
     */
    String mProgress;
    String mLessonToken;
    int mType;

    public UpdateDownloadProgressEvent(int type) {
        mType = type;
    }

    public UpdateDownloadProgressEvent(int type, String lessonToken) {
        mType = type;
        mLessonToken = lessonToken;
    }

    public String getLessonToken() {
        return mLessonToken;
    }

    public void setLessonToken(String lessonToken) {
        mLessonToken = lessonToken;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getProgress() {
        return mProgress;
    }

    public void setProgress(String progress) {
        mProgress = progress;
    }
}
