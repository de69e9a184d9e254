/*
 * Message whose type is fixed at construction, while the user center payload is optional and set
 * afterwards, so getUserCenter returns null unless setUserCenter was called.
 */
package com.lorrebex.app.android.event.course;

import com.lorrebex.app.android.model.bean.user.UserCenter;

/**
 * 首页 消息更新: type 1 opens the lesson plan screen, type 2 hands over the user center data.
 */
public class MainCourseEvent {

    private int type;
    private UserCenter userCenter;

    public MainCourseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public UserCenter getUserCenter() {
        return userCenter;
    }

    public void setUserCenter(UserCenter userCenter) {
        this.userCenter = userCenter;
    }
}
