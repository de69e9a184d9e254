/*
 * Reports a whiteboard connection or voice state as an int code plus an optional message and a
 * guide-text flag. The four constructors differ only in which of these they set, and anything left
 * out stays null or false.
 */
package com.lorrebex.app.android.event.whiteboard;

/**白板状态*/
public class WhiteBoardState {

    public static final int START_CONNECT_SOCKET = 0;
    public static final int TENCHER_ENTER_ROOM = 1;
    public static final int TEACHER_LEAVE_ROOM = 2;
    public static final int SOCKET_CONNECT_SUC = 3;


    /**
     * The codes are not consecutive: no constant here uses 5, INIT_VOICE_SUC is 6 and
     * SHOW_NET_ERROR_TEXT is 7. A receiver should switch on these constants, not on ranges.
     */
    public static final int GET_SOCKET_DATA_SUC = 4;
    public static final int SHOW_NET_ERROR_TEXT = 7;



    public static final int INIT_VOICE_SUC = 6;//初始化语音成功
    public final static int INIT_VOICE_FAILED = 8;//初始化语音失败

    int state;

    boolean showGuideText;
    String message;


    public WhiteBoardState(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public WhiteBoardState(int state, String message,boolean showGuideText) {
        this.state = state;
        this.message = message;
        this.showGuideText=showGuideText;
    }

    public boolean isShowGuideText() {
        return showGuideText;
    }

    public void setShowGuideText(boolean showGuideText) {
        this.showGuideText = showGuideText;
    }

    public WhiteBoardState(int state) {
        this.state = state;
    }

    public WhiteBoardState(int state,boolean showGuideText) {
        this.state = state;
        this.showGuideText=showGuideText;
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
