/*
 * Receives LiveHelper's entry and quit results, each with a success flag, a code and a message.
 */
package com.lorrebex.app.android.qcloud.presenters;

public interface LiveView {
    void enterRoomComplete(boolean isSuccess, int closereasonType, String errorMessage);

    void quiteRoomComplete(boolean isSuccess, int closereasonType, String errorMessage);
}
