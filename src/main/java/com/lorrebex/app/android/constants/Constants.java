/*
 * Holds the app's shared constant values: key strings, preference file and key names, base
 * addresses and page paths, request and message codes, grade numbers and a drawing palette. It
 * also has two lookup methods that turn a rating or a teacher level into display text. Each field
 * is static, so one value is shared by the whole process, and the non-final fields and the two
 * public arrays can be changed by any caller for every later reader. The two hashed preference
 * keys are computed when the class is first loaded, so class loading depends on the MD5 helper.
 * Nested classes group further keys by the screen or feature they are named after.
 */
package com.lorrebex.app.android.constants;

import android.graphics.Color;

import com.alipay.share.sdk.openapi.algorithm.MD5;

/**
 * 常量定义类
 */
public class Constants {

    // 是否开启DEBUG模式
    public static final int DEBUG_MODE = 10;

    public static final String SHARE_AD_URL = "SHARE_AD_URL";
    /**
     * These two flags are not final, so every reader in the process sees the same value; they
     * start false each time the class is loaded and stay as last set until then.
     */
    public static boolean isClick = false;
    public static boolean isAdShare = false;

    //包名
    public static final String PACKAGE = "com.lorrebex.app.android";

    //答疑包名
    public static final String PACKAGE_DAYI = "im.dayi.app.student";

    public static final String CHANGE_GRADE = "CHANGE_GRADE";
    public static final String APPLY_GRADE = "APPLY_GRADE";

    public static final String LOCATION_INFO = "LOCATION_INFO";

    public static final String GOODS_ID = "GOODS_ID";
    public static final String SUBJECT = "SUBJECT";//科目ID
    public static final String CLASS_TYPE = "CLASS_TYPE";//教材版本
    public static final String FEE = "FEE";//价格
    public static final String PLATFORM = "PLATFORM";
    public static final String LABEL = "LABEL";
    public static final String ORIGINAL_FEE = "ORIGINAL_FEE";//优惠之前价格
    public static final String BILL_STATUS = "BILL_STATUS";//订单状态
    public static final String LESSON_CATEGORY = "LESSON_CATEGORY";//课程类型
    public static final String LESSON_SUBJECT = "LESSON_SUBJECT";
    public static final String LESSON_TOKEN = "LESSON_TOKEN";//课程token
    public static final String COURSE_HOMEWORK_STATUS = "COURSE_HOMEWORK_STATUS";//做业状态
    public static final String COURSE_HOMEWORK_LESSON_TOKEN = "COURSE_HOMEWORK_LESSON_TOKEN";//课程做业token
    public static final String START_TIME = "START_TIME";//主页传递的时间
    public static final String INTEGRAL = "INTEGRAL";//积分
    public static final String LOG_IN_TO = "LOG_IN_TO";//登陆后继续操作
    public static final String AMOUNT_STR = "AMOUNT_STR";//分享金额
    public static final String HAS_COMMENT = "HAS_COMMENT";//是否点评过
    public static final String LESSON_STATES = "LESSON_STATES";//课程状态
    public static final String VEDIO_BEAN_ID = "VEDIO_BEAN_ID";//视频id
    public static final String VEDIO_TITLE = "VEDIO_TITLE";
    public static final String VEDIO_URL = "VEDIO_URL";

    public static final String LESSON_DETAIL = "LESSON_DETAIL";//课程详情
    public static final String LESSON_BEAN = "LESSON_BEAN";//LessonParcelBeans类
    public static final String IS_PARENT = "IS_PARENT";//是否为家长
    /**
     * Unlike the keys around it, this value is not its own name but a short suffix string, so it
     * must be used as a value and not as a lookup key.
     */
    public static final String PIC_THUMB = "_120";//图片缩率图

