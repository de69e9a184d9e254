/*
 * Describes a change to one downloaded item: a type code, a lesson token, a list position and a
 * progress string. Three constructors each set one more of the first three fields than the last,
 * and setters can change any field afterwards.
 */
package com.lorrebex.app.android.event.course;

public class UpdateDownWareEvent {
    public final static int ERROR = 1;
    public final static int NO_NET = 2;
    public final static int NOT_WIFI = 3;
    /**
     * UPDATE_PROGERSS is 0, the default value of an int field. ERROR, NO_NET and NOT_WIFI take the
     * values 1 to 3.
     */
    public final static int UPDATE_PROGERSS = 0;
    int mType;

    int mPosition;
    String mLessonToken;
    String mProgress;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public UpdateDownWareEvent (int type) {
        mType = type;
    }

    public UpdateDownWareEvent ( int type, String lessonToken  ) {
        mType = type;
        mLessonToken = lessonToken;
    }
    /**
     * Fields a constructor skips keep their defaults: a null token and position 0. Progress stays
     * null in every constructor until setProgress is called.
     */
    public UpdateDownWareEvent ( int type, String lessonToken , int position ) {
        mType = type;
        mLessonToken = lessonToken;
        mPosition = position;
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
