/*
 * Holds the logged-in user's profile, counters, links and lesson flags as plain fields with
 * getters and setters and no logic. The field names are spelled exactly as the keys in the sample
 * block. Primitive fields read 0 or false and String fields read null until they are set.
 */
package com.lorrebex.app.android.model.bean.login;

/**
 * 获取用户信息返回的bean
 */
public class UserInfoBean {


    /**
     * id : 322
     * headimg : /common/avatar/default_avatar_man
     * grade : 73
     * cosume_dayipoint : 88
     * left_course_time : 45.0
     * grade_str : 高一
     * place_id : 98
     * school_id : 106
     * balance_charge_url :
     * o2o_package_charge_url :
     * can_audition : true
     * lesson_category : 1
     */

    private int id;
    /**
     * uid is a String while id is an int, so the two are separate identifiers with different
     * types.
     */
    private String uid;
    private String nick;
    private String headimg;
    private int grade; // 年级id
    private String user_name;
    /**
     * These minute counts are Strings. The sample value "45.0" holds a decimal point, so
     * Integer.parseInt would throw on it and a decimal parse is needed before doing arithmetic.
     */
    private String cosume_dayipoint; // 已使用点数，统一为分钟
    private String left_course_time; // 剩余课时，统一为分钟
    private String grade_str; // 年级
    private int place_id; // 地区id
    private String place_str; // 地区
    private int school_id; // 学校id
    private String school_str; // 学校
    private String connect_phone; // 电话
    private String order_url; // 订单
    private String balance_charge_url; // 点数充值
    private String o2o_package_charge_url; // o2o套餐充值
    /**
     * A boolean primitive, so it reads false whenever it has not been set.
     */
    private boolean can_audition; // 是否可以试听
    private int lesson_category; // 课程类别
    private String lesson_token;// 正式课，通过视频编码服务config接口，传入此参数lesson_token，有此参数就是正式课；

    /**
     * Stays 0 until set, so callers cannot tell "no uncommented lessons" from "never filled in".
     */
    private int noCommentLessonCount;

    /**
     * A display string rather than a number, like the other course-time fields.
     */
    private String courseTimeStr; // 总课时

    /**
     * Reads sectionTimeStr, which is declared further down. It is independent of sectionTime even
     * though both carry the same label, so setting one leaves the other unchanged.
     */
    public String getSectionTimeStr() {
        return sectionTimeStr;
    }

    public void setSectionTimeStr(String sectionTimeStr) {
        this.sectionTimeStr = sectionTimeStr;
    }

    private String sectionTimeStr; // 已到课时

    public String getCourseTimeStr() {
        return courseTimeStr;
    }

    public void setCourseTimeStr(String courseTimeStr) {
        this.courseTimeStr = courseTimeStr;
    }

    public int getNoCommentLessonCount() {
        return noCommentLessonCount;
    }

    public void setNoCommentLessonCount(int noCommentLessonCount) {
        this.noCommentLessonCount = noCommentLessonCount;
    }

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

    /**
     * Reads sectionTime, not sectionTimeStr. A caller that wants the attended lesson time must
     * know which of the two the data fills.
     */
    public String getSectionTime() {
        return sectionTime;
    }

    public void setSectionTime(String sectionTime) {
        this.sectionTime = sectionTime;
    }

    /**
     * Shares its label with sectionTimeStr but is stored and accessed on its own.
     */
    private String sectionTime; // 已到课时


}
