/*
 * Built through setters and sent as a request body; it has no getters.
 */
package com.lorrebex.app.android.model.bean.user;

/**
 * Body of a rating of the service team: whom it rates (id and role), the stars and the text.
 */
public class CommentServerBean {

    private int roleId;
    private int roleType;
    /**
     * Not range-checked here; whatever int is set is sent.
     */
    private int level;
    private String content;

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
