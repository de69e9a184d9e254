/*
 * Defines string constants in pairs: each key, such as st_coupon, is declared just before a
 * matching _VALUE constant that holds a readable Chinese label, such as 优惠券. The groups follow the
 * inline headings: banners and the headline, home-page buttons and feature entries, course-detail
 * actions, and then my-task entries. Nothing is computed and no state is kept. Other code reads
 * the fields directly, so a key and its label are used together only when the caller picks both.
 */
package com.lorrebex.app.android.constants;

/**
 * The class has no methods and no instance state, so it only ever serves as a namespace for static
 * reads.
 */
public class MTAEvent {
    // banner图
    public static final String ST_BANNER_01 = "st_banner01";
    /**
     * The keys number banners from 01 to 05, while MTAPagesConstans counts them from BANNER0 to
     * BANNER4. The first banner is therefore st_banner01 here and BANNER0 there.
     */
    public static final String ST_BANNER_01_VALUE = "Banner图01";
    public static final String ST_BANNER_02 = "st_banner02";
    public static final String ST_BANNER_02_VALUE = "Banner图02";
    public static final String ST_BANNER_03 = "st_banner03";
    public static final String ST_BANNER_03_VALUE = "Banner图03";
    public static final String ST_BANNER_04 = "st_banner04";
    public static final String ST_BANNER_04_VALUE = "Banner图04";
    public static final String ST_BANNER_05 = "st_banner05";
    public static final String ST_BANNER_05_VALUE = "Banner图05";
    /**
     * The headline sits in the banner block, and its page key in MTAPagesConstans is the digitless
     * BANNER, which carries the same 教育头条 note.
     */
    public static final String ST_HEADLINE = "st_headline";
    public static final String ST_HEADLINE_VALUE = "教育头条";

    // <!-- 首页按钮配置 -->
    // 课程计划
    public static final String ST_HOMETYPE_LESSONPLAN = "st_homeType_lessonPlan";
    /**
     * Home-type keys share the prefix st_homeType_, and their labels share the prefix 首页type分类_
     * followed by the feature name. For example, 课程计划 becomes 首页type分类_课程计划.
     */
    public static final String ST_HOMETYPE_LESSONPLAN_VALUE = "首页type分类_课程计划";
    // 公开课
    public static final String ST_HOMETYPE_OPENCLASS = "st_homeType_openClass";
    public static final String ST_HOMETYPE_OPENCLASS_VALUE = "首页type分类_公开课";
    // 预约试听
    public static final String ST_HOMETYPE_AUDITION = "st_homeType_audition";
    public static final String ST_HOMETYPE_AUDITION_VALUE = "首页type分类_预约试听";
    // 品牌报道
    public static final String ST_HOMETYPE_BRAND = "st_homeType_brand";
    public static final String ST_HOMETYPE_BRAND_VALUE = "首页type分类_品牌报道";
    // 课程表
    public static final String ST_CURRICULUM = "st_curriculum";
    public static final String ST_CURRICULUM_VALUE = "课程表";
    // 约课
    public static final String ST_RESERVATIONLESSON = "st_reservationLesson";
    public static final String ST_RESERVATIONLESSON_VALUE = "约课";
    // 推荐老师
    public static final String ST_RECOMTEACHER = "st_recomTeacher";
    public static final String ST_RECOMTEACHER_VALUE = "推荐老师";
    // 空闲时间
    public static final String ST_FREETIME = "st_freeTime";
    public static final String ST_FREETIME_VALUE = "空闲时间";
    // 所有课程
    public static final String ST_ALLCOURSE = "st_allcourse";
    public static final String ST_ALLCOURSE_VALUE = "课时流水";
    // 优惠券
    public static final String ST_COUPON = "st_coupon";
    public static final String ST_COUPON_VALUE = "优惠券";
    // 课件管理
    public static final String ST_COURSEMANAGE = "st_courseManage";
    public static final String ST_COURSEMANAGE_VALUE = "课件管理";
    // 消息中心
    public static final String ST_MESSAGECENTER = "st_messageCenter";
    public static final String ST_MESSAGECENTER_VALUE = "消息中心";
    // 服务团队
    public static final String ST_SERVICETEAM = "st_serviceTeam";
    public static final String ST_SERVICETEAM_VALUE = "服务团队";