    public static final String SHARE_TYPE = "SHARE_TYPE";//分享类型
    public static final String SHARE_TITLE = "SHARE_TITLE";//分享标题
    public static final String SHARE_DESCRIPTION = "SHARE_DESCRIPTION";//分享描述
    public static final String SHARE_URL = "SHARE_URL";//分享链接
    public static final String TAB_TITLE = "TAB_TITLE";
    /**
     * The value is a role name, not a key named after the constant.
     */
    public static final String HOST_ROLE = "user";//默认角色
    public static final String CHANGE_NICK_NAME = "CHANGE_NICK_NAME";//修改昵称
    public static final String CHANGE_PHONE = "CHANGE_PHONE";//验证手机号
    public static final String AD_DATA = "AD_DATA";//广告图
    public static final String DEFAULT_IMG = "DEFAULT_IMG";

    /**
     * Both base addresses end with a slash, so a relative path can be added directly; the backup
     * differs only in its host.
     */
    public static final String HEAD_URL = "https://api.tutorhub.example/";
    public static final String HEAD_URL_BACKUP = "https://sapi.tutorhub.example/";
    public static final String SN = "SN";

    /**
     * getLevel accepts 0 to 5, while these constants cover only 0 to 2.
     */
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;

    public static final String INTENT_GRADE_ID = "intent_grade_id";//入参数：年级id
    public static final String INTENT_GRADE_NAME = "intent_grade_name";//入参数：年级名称
    public static final String INTENT_SUBJECT_ID = "intent_subject_id";//入参数：科目id
    public static final String INTENT_EDITION_ID = "intent_edition_id";//入参数：教材版本id
    public static final String INTENT_PHARSE_ID = "intent_pharse_id";//入参数：学段id
    public static final String INTENT_EDITION_NAME = "intent_edition_name";//入参数：教材版本名称
    public static final String INTENT_TYPE = "intent_type";//入参数：0 默认图标；1年级图标；2科目图标；
    public static final String STU_SCHOOL = "STU_SCHOOL";//入参数：学校名称
    public static final String LAST_AD = "LAST_AD";//上次广告id
    public static final String SET_BACK = "SET_BACK";//设置返回
    public static final String ACTIVITY_TITLE = "ACTIVITY_TITLE";//标题
    public static final int ACCOUNT_TYPE = 1548;
    //课程中相关广播
    public static final String COURSE_ACTIVE_INTO = "activeInto";
    public static final String COURSE_ACTIVE_EXIT = "activeExit";
    public static final String COURSE_BACKGROUND_START = "backgroundStart";//学生开始后台运行
    public static final String COURSE_BACKGROUND_END = "backgroundEnd";//学生结束后台运行
    public static final String COURSE_KILL_PROCESS = "killProcess";//学生进程被强制结束
    public static final String SHOW_SHARE_IN_H5 = "SHOW_SHARE_IN_H5";

    public static final String SHARE_AD = "com.share.ad";

    //课程商城、支付相关
    public static final String ACCELEERATE = "ACCELEERATE";
    /**
     * Unlike the other entries in this block, the value is a numeric code held as a string, so it
     * must be compared with equals rather than as an int.
     */
    public static final String BALANCE_PAYMENT = "401";
    public static final String BEFORE_PAY = "BEFORE_PAY";
    public static final String BUNDLE = "BUNDLE";
    public static final String CAN_UPLOAD_RECORD_FILE = "CAN_UPLOAD_RECORD_FILE";
    public static final String COSUME_DAY_POINT = "COSUME_DAY_POINT";
    public static final String COUPON_BRO = "COUPON_BRO";
    public static final String COUPON_ID = "COUPON_ID";
    public static final String COUPON_PRICE = "COUPON_PRICE";
    public static final String COUPON_SELECTOR_ID = "COUPON_SELECTOR_ID";
    public static final String COUPON_TITLE = "COUPON_TITLE";
    public static final int COURSE_MALL_GRADE_KEY = 1;
    public static final String FROM_COURSE_MALL = "FROM_COURSE_MALL";
    public static final String FROM_INTEGRAL_MALL = "FROM_INTEGRAL_MALL";
    public static final String FROM_LOG_IN_ACTIVITY = "FROM_LOG_IN_ACTIVITY";
    public static final String ID_IS_EQUAL = "ID_IS_EQUAL";
    public static final String MALL_GRADE = "MALL_GRADE";
    public static final String NEED_TOKEN = "NEED_TOKEN";
    public static final String O2O_COUNT = "O2O_COUNT";
    public static final String PAY_DESCRIBE = "PAY_DESCRIBE";
    public static final String PRIVACY_POLICY = "PRIVACY_POLICY";
    public static final String TRANSMIT = "TRANSMIT";

