/*
 * Carries two boolean flags, isMsg and isNative, both false until set.
 */
package com.lorrebex.app.android.model.bean.practice.mistake;

public class WebBackBean {

    private boolean isMsg;
    private boolean isNative;

    /**
     * The accessor is named isIsMsg, not isMsg, so code that finds accessors by name must use this
     * spelling; the same holds for isIsNative.
     */
    public boolean isIsMsg() {
        return isMsg;
    }

    public void setIsMsg(boolean isMsg) {
        this.isMsg = isMsg;
    }

    public boolean isIsNative() {
        return isNative;
    }

    public void setIsNative(boolean isNative) {
        this.isNative = isNative;
    }
}
