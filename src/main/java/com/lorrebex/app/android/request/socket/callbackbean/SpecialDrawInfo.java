/*
 * Pairs a draw type string with a user type string. Both are public fields that also have getters
 * and setters, and nothing here checks their values.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

public class SpecialDrawInfo {

    public String mDrawType;

    public String mUserType;

    public SpecialDrawInfo(String drawType, String userType) {
        this.mDrawType = drawType;
        this.mUserType = userType;
    }

    public String getDrawType() {
        return mDrawType;
    }

    public void setDrawType(String drawType) {
        this.mDrawType = drawType;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        this.mUserType = userType;
    }
}
