/*
 * Sends custom key-value events to Tencent MTA statistics. trackGoToPage maps an activity name,
 * and trackClickEvent maps an action code, to an event id and a readable label. Both then pass
 * through trackCustomKVEvent, which wraps the label in a Properties object under the single key
 * "name". Names or codes that are not listed in a switch send nothing, because neither switch has
 * a default branch.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;

import com.tencent.stat.StatService;

import java.util.Properties;

public class TencentMTAUtils {

    /**
     * Every event carries exactly one property. Because Properties is a Hashtable, a null name
     * throws NullPointerException.
     */
    public static void trackCustomKVEvent(Context context, String id, String name) {
        Properties prop = new Properties();
        prop.setProperty("name", name);
        StatService.trackCustomKVEvent(context, id, prop);
    }
    //页面跳转统计
    public static void trackGoToPage(Context context, String activityName) {
        // Matching is exact and case-sensitive against simple class names. A null activityName
        // throws NullPointerException when the switch on a String runs.
        switch (activityName) {
            case "FreeTimeManageActivity":  //空闲时间
                trackCustomKVEvent(context, "st_freeTime", "空闲时间");
                break;
            case "ScheduleActivity":    //课程表
                trackCustomKVEvent(context, "st_curriculum", "课程表");
                break;
            case "PlanActivity":    //约课
                trackCustomKVEvent(context, "st_reservationLesson", "约课");
                break;
            case "MyTeacherActivity":   //服务团队
                trackCustomKVEvent(context, "st_serviceTeam", "服务团队");
                break;
            case "CoursePlanActivity":  //课程计划
                // This page's event id and label use the home-page type-category prefix, so it is
                // reported alongside the home type clicks rather than as a plain page visit.
                trackCustomKVEvent(context, "st_homeType_lessonPlan", "首页type分类_课程计划");
                break;
            case "CourseWareCacheActivity": //课件管理
                trackCustomKVEvent(context, "st_courseManage", "课件管理");
                break;
            case "NewsActivity":    //教育头条
                trackCustomKVEvent(context, "st_headline", "教育头条");
                break;
            case "IntegralDetailActivity":  //积分明细
                // This page's event id and label describe the task sign-in detail, not the
                // integral page name.
                trackCustomKVEvent(context, "st_task_detail", "我的任务_签到明细");
                break;
            case "MsgCenterActivity":  //消息中心
                trackCustomKVEvent(context, "st_messageCenter", "消息中心");
                break;
            case "GoldTeacherActivity":  //推荐老师
                trackCustomKVEvent(context, "st_recomTeacher", "推荐老师");
                break;
        }
    }
    //点击事件
    public static void trackClickEvent(Context context, String action) {
        // Action codes are matched exactly and case-sensitively. A null action throws
        // NullPointerException, just as in trackGoToPage.
        switch (action) {
            case "BRAND":   //品牌报道
                trackCustomKVEvent(context, "st_homeType_brand", "首页type分类_品牌报道");
                break;
            case "SIGN":   //签到
                trackCustomKVEvent(context, "st_task_signIn", "我的任务_签到");
                break;
            case "SIGNMALL":   //辅导豆商城
                trackCustomKVEvent(context, "st_task_mall", "我的任务_辅导豆商城");
                break;
            case "COUPON":   //优惠券
                trackCustomKVEvent(context, "st_coupon", "优惠券");
                break;
            case "TELEPHONE_HOTLINE":   //热线电话（左上角）
                trackCustomKVEvent(context, "st_telephone_hotline", "热线电话（左上角)");
                break;
            case "HOMETYPE_OPENCLASS":   //首页type分类_公开课
                trackCustomKVEvent(context, "st_homeType_openClass", "首页type分类_公开课");
                break;
            // The banner codes are zero-based, while the event ids and labels are one-based:
            // BANNER0 is sent as st_banner01 with the label Banner图01.
            case "BANNER0":   //Banner图01
                trackCustomKVEvent(context, "st_banner01", "Banner图01");
                break;
            case "BANNER1":   //Banner图02
                trackCustomKVEvent(context, "st_banner02", "Banner图02");
                break;
            case "BANNER2":   //Banner图03
                trackCustomKVEvent(context, "st_banner03", "Banner图03");
                break;
            case "BANNER3":   //Banner图04
                trackCustomKVEvent(context, "st_banner04", "Banner图04");
                break;
            case "BANNER4":   //Banner图05
                trackCustomKVEvent(context, "st_banner05", "Banner图05");
                break;
            case "WAIT_COURSE":   //待上课程
                trackCustomKVEvent(context, "st_wait_course", "待上课程");
                break;
            case "FINISH_COURSE":   //完成课程
                trackCustomKVEvent(context, "st_finish_course", "完成课程");
                break;
            case "COURSE_DETAIL_SHARE":   //课程详情-分享
                trackCustomKVEvent(context, "st_course_detail_share", "课程详情-分享");
                break;
            case "COURSE_DETAIL_AUDIT":   //课程详情-旁听
                trackCustomKVEvent(context, "st_course_detail_audit", "课程详情-旁听");
                break;
            case "COURSE_DETAIL_LOOKBACK":   //课程详情-课程回看
                trackCustomKVEvent(context, "st_course_detail_lookback", "课程详情-课程回看");
                break;
            case "COURSE_DETAIL_TEACHER_COMMONT":   //课程详情-老师评语
                trackCustomKVEvent(context, "st_course_detail_teacher_commont", "课程详情-老师评语");
                break;
            case "COURSE_COMMONT":   //课程详情-课程评价
                trackCustomKVEvent(context, "st_course_commont", "课程详情-课程评价");
                break;
            case "ONE_TO_ONE_HOTLINE":   //一对一热线
                trackCustomKVEvent(context, "st_one_to_one_hotline", "课程详情-课程评价");
                break;
            case "ALL_COURSE":   //课时流水
                // The code ALL_COURSE is reported under the event id st_allcourse.
                trackCustomKVEvent(context, "st_allcourse", "课时流水");
                break;
            case "OFFLINE_COURSE":   //离线课程
                trackCustomKVEvent(context, "st_offline_course", "离线课程");
                break;
            case "APPOINTMENT_AUDITION_IMG":   //首页预约试听图
                // The image tap and the type-category entry for the same audition feature are sent
                // as two distinct events.
                trackCustomKVEvent(context, "st_appointment_audition_img", "首页预约试听图");
                break;
            case "APPOINTMENT_AUDITION":   //首页type分类_预约试听
                trackCustomKVEvent(context, "st_homeType_audition", "首页type分类_预约试听");
                break;


        }
    }


}
