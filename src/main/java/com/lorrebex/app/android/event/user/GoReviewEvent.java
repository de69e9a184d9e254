/*
 * Carries a token and a share flag for a review request. isshare is kept as a String, not a
 * boolean, so readers compare its text rather than test it.
 */
package com.lorrebex.app.android.event.user;

/**
 * 回顾 消息更新
 */
public class GoReviewEvent {

    private String token;
    private String isshare;

    public GoReviewEvent(String token, String isshare) {
        this.token = token;
        this.isshare = isshare;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsshare() {
        return isshare;
    }

    public void setIsshare(String isshare) {
        this.isshare = isshare;
    }
}