    //老师信息
    public static final String TEACHER_HEAD_URL = "TEACHER_HEAD_URL";
    public static final String TEACHER_ID = "TEACHER_ID";
    public static final String TEACHER_LEVAL = "TEACHER_LEVAL";
    public static final String TEACHER_NAME = "TEACHER_NAME";

    //用户信息
    public static final String USERINFO_PLACE_ID = "USERINFO_PLACE_ID";
    public static final String USERINFO_PLACE_STR = "USERINFO_PLACE_STR";
    public static final String USER_ACCOUNT = "USER_ACCOUNT";
    public static final String USER_GRADE = "USER_GRADE";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USERNAME";
    public static final String USER_ROLE = "USER_ROLE";

    /**
     * Maps a star rating to a set of tag labels: 0 to 2 share one list of seven labels, 3 gets its
     * own list of six, and 4 and 5 share a third list of six. For example, star 3 yields six
     * labels, while -1 or 6 yields an empty array. A new array is built on each call, so a caller
     * may change it without affecting later calls.
     */
    public static String[] GetStarText(int star) {
        // The empty array is the result for any value outside 0 to 5, so callers never receive
        // null and can loop over the result without a check.
        String[] result = new String[0];
        switch (star) {
            // Cases 0 and 1 have no break and fall through to case 2, so all three share one list;
            // 4 falls into 5 the same way.
            case 0:
            case 1:
            case 2:
                result = new String[]{"表达有误", "内容不好", "不够专业", "无针对性", "素质差", "方法不好", "互动较差"};
                break;
            case 3:
                result = new String[]{"表达一般", "备课一般", "感觉一般", "可以接受", "还行", "互动一般"};
                break;
            case 4:
            case 5:
                result = new String[]{"思路清晰", "讲课认真", "有针对性", "幽默风趣", "进度正好", "互动良好"};
                break;
        }
        return result;
    }

    /**
     * 根据等级获取等级名称
     *
     * @param level 等级
     * @return 等级名称，未知等级返回空字符串
     */
    public static String getLevel(int level) {
        // Each level from 0 to 5 sets exactly one name, e.g. level 2 gives 高级教师; the result is
        // never null, because the empty default is returned when no case matches.
        String name = "";
        switch (level) {
            case 0:
                name = "普通教师";
                break;
            case 1:
                name = "教坛新秀";
                break;
            case 2:
                name = "高级教师";
                break;
            case 3:
                name = "金牌教师";
                break;
            case 4:
                name = "卓越教师";
                break;
            case 5:
                name = "教育专家";
                break;
        }
        return name;
    }

    // 请求码
    public static final int PICK_PHOTO_REQUEST = 9;
    public static final int TAKE_PHOTO_REQUEST = 10;
    public static final int COURSE_ACTIVITY_REQUEST = 11;
    public static final int USER_INFO_ACTIVITY_REQUEST = 2;
    public static final int CHOOSE_LOCATION_REQUEST = 5;
    public static final int CHOOSE_LOCATION_RESULT = 6;
    public static final int ADJUST_LOCATION = 14;
    public static final int REQUEST_PERMISSIONS = 1;
    //H5地址
    public static final String URL_IP_DEBUG = "http://wb.staging.example/mobile/";
    public static final String URL_IP_RELEASE = "http://m.tutorhub.example/";
    /**
     * The page paths end with a question mark, so query parameters can be appended directly
     * without adding one.
     */
    public static final String URL_WORK = "mywork/dowork.html?";
    public static final String MCOURSEHOMEWORK = "MCOURSEHOMEWORK";
    public static final String URL_HOMEWORK = "homework/dowork.html?";
    public static final String URL_HOMEWORK_RESULT = "homework/result.html?";
    public static final String URL_HOMEWORK_COMMENT = "homework/setworkstu.html?";
    public static final String URL_WORK_RESULT = "mywork/result.html?";
    public static final String URL_COURSE_WARE_DEBUG = "http://wb.staging.example/courseware/";
    public static final String URL_COURSE_WARE_RELEASE = "http://wb2.tutorhub.example/courseware/";
    public static final String URL_WEB_ACTIVITY = "URL_WEB_ACTIVITY";

