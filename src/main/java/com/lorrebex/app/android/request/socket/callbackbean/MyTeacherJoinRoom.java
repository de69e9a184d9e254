/*
 * Carries a user type and a room name fixed at construction, plus a slide count and a
 * teacher-entered flag that are set afterward.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

public class MyTeacherJoinRoom {
    String userType;
    String joinRoomName;
    int slidesNumber;
    boolean teacherEnterRoom;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * The only constructor leaves slidesNumber at 0 and teacherEnterRoom false. These defaults
     * hold until setSlidesNumber and setTeacherEnterRoom are called.
     */
    public MyTeacherJoinRoom(String userType, String joinRoomName) {
        this.userType = userType;
        this.joinRoomName = joinRoomName;
    }

    public int getSlidesNumber() {
        return slidesNumber;
    }

    public void setSlidesNumber(int slidesNumber) {
        this.slidesNumber = slidesNumber;
    }

    public boolean isTeacherEnterRoom() {
        return teacherEnterRoom;
    }

    public void setTeacherEnterRoom(boolean teacherEnterRoom) {
        this.teacherEnterRoom = teacherEnterRoom;
    }

    public String getJoinRoomName() {
        return joinRoomName;
    }

    public void setJoinRoomName(String joinRoomName) {
        this.joinRoomName = joinRoomName;
    }
}
