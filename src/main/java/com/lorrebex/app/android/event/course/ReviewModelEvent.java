/*
 * Holds a type code taken from the four constants, plus start and end positions that stay 0 until
 * set. The constants are 0, 2, 3 and 4, and none has the value 1.
 */
package com.lorrebex.app.android.event.course;

public class ReviewModelEvent {

    public static final int SEEK_TO_PROGRESS = 0;
    public static final int RESUME_TO_EMIT_EVENT = 2;
    public static final int GET_DATA = 3;
    public static final int FINISH_SEEK = 4;
    /**
     * The positions are set independently, and nothing checks that start is no greater than end.
     */
    private int mStartPosition;
    private int mEndPosition;
    private int mType;

    public ReviewModelEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getStartPosition() {
        return mStartPosition;
    }

    public void setStartPosition(int startPosition) {
        mStartPosition = startPosition;
    }

    public int getEndPosition() {
        return mEndPosition;
    }

    public void setEndPosition(int endPosition) {
        mEndPosition = endPosition;
    }
}
