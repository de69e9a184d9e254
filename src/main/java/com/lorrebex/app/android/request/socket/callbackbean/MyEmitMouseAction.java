/*
 * Pairs a JoinRoomRet with a RoomInfo so both travel as one object. The fields are
 * package-private, so code outside this package reaches them only through the getters and setters.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

import com.lorrebex.app.android.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.request.socket.bean.RoomInfo;

public class MyEmitMouseAction {
    JoinRoomRet mJoinRoomRet;
    RoomInfo mRoomInfo;

    public MyEmitMouseAction(JoinRoomRet joinRoomRet, RoomInfo roomInfo) {
        this.mJoinRoomRet = joinRoomRet;
        this.mRoomInfo = roomInfo;
    }

    public JoinRoomRet getJoinRoomRet() {
        return mJoinRoomRet;
    }

    public void setJoinRoomRet(JoinRoomRet joinRoomRet) {
        this.mJoinRoomRet = joinRoomRet;
    }

    public RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.mRoomInfo = roomInfo;
    }
}
