/*
 * Holds a user's profile data: identifiers, nick and headimg strings, grade, place and school
 * values, a contact phone, three URL strings, two amount strings, an audition flag, a count of
 * lessons without comments, and a lesson category and token. Each accessor only reads or writes
 * one field, with no conversion or validation. The class has no constructor beyond the default, so
 * strings start null, numbers 0 and the flag false.
 */
package com.lorrebex.app.android.model.bean;

public class UserInfoBean {
    /**
     * id is an int while uid is a separate String; the two are stored independently and nothing
     * here keeps them consistent.
     */
    private int id;
    private String uid;
    private String nick;
    private String headimg;
    private int grade;
    private String user_name;
    /**
     * Kept as strings; no parsing happens here, so callers get exactly the stored text, or null if
     * it was never set.
     */
    private String cosume_dayipoint;
    private String left_course_time;
    /**
     * grade_str, place_str and school_str sit beside the int fields grade, place_id and school_id.
     * Setting one does not change its partner, so callers must keep each pair in step themselves.
     */
    private String grade_str;
    private int place_id;
    private String place_str;
    private int school_id;
    private String school_str;
    private String connect_phone;
    /**
     * The three URL fields are plain strings with no format check.
     */
    private String order_url;
    private String balance_charge_url;
    private String o2o_package_charge_url;
    /**
     * Reads false until setCan_audition is called, and noCommentLessonCount reads 0 until its
     * setter runs.
     */
    private boolean can_audition;
    private int noCommentLessonCount;
    /**
     * Has a getter but no setter in this class, so no accessor here can change it from null.
     */
    private String sentrydns;
    private int lesson_category;
    private String lesson_token;

    public int getNoCommentLessonCount() {
        return noCommentLessonCount;
    }

    public void setNoCommentLessonCount(int noCommentLessonCount) {
        this.noCommentLessonCount = noCommentLessonCount;
    }

    /**
     * A plain String holder; nothing in this class checks or refreshes the token.
     */
    public String getLesson_token() {
        return lesson_token;
    }

    public void setLesson_token(String lesson_token) {
        this.lesson_token = lesson_token;
    }

    public int getLesson_category() {
        return lesson_category;
    }

    public void setLesson_category(int lesson_category) {
        this.lesson_category = lesson_category;
    }

    public String getSentrydns() {
        return sentrydns;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Accessors keep the underscored field names, as in getUser_name and isCan_audition.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCosume_dayipoint() {
        return cosume_dayipoint;
    }

    public void setCosume_dayipoint(String cosume_dayipoint) {
        this.cosume_dayipoint = cosume_dayipoint;
    }

    public String getLeft_course_time() {
        return left_course_time;
    }

    public void setLeft_course_time(String left_course_time) {
        this.left_course_time = left_course_time;
    }

    public String getGrade_str() {
        return grade_str;
    }

    public void setGrade_str(String grade_str) {
        this.grade_str = grade_str;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getPlace_str() {
        return place_str;
    }

    public void setPlace_str(String place_str) {
        this.place_str = place_str;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_str() {
        return school_str;
    }

    public void setSchool_str(String school_str) {
        this.school_str = school_str;
    }

    public String getConnect_phone() {
        return connect_phone;
    }

    public void setConnect_phone(String connect_phone) {
        this.connect_phone = connect_phone;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getBalance_charge_url() {
        return balance_charge_url;
    }

    public void setBalance_charge_url(String balance_charge_url) {
        this.balance_charge_url = balance_charge_url;
    }


    public String getO2o_package_charge_url() {
        return o2o_package_charge_url;
    }

    public void setO2o_package_charge_url(String o2o_package_charge_url) {
        this.o2o_package_charge_url = o2o_package_charge_url;
    }

    public boolean isCan_audition() {
        return can_audition;
    }

    public void setCan_audition(boolean can_audition) {
        this.can_audition = can_audition;
    }

}