    //PDF文件列表
    public static final String PDF_FILENAME = "PDF_FILENAME";
    public static final String PDF_FILEPATH = "PDF_FILEPATH";
    public static final String PDF_URL = "PDF_URL";
    public static final String PDF_BUNDLE = "PDF_BUNDLE";

    public static final String SHARE_SUC = "SHARE_SUC";

    //腾讯云相关
    public static final int SDK_APPID = 0;
    public static final int TRTC_APPID = 0;

    //消息(腾讯直播消息)
    public static final int AVIMCMD_None = 0;// 初始值，无效command
    public static final int AVIMCMD_Text = -1;// 发送的是文本信息
    public static final int AVIMCMD_EnterLive = 1;// 用户加入直播，用于显示共多少人在看

    //遍播状态
    public static final String MIC_BROAD_ON = "on";
    public static final String MIC_BROAD_OFF = "off";

    //年级取值
    public static final int GRADE_JUNIOR_HIGHT_ONE_VALUE = 7;
    public static final int GRADE_JUNIOR_HIGHT_TWO_VALUE = 8;
    public static final int GRADE_JUNIOR_HIGHT_THREE_VALUE = 9;
    public static final int GRADE_SENIOR_HIGHT_ONE_VALUE = 10;
    public static final int GRADE_SENIOR_HIGHT_TWO_VALUE = 11;
    public static final int GRADE_SENIOR_HIGHT_THREE_VALUE = 12;
    public static final int GRADE_UNIVERSITY_VALUE = 13;
    public static final int GRADE_SIX_VALUE = 6;
    public static final int GRADE_ONE_TWO_FIVE_VALUE = 1;

    //本地
    // 个推
    public static final String XML_KEY_GTCLIENTID = "key_clientid";
    /**
     * This key and XML_KEY_USERID are MD5 hashes of fixed words, computed once when the class
     * loads, while the neighbouring keys are plain text. Changing the hashed word gives a new key,
     * and values already stored under the old one are no longer found. An exception from getMD5
     * would surface as a class initialization failure.
     */
    public static final String XML_KEY_USERROLE = MD5.getMD5("userrole");

    public static final String XML_KEY_USERID = MD5.getMD5("userid");
    public static final String XML_KEY_USERSECRET = "key_usersecret";
    public static final String XML_KEY_FACE = "key_face";
    public static final String XML_KEY_NICKNAME = "key_nickname";
    public static final String XML_KEY_PHONENUM = "key_phone";
    public static final String XML_KEY_DRAFT_COUNT = "key_draft_count";

    public static final String XML_KEY_SKIPPHONE_FTIME = "key_skip_phone_ftime";
    public static final String XML_KEY_SKIPPHONENUM = "key_skip_phone_num";
    public static final String XML_KEY_IS_WX_SKIP_PHONE = "key_is_wx_skip_phone";//微信登陆跳过手机号标识
    public static final String XML_KEY_NEED_CHECK_PHONE = "key_need_check_phone";//是否需要验证本机手机号
    public static final String XML_KEY_NEED_CHECK_WX = "key_need_check_wx";//是否需要绑定微信

