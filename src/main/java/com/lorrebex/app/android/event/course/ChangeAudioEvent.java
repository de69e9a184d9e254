/*
 * Pairs an Android View with a pause flag. Both are set at construction and can be replaced
 * through setters, and the class holds no other state.
 */
package com.lorrebex.app.android.event.course;

import android.view.View;

public class ChangeAudioEvent {

    private boolean mIsPause;

    private View mView;

    public ChangeAudioEvent(View view,boolean isPause){
        mView = view;
        mIsPause = isPause;
    }

    public boolean isPause() {
        return mIsPause;
    }

    public void setPause(boolean pause) {
        mIsPause = pause;
    }

    public View getView() {
        return mView;
    }

    public void setView(View view) {
        mView = view;
    }
}
