/*
 * Persists the logged-in user's session and profile, keeping the request layer's token in step
 * with the stored one. saveInfo records a login and quit clears it, and both hand the token to
 * MyRequest before calling save().
 */
package com.lorrebex.app.android.sql;

import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.utils.Utils;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserInfo extends BaseModel {
    public Long id;
    public String token;
    public String uid;
    public boolean isChanged;
    public boolean canAudition;
    public String account;
    public String userName;
    public String userConnectPhone;
    public String userClass;
    public boolean avIsParent;
    public int userId;
    public boolean beginnerGuide;
    public String head_image;
    public String grade_str;


    /**
     * Blanks the session and profile fields and empties the request token, and sets isChanged to
     * true. It leaves id, account and beginnerGuide as they are, so the stored row is overwritten
     * rather than removed.
     */
    public void quit() {
        Utils.myLog("quit");
        MyRequest.setToken("");
        token = "";
        userConnectPhone = "";
        uid = "";
        userId = 0;
        isChanged = true;
        canAudition = false;
        userName = "";
        head_image = "";
        grade_str = "";
        userClass = "";
        avIsParent = false;
        save();
    }

    /**
     * The phone argument is stored in account, not in userConnectPhone. The token reaches
     * MyRequest before save() runs, so it is already set if saving then throws.
     */
    public void saveInfo(String token, String uid, int userId, String phone, boolean canAudition, String head_image,String grade_str) {
        this.token = token;
        this.uid = uid;
        this.userId = userId;
        isChanged = true;
        Utils.myLog("saveInfo phone " + phone);
        account = phone;
        this.head_image = head_image;
        this.grade_str = grade_str;
        this.canAudition = canAudition;
        MyRequest.setToken(token);
        Utils.sqlLog(UserInfo.class);
        save();
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", isChanged=" + isChanged +
                ", canAudition=" + canAudition +
                ", account='" + account + '\'' +
                ", userName='" + userName + '\'' +
                ", userConnectPhone='" + userConnectPhone + '\'' +
                ", userClass='" + userClass + '\'' +
                ", avIsParent=" + avIsParent +
                ", userId=" + userId +
                ", beginnerGuide=" + beginnerGuide +
                ", headimg='" + head_image + '\'' +
                ", grade_str='" + grade_str + '\'' +
                '}';
    }
}
