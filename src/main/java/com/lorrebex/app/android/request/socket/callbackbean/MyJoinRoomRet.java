/*
 * Wraps a JoinRoomRet together with a flag recording whether a teacher entered the room.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

import com.lorrebex.app.android.request.socket.bean.JoinRoomRet;

public class MyJoinRoomRet {
    JoinRoomRet mJoinRoomRet;
    boolean mIsTeacherEnterRoom;

    /**
     * The single-argument form leaves mIsTeacherEnterRoom false. It therefore behaves the same as
     * passing false to the two-argument form.
     */
    public MyJoinRoomRet(JoinRoomRet joinRoomRet) {
        this.mJoinRoomRet = joinRoomRet;
    }

    public MyJoinRoomRet(JoinRoomRet joinRoomRet, boolean isTeacherEnterRoom) {
        this.mJoinRoomRet = joinRoomRet;
        this.mIsTeacherEnterRoom = isTeacherEnterRoom;
    }

    public JoinRoomRet getJoinRoomRet() {
        return mJoinRoomRet;
    }

    public void setJoinRoomRet(JoinRoomRet joinRoomRet) {
        this.mJoinRoomRet = joinRoomRet;
    }

    public boolean isTeacherEnterRoom() {
        return mIsTeacherEnterRoom;
    }

    public void setTeacherEnterRoom(boolean teacherEnterRoom) {
        this.mIsTeacherEnterRoom = teacherEnterRoom;
    }
}
