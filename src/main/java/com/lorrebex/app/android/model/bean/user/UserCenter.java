/*
 * Wraps the profile object under the user_info key.
 */
package com.lorrebex.app.android.model.bean.user;

import com.lorrebex.app.android.model.bean.login.UserInfoBean;

/**
 * Answer of the user center: the user's profile with the lesson counters.
 */
public class UserCenter {

    /**
     * Null when the answer has no user_info key.
     */
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }
}
