/*
 * Callback contract through which LiveHelper reports the outcome of entering and leaving a room,
 * with an error code and message.
 */
package com.lorrebex.app.android.voice.qcloud.presenters;

public interface LiveView {
    /**
     * 退出房间完成时回调
     */
    void quiteRoomComplete(boolean isSuccess, int errCode, String errMsg);

    /**
     * 进入房间完成时回调
     */
    void enterRoomComplete(boolean isSuccess, int errCode, String errMsg);

}