    /**
     * These name preference files, while the XML_KEY_ constants name entries within them.
     */
    public static final String XML_BDLOCATION = "xml_bdlocation";
    public static final String XML_SETTING = "xml_setting";
    public static final String XML_USERINFO = "xml_userinfo";

    public static final String XML_KEY_PICPRESS = "key_picpress";
    public static final String XML_KEY_PICSIZE = "key_picsize";
    /**
     * These four keys are not final; reassigning one changes the key that every later reader in
     * the process uses.
     */
    public static String XML_KEY_SETTING_TAGREAD = "key_tagread";
    public static String XML_KEY_SERVERAPPWEB = "key_serverappweb";
    public static String XML_KEY_UPTOKEN = "key_uptoken";
    public static String XML_KEY_UPURL = "key_upurl";

    /**
     * This block mixes message codes, sizes, rates and enum-like values. Several numbers also
     * appear in the request-code block, such as 9 and 11, so each code should be compared only
     * with codes of its own kind.
     */
    public static final int START_QUIT_ROOM = 9999;
    public static final int REPORT_TIME_INTERVAL = 60000;
    public static final int TO_CREATE_ROOM = 10010;
    public static final int TO_JOIN_ROOM = 10021;
    public static final int TO_CREATE_ROOM1 = 10015;
    public static final int ENTER_FAILED = 1001;
    public static final int ENTER_FAILED2 = 1003;
    public static final int REFRESH_CHAT_MSG = 7;
    public static final int REFRESH_CHAT_MSG_LIST = 9;
    public static final int SHOW_TOAST = 4;
    public static final int SHOW_TOAST_THEN_FINISH = 6;
    public static final int VIDEO_FPS = 15;
    public static final int AUDIO_TIME = 480;
    public static final int RTC_VIDEO_BITRATE = 400;
    public static final int MAN = 1;
    public static final int WOMAN = 2;
    public static final int UNDO_REDO_STATE = 12;
    public static final int SHOW_DIALOG_NO_PERMISSION = 11;
    /**
     * Course kinds are held as digit strings and must be compared as strings.
     */
    public static final String SMALL_CLASS = "5";
    public static final String COURSE_SHARE = "1";
    public static final String COURSE_TEACHER_COMPLETE = "4";
    public static final String COURSE_COMPLETED = "3";
    /**
     * The mistake and practice types reuse 0 and 1, so a value means nothing without knowing which
     * pair it belongs to.
     */
    public static final int TYPE_MISTAKE_HOMEWORK = 0;
    public static final int TYPE_MISTAKE_LESSON = 1;
    public static final int TYPE_PRACTICE_CHAPTER = 0;
    public static final int TYPE_PRACTICE_KNOWLEDGE = 1;
    public static String LATESTAPP = "latestapp";

    public static final String CUSTOM_PERMISSION = "com.lorrebex.app.android.custom.permission";
    /**
     * The value is a prefix string ending in an underscore, not the constant's own name.
     */
    public static final String FFMPEG = "PINJIE_";

    //课中颜色选择
    public static final int[] mColors = new int[]{
            Color.rgb(0x00, 0x00, 0x00),
            Color.rgb(0x99, 0x99, 0x99),
            Color.rgb(0xFF, 0x50, 0x3F),
            Color.rgb(0xFF, 0x87, 0x0E),
            Color.rgb(0xFF, 0xD2, 0x00),
            Color.rgb(0x81, 0xD2, 0x0F),
            Color.rgb(0x1A, 0x80, 0xFF),
            Color.rgb(0xC8, 0x0E, 0xFF)
    };
    /**
     * Four complaint targets kept in display order; the field is not final and the array is
     * mutable, so both the reference and the entries can be replaced at run time.
     */
    public static String[] mComplaintsReasons = new String[]{
            "老师",
            "顾问",
            "班主任",
            "平台"
    };


