/*
 * Getter-only roster payload; the getters return the stored lists themselves, so changes a caller
 * makes show up in the bean.
 */
package com.lorrebex.app.android.request.socket.bean;

import java.util.List;

/**
 * 房间成员更新: the teachers and students now in the room (null when none).
 */
public class UpDateRoles {

    private List<String> teacher;
    private List<String> student;

    public List<String> getTeacher() {
        return teacher;
    }

    public List<String> getStudent() {
        return student;
    }
}
