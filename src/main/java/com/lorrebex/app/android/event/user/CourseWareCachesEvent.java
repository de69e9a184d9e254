/*
 * Same shape as the course cache event but for handout caches. The action code, REMOVE_DATA or
 * SET_CHECKBOX, is given at construction, and the row position is set separately, staying 0 if
 * setPosition is never called.
 */
package com.lorrebex.app.android.event.user;

/**
 * 讲义缓存 消息更新
 */
public class CourseWareCachesEvent {

    public static final int REMOVE_DATA = 0;//移除数据
    public static final int SET_CHECKBOX = 1;//设置checkbox状态

    /**移除数据 或 设置checkbox状态*/
    int mType;// REMOVE_DATA or SET_CHECKBOX
    /**数据位置*/
    int mPosition;

    /**讲义缓存事件*/
    public CourseWareCachesEvent(int type){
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
