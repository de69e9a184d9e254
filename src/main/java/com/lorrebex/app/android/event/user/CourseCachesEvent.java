/*
 * Tells a listener that the course cache list changed. The constructor fixes the action,
 * REMOVE_DATA or SET_CHECKBOX, and the list position is set afterwards, staying 0 until
 * setPosition is called.
 */
package com.lorrebex.app.android.event.user;

/**
 * 课程缓存 消息更新
 */
public class CourseCachesEvent {

    public static final int REMOVE_DATA = 0;//移除数据
    public static final int SET_CHECKBOX = 1;//设置checkbox状态

    /**移除数据 或 设置checkbox状态*/
    int mType;// REMOVE_DATA or SET_CHECKBOX
    /**数据位置*/
    int mPosition;

    /**课程缓存事件*/
    public CourseCachesEvent(int type){
        mType = type;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
