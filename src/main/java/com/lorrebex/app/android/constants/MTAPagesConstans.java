/*
 * Lists page or element identifiers as string constants whose values equal their own field names
 * exactly. BANNER0 holds "BANNER0", and NewsActivity holds "NewsActivity". The first block names
 * home-page and course-detail elements, and the second block uses Activity-style names. There are
 * no methods or state; callers read the fields statically.
 */
package com.lorrebex.app.android.constants;

public class MTAPagesConstans {
    /**
     * Banners are numbered from zero here: BANNER0 is the first banner and BANNER4 the fifth.
     * MTAEvent counts the same banners from st_banner01 to st_banner05.
     */
    public static final String BANNER0 = "BANNER0"; // 第一个banner
    public static final String BANNER1 = "BANNER1"; // 第二个banner
    public static final String BANNER2 = "BANNER2"; // 第三个banner
    public static final String BANNER3 = "BANNER3"; // 第四个banner
    public static final String BANNER4 = "BANNER4"; // 第五个banner

    /**
     * Despite its name, BANNER is the headline entry, not a sixth banner. A startsWith("BANNER")
     * check would match it along with all five numbered banners.
     */
    public static final String BANNER = "BANNER"; // 教育头条
    public static final String HOMETYPE_OPENCLASS = "HOMETYPE_OPENCLASS"; // 公开课
    public static final String ALL_COURSE = "ALL_COURSE"; // 所有课程
    public static final String COUPON = "COUPON"; // 优惠券
    public static final String BRAND = "BRAND"; // 品牌报道
    public static final String SIGN = "SIGN"; // 签到
    public static final String SIGNMALL = "SIGNMALL"; // 兑换商城
    public static final String APPOINTMENT_AUDITION = "APPOINTMENT_AUDITION"; // 预约试听
    public static final String APPOINTMENT_AUDITION_IMG = "APPOINTMENT_AUDITION_IMG"; // 预约试听图
    public static final String FINISH_COURSE = "FINISH_COURSE"; // 完成课程
    public static final String WAIT_COURSE = "WAIT_COURSE"; // 待上课程
    public static final String OFFLINE_COURSE = "OFFLINE_COURSE"; // 离线课程
    public static final String TELEPHONE_HOTLINE = "TELEPHONE_HOTLINE"; // 热线电话（左上角)
    public static final String ONE_TO_ONE_HOTLINE = "ONE_TO_ONE_HOTLINE"; // 一对一热线
    public static final String COURSE_COMMONT = "COURSE_COMMONT"; // 课程详情-课程评价
    public static final String COURSE_DETAIL_SHARE = "COURSE_DETAIL_SHARE"; // 课程详情-分享
    public static final String COURSE_DETAIL_TEACHER_COMMONT = "COURSE_DETAIL_TEACHER_COMMONT"; // 课程详情-老师评语
    public static final String COURSE_DETAIL_LOOKBACK = "COURSE_DETAIL_LOOKBACK"; // 课程详情-课程回看
    public static final String COURSE_DETAIL_AUDIT = "COURSE_DETAIL_AUDIT"; // 课程详情-旁听

    /**
     * These field names break upper-case constant style so that each field name is identical to
     * its value.
     */
    public static final String NewsActivity = "NewsActivity";
    public static final String PlanActivity = "PlanActivity";
    public static final String ScheduleActivity = "ScheduleActivity";
    public static final String FreeTimeManageActivity = "FreeTimeManageActivity";
    public static final String MyTeacherActivity = "MyTeacherActivity";
    public static final String CourseWareCacheActivity = "CourseWareCacheActivity";
    public static final String MsgCenterActivity = "MsgCenterActivity";
    public static final String IntegralDetailActivity = "IntegralDetailActivity"; //积分详情
    public static final String CoursePlanActivity = "CoursePlanActivity"; //课程计划

    /**
     * This entry stands apart after a blank line, but it follows the same rule: the value is the
     * field name.
     */
    public static final String GoldTeacherActivity = "GoldTeacherActivity"; //金牌老师
}
