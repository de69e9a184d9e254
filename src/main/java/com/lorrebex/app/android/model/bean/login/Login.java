/*
 * Pairs the session token string with a UserInfoBean; both come only through getters and stay null
 * unless they were filled.
 */
package com.lorrebex.app.android.model.bean.login;

import com.lorrebex.app.android.model.bean.login.UserInfoBean;

/**
 * Answer of log-in, register and find-password: the session token and the user's profile.
 */
public class Login {

    private String user_token;
    private UserInfoBean user_info;

    public String getUser_token() {
        return user_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }
}