    /**
     * Pairs each of two messaging apps' package names with the class name of one of its
     * activities.
     */
    public static class TencentConstant {
        public static final String QQ_PACKAGE_NANE = "com.tencent.mobileqq";
        public static final String QQ_CLASS_NANE = "com.tencent.mobileqq.activity.JumpActivity";
        public static final String WECHAT_PACKAGE_NANE = "com.tencent.mm";
        public static final String WECHAT_CLASS_NANE = "com.tencent.mm.ui.tools.ShareImgUI";
    }

    public static class NewTrialLessonActivity {
        public static final String OLD_TRIAL_COM = "0";
    }

    /**
     * Keys for the home screen; TYPE_BANNER is an item type value, while SC_EYESHIELD is a key
     * string.
     */
    public static class HomeFraggment {

        //item type
        public static final int TYPE_BANNER = 0;

        public static final String SC_EYESHIELD = "SC_EYESHIELD";
    }

    /**
     * The value carries a class prefix, so it differs from any plain DATA key used elsewhere.
     */
    public static class TeacherJudge {
        public static final String DATA = "TeacherJudge_DATA";
    }

    /**
     * The two keys pair a list of comments with the position that was tapped in it.
     */
    public static class CommentGalleryActivity {
        public static final String COMMENT_LIST = "COMMENT_LIST";
        public static final String CLICK_INDEX = "CLICK_INDEX";
    }

    /**
     * Keys for the whiteboard screen. The device and network report keys are lower-case snake-case
     * strings. TEACHER_NAME and SUBJECT here differ from the top-level constants of the same name,
     * which are upper case, so the qualified name decides which string is used.
     */
    public static class WhiteBoardActivity {
        public static final int LESSON_CATEGORY_FORMAL = 1;

        /**
         * Feedback types are the digit strings 0, 1 and 2.
         */
        public static final String COURSE_FEEDBACK_TYPE_0 = "0";
        public static final String COURSE_FEEDBACK_TYPE_1 = "1";
        public static final String COURSE_FEEDBACK_TYPE_2 = "2";

        public static final String MIC_STATUS = "MIC_STATUS";

        public static final String ROLE_STUDENT = "student";
        public static final String ROLE_TEACHER = "teacher";

        public static final String WIFI = "wifi";
        public static final String STORAGE = "storage";
        public static final String DNS_ADDRESS = "dns_address";
        public static final String LOCAL_IP = "local_ip";
        public static final String CSPRODUCT = "csproduct";
        public static final String DEVIC_NAME = "devic_name";
        public static final String SYSTEM = "system";
        public static final String OS = "os";
        public static final String PLAT_FORM = "plat_form";
        public static final String PROCESSOR = "processor";
        public static final String RUN_MEMORY = "run_memory";
        public static final String CORE_NUMBER = "core_number";
        public static final String GRAPICS_CARD = "graphics_card";
        public static final String GRAPICS_CARD_C = "graphics_card_c";
        public static final String VOICE_CHANGE = "voice_change";
        public static final String LORREBEX_VERSION = "lorrebex_version";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String DOS = "dos";
        public static final String DONE = "done";
        public static final String NETWORK = "network";

        public static final String TEACHER_NAME = "teacher_name";
        public static final String SUBJECT = "subject";
        public static final String SUBJECT_TIME = "subject_time";
        /**
         * Unlike HEAD_URL, this is a bare host name with no scheme or path.
         */
        public static final String PING_HOST = "api.tutorhub.example";//ping的主机地址
        public static final String QCLOUD_INIT_FAIL = "qcloud_init_fail";

    }

    /**
     * Channel names for reports: one default and one for the cloud service.
     */
    public static class APPChannel {
        public static final String REPORT_DEFAULT_CHANNL = "lorrebex";//默认渠道
        public static final String REPORT_QCLOUD_CHANNL = "qcloud";//腾讯云渠道
    }

    /**
     * Keys for the mentor screen, all written in upper case like the top-level keys.
     */
    public static class MentorActivity {
        public static final String STAGE_ID = "STAGE_ID";
        public static final String STUDENT_NAME = "STUDENT_NAME";
        public static final String STUDENT_GRADE = "STUDENT_GRADE";
    }
}
