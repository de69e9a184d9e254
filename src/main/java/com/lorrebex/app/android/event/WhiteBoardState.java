/*
 * Carries a state code, an optional message and a showGuideText flag. The four constructors each
 * set a different subset, leaving the rest at null or false. The state codes run from 0 to 8, and
 * no constant has the value 5.
 */
package com.lorrebex.app.android.event;

public class WhiteBoardState {
    public static final int START_CONNECT_SOCKET = 0;
    public static final int TENCHER_ENTER_ROOM = 1;
    public static final int TEACHER_LEAVE_ROOM = 2;
    public static final int SOCKET_CONNECT_SUC = 3;
    public static final int GET_SOCKET_DATA_SUC = 4;
    public static final int INIT_VOICE_SUC = 6;
    public static final int SHOW_NET_ERROR_TEXT = 7;
    public static final int INIT_VOICE_FAILED = 8;
    int state;
    String message;
    /**
     * False unless it is passed to a constructor or set through setShowGuideText.
     */
    boolean showGuideText;

    /**
     * showGuideText stays false.
     */
    public WhiteBoardState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public WhiteBoardState(int state, String message, boolean showGuideText) {
        this.state = state;
        this.message = message;
        this.showGuideText = showGuideText;
    }

    public boolean isShowGuideText() {
        return showGuideText;
    }

    public void setShowGuideText(boolean showGuideText) {
        this.showGuideText = showGuideText;
    }

    /**
     * Message stays null and showGuideText stays false.
     */
    public WhiteBoardState(int state) {
        this.state = state;
    }

    /**
     * Message stays null.
     */
    public WhiteBoardState(int state, boolean showGuideText) {
        this.state = state;
        this.showGuideText = showGuideText;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
