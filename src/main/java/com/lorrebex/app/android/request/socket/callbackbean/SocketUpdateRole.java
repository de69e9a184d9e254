/*
 * Reports a room membership change as a name, whether a teacher left, and an int type, with
 * LEAVE_ROOM and ENTER_ROOM as named values for that type.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

public class SocketUpdateRole {
    public final static int LEAVE_ROOM = 1;
    public final static int ENTER_ROOM = 2;

    boolean isTeacherLeave;
    String name;
    //type 1(LEAVE_ROOM)：表示离开房间；2(ENTER_ROOM)：表示进入房间
    int type;

    /**
     * Neither this constructor nor setType checks type against LEAVE_ROOM or ENTER_ROOM, so any
     * int, including 0, is stored as given.
     */
    public SocketUpdateRole(boolean isTeacherLeave, String name, int type) {
        this.isTeacherLeave = isTeacherLeave;
        this.name = name;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTeacherLeave() {
        return isTeacherLeave;
    }

    public void setTeacherLeave(boolean teacherLeave) {
        this.isTeacherLeave = teacherLeave;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
