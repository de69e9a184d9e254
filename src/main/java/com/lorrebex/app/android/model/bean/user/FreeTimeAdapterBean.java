/*
 * Holds one list row's state: a SpaceListBean time value, its display text, a not-enabled flag and
 * a chosen flag. Both flags start false and the text and time start null. The class keeps no link
 * between them, so choosing a row does not check whether it is enabled; the caller must do that.
 */
package com.lorrebex.app.android.model.bean.user;

public class FreeTimeAdapterBean {
    public boolean isNotEnable() {
        return mNotEnable;
    }

    public void setNotEnable(boolean notEnable) {
        mNotEnable = notEnable;
    }

    boolean mNotEnable = false;

    public SpaceListBean getTime() {
        return mTime;
    }

    public void setTime(SpaceListBean time) {
        mTime = time;
    }

    SpaceListBean mTime;

    public String getShowText() {
        return mShowText;
    }

    public void setShowText(String showText) {
        mShowText = showText;
    }

    String mShowText;

    public boolean isChoosed() {
        return mIsChoosed;
    }

    public void setChoosed(boolean choose) {
        mIsChoosed = choose;
    }

    boolean mIsChoosed;     //是否选中
}
