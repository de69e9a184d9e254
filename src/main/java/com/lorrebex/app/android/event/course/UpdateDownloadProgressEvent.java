/*
 * Uses the same type codes and the same token and progress fields as UpdateDownWareEvent, but has
 * no position. A receiver can therefore identify the lesson only by its token.
 */
package com.lorrebex.app.android.event.course;

public class UpdateDownloadProgressEvent {

    public final static int ERROR = 1;
    public final static int NO_NET = 2;
    public final static int NOT_WIFI = 3;
    public final static int UPDATE_PROGERSS = 0;

    int mType;

    String mLessonToken;

    /**
     * Progress is a String that no constructor sets, so it stays null until setProgress is called.
     */
    String mProgress;

    public UpdateDownloadProgressEvent (int type) {
        mType = type;
    }

    public UpdateDownloadProgressEvent ( int type, String lessonToken  ) {
        mType = type;
        mLessonToken = lessonToken;
    }

    public String getLessonToken () {
        return mLessonToken;
    }

    public void setLessonToken ( String id ) {
        mLessonToken = id;
    }

    public int getType () {
        return mType;
    }

    public void setType ( int type ) {
        this.mType = type;
    }

    public String getProgress () {
        return mProgress;
    }

    public void setProgress ( String progress ) {
        mProgress = progress;
    }
}
