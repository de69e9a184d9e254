/*
 * Carries one team member through getters only, filled by JSON mapping.
 */
package com.lorrebex.app.android.model.bean.user;

/**
 * One member of the student's service team: a teacher, or (maintenanceType 0/1/2) the head teacher, the
 * course adviser or the course assistant.
 */
public class Teacher {

    private int id;
    private String name;
    private String head_url;
    private String phone;
    /**
     * An absent key reads as 0, the same value as the head teacher.
     */
    private int maintenanceType;
    /**
     * Teacher-only fields; for other roles they may be null.
     */
    private String subject;
    private String major;
    private String college;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getPhone() {
        return phone;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public String getSubject() {
        return subject;
    }

    public String getMajor() {
        return major;
    }

    public String getCollege() {
        return college;
    }
}