    // 预约试听图
    public static final String ST_APPOINTMENT_AUDITION_IMG = "st_appointment_audition_img";
    /**
     * This image entry is separate from ST_HOMETYPE_AUDITION. The keys differ, and the labels
     * differ too (首页预约试听图 versus 首页type分类_预约试听), so the two never collide.
     */
    public static final String ST_APPOINTMENT_AUDITION_IMG_VALUE = "首页预约试听图";
    // 完成课程
    public static final String ST_FINISH_COURSE = "st_finish_course";
    public static final String ST_FINISH_COURSE_VALUE = "完成课程";
    // 待上课程
    public static final String ST_WAIT_COURSE = "st_wait_course";
    public static final String ST_WAIT_COURSE_VALUE = "待上课程";
    // 离线课程
    public static final String ST_OFFLINE_COURSE = "st_offline_course";
    public static final String ST_OFFLINE_COURSE_VALUE = "离线课程";
    // 热线电话（左上角)
    public static final String ST_TELEPHONE_HOTLINE = "st_telephone_hotline";
    public static final String ST_TELEPHONE_HOTLINE_VALUE = "热线电话（左上角)";
    // 一对一热线
    public static final String ST_ONE_TO_ONE_HOTLINE = "st_one_to_one_hotline";
    public static final String ST_ONE_TO_ONE_HOTLINE_VALUE = "课程详情-课程评价";
    // 课程详情-课程评价
    public static final String ST_COURSE_COMMONT = "st_course_commont";
    /**
     * Keys keep the spelling commont exactly. Lookups compare strings, so a corrected spelling
     * would not match. Course-detail labels join their parts with a hyphen (课程详情-), while task
     * labels use an underscore (我的任务_).
     */
    public static final String ST_COURSE_COMMONT_VALUE = "课程详情-课程评价";
    // 课程详情-分享
    public static final String ST_COURSE_DETAIL_SHARE = "st_course_detail_share";
    public static final String ST_COURSE_DETAIL_SHARE_VALUE = "课程详情-分享";
    // 课程详情-老师评语
    public static final String ST_COURSE_DETAIL_TEACHER_COMMONT = "st_course_detail_teacher_commont";
    public static final String ST_COURSE_DETAIL_TEACHER_COMMONT_VALUE = "课程详情-老师评语";
    // 课程详情-课程回看
    public static final String ST_COURSE_DETAIL_LOOKBACK = "st_course_detail_lookback";
    public static final String ST_COURSE_DETAIL_LOOKBACK_VALUE = "课程详情-课程回看";
    // 课程详情-旁听
    public static final String ST_COURSE_DETAIL_AUDIT = "st_course_detail_audit";
    public static final String ST_COURSE_DETAIL_AUDIT_VALUE = "课程详情-旁听";
    // 我的任务_签到
    public static final String ST_TASK_SIGNIN = "st_task_signIn";
    /**
     * Keys are case-sensitive: this one contains signIn with a capital I, so st_task_signin would
     * be a different key.
     */
    public static final String ST_TASK_SIGNIN_VALUE = "我的任务_签到";
    // 我的任务_签到明细
    public static final String ST_TASK_DETAIL = "st_task_detail";
    public static final String ST_TASK_DETAIL_VALUE = "我的任务_签到明细";
    // 我的任务_辅导豆商城
    public static final String ST_TASK_MALL = "st_task_mall";
    /**
     * This is the last pair. A new entry should follow the same pattern of a key and a _VALUE
     * label side by side, so that the key keeps its label.
     */
    public static final String ST_TASK_MALL_VALUE = "我的任务_辅导豆商城";
}
