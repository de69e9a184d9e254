/*
 * Event value carrying four public string flags for camera, player, microphone and whiteboard;
 * only mic and board have accessors.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

public class DeviceConEvent {

    //是否打开摄像头
    public String camera;
    //是否播放
    public String player;
    //是否打开麦克风
    public String mic;
    //是否白板打开
    public String board;

    public String getMic() {
        return mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    /**
     * Sets only mic and board; camera and player stay null unless assigned directly through the
     * public fields.
     */
    public DeviceConEvent(String mic, String board) {
        this.mic = mic;
        this.board = board;
    }
}
