/*
 * Carries mic and board strings set through the constructor or setters. camera and player are
 * public fields with no constructor argument or accessor, so they stay null unless assigned
 * directly.
 */
package com.lorrebex.app.android.model.bean;

public class DeviceConEvent {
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

    public String camera, mic, player, board;

    public DeviceConEvent(String mic, String board) {
        this.mic = mic;
        this.board = board;
    }


}
