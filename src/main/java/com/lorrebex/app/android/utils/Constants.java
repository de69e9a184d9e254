/*
 * Gathers the app's shared values as static members: web base addresses, Intent and broadcast
 * action names, Intent and Bundle keys, request, result and message codes, grade numbers and a pen
 * colour palette. Most members are final, so callers compare against them or pass them on
 * unchanged. A few are plain or volatile static fields that act as process-wide settings any code
 * can read or overwrite. Numeric codes are distinct only within their own group, not across the
 * class: 10, for example, is DEBUG_MODE, TAKE_PHOTO_REQUEST and
 * BACK_TO_COURSE_ACTIVITY_NEED_REFRESH_RESULT at once.
 */
package com.lorrebex.app.android.utils;

import android.graphics.Color;

/**
 * Every member is static and is read as Constants.NAME. The non-final fields near the end hold
 * state that the whole process shares until it exits.
 */
public class Constants
{

    /**
     * Ends in a slash, so an API path written without a leading slash can be appended directly, as
     * in HEAD_URL + "path".
     */
    public static final String HEAD_URL = "https://api.tutoring.example/";

    /**
     * Many keys below use their own name as their value, which keeps them distinct when several
     * share one Intent or Bundle. A value must be read back through the same constant that stored
     * it.
     */
    public static final String URL_WEB_ACTIVITY = "URL_WEB_ACTIVITY";
    public static final String SHARE_AD = "com.share.ad";
    /**
     * These three actions spell out the package prefix by hand instead of using PACKAGE, so they
     * keep this text even if PACKAGE changes. As written, both ways give the same prefix.
     */
    public static final String ACTION_CAMERA_OPEN_IN_LIVE = "com.lorrebex.app.android.ACTION_CAMERA_OPEN_IN_LIVE";
    public static final String ACTION_CAMERA_CLOSE_IN_LIVE = "com.lorrebex.app.android.ACTION_CAMERA_CLOSE_IN_LIVE";
    public static final String ACTION_SCREEN_SHARE_IN_LIVE = "com.lorrebex.app.android.ACTION_SCREEN_SHARE_IN_LIVE";

    // 是否已经点击了go_on_study
    public static boolean isClick = false;

    /**
     * SentryUtil passes this as the first argument of each TencentEnterRoom event it posts in
     * debug mode.
     */
    public static final int    DEBUG_MODE    = 10;

    // demo module 错误码
    public final static int DEMO_ERROR_BASE         = -99999999;
    /**
     * Error codes count up from DEMO_ERROR_BASE, so this one is -99999999 + 1 = -99999998, and a
     * next code would be BASE + 2.
     */
    public final static int DEMO_ERROR_NULL_POINTER = DEMO_ERROR_BASE + 1;

    /**
     * Codes 9 to 11 count upward as the comments mark. Codes that reach the same handler must stay
     * distinct, since they are told apart only by value.
     */
    public static final int PICK_PHOTO_REQUEST = 9; // 这里开始,用于标记获取相册照片
    public static final int TAKE_PHOTO_REQUEST = 10; // 这里开始,用于标记拍照
    public static final int COURSE_ACTIVITY_REQUEST = 11; // 课程列表页

    public static final int BACK_TO_COURSE_ACTIVITY_NEED_REFRESH_RESULT = 10; // 课程主页返回下次打开，如果看过课，需要刷新课程列表


    public final static int MEMBER         = 0; //成员
    public final static int MEMBER_ENTER   = 1; //进房
    public final static int MEMBER_EXIT    = 2; //退房

    public static final int VIDEO_VIEW_MAX = 4;

    // 退出房间标志
    public static final int START_QUIT_ROOM = 9999;
    public static final int NO_TEACHER_VIEW_GONE = 8;

    public static final String COMPANY_URL = "http://m.tutoring.example/";

    // UI传递消息到Service
    public final static int SHOW_ERROR_TEXT           = 5; //显示错误消息
    public final static int SHOW_TOAST_THEN_FINISH     = 6; //显示提示后关闭页面
    public final static int REFRESH_CHAT_MSG        = 7; //刷新聊天消息
    public final static int SHOW_TOAST              = 4; //Toast提示

    /**
     * Joins the message codes above, which use 4 to 7, and takes 9 so that it stays distinct from
     * them.
     */
    public final static int REFRESH_CHAT_MSG_LIST = 9;
    public static final int     ACCOUNT_TYPE      = 1548;
    // AvConstants
    private final static String TAG               = "AvConstants";
    // SDKAppID
    public final static int     SDK_APPID         = 0;

    // 成员角色
    public static final String HOST_ROLE           = "user"; //大屏的角色
    public static final String NORMAL_MEMBER_ROLE  = "NormalMember"; //仅仅订阅主路音视频
    public static final String VIDEO_MEMBER_ROLE   = "VideoMember"; //多路音视频请使用这个角色

    // 房间 ID、用户 ID、用户名称
    // 房间号
    public static final String EXTRA_ROOM_ID = "roomId";
    // 身份标识
    public static final String EXTRA_IDENTIFIER = "identifier";
    // 身份标识列表下标
    public static final String EXTRA_IDENTIFIER_LIST_INDEX = "QQIdentifier";
    // 是否是本人
    public static final String EXTRA_SELF_IDENTIFIER = "selfIdentifier";
    // 是否是视频
    public static final String EXTRA_IS_VIDEO = "isVideo";
    // 是否是前置摄像头
    public static final String EXTRA_IS_FRONT = "isFront";
    // 是否是开启了外部采集
    public static final String EXTRA_IS_ENABLE = "isEnable";
    /**
     * From here to EXTRA_RELATION_ID the keys are short camel-case or snake-case words rather than
     * copies of their names. A sender and a receiver must both go through these constants to meet
     * on the same key.
     */
    public static final String EXTRA_VIDEO_SRC_TYPE = "videoSrcType";
    public static final String EXTRA_AV_ERROR_RESULT = "av_error_result";
    public static final String EXTRA_RELATION_ID                = "relationId"; // 老师和学生的关系id
    public static final int TEXT_TYPE = 0;
    // 进入失败
    public static final int    ENTER_FAILED     = 1001;

    // 进入失败2
    public static final int    ENTER_FAILED2    = 1003;
    /**
     * Kept in milliseconds: 1000 × 60 = 60000, so it can go straight to calls that take
     * milliseconds.
     */
    public static final int REPORT_TIME_INTERVAL        = 1000 * 60;            //上报时间间隔 60 秒
    public static final int     UNDO_REDO_STATE  = 12;
    /**
     * Paired keys: CMD_KEY's entry holds the action and CMD_PARAM's entry holds its parameter,
     * each stored under the string shown.
     */
    public static final String CMD_KEY = "userAction";
    public static final String CMD_PARAM = "actionParam";
    /**
     * Prefix for every ACTION_* built below as PACKAGE + ".NAME". It equals the prefix typed by
     * hand in the three camera and screen-share actions near the top.
     */
    public static final String  PACKAGE         = "com.lorrebex.app.android";
    public static final String PACKAGE_DAYI = "im.dayi.app.student";
    public static final String AD_DATA = "AD_DATA";
    /**
     * Actions built on PACKAGE, for example
     * "com.lorrebex.app.android.ACTION_AUDIO_DATA_PENETRATE_SEND". Changing PACKAGE renames all of
     * them.
     */
    public static final String ACTION_AUDIO_DATA_PENETRATE_SEND = PACKAGE + ".ACTION_AUDIO_DATA_PENETRATE_SEND";

    public static final String ACTION_AUDIO_DATA_PENETRATE_SPEAKER_SEND = PACKAGE + ".ACTION_AUDIO_DATA_PENETRATE_SPEAKER_SEND";
    public static final String ACTION_AUDIO_DATA_PENETRATE_MIX_SEND = PACKAGE + ".ACTION_AUDIO_DATA_PENETRATE_MIX_SEND";
    public static final String ACTION_AUDIO_DATA_PENETRATE_MIC = PACKAGE + ".ACTION_AUDIO_DATA_PENETRATE_MIC";
    public static final String ACTION_AUDIO_DATA_PENETRATE_PLAY = PACKAGE + ".ACTION_AUDIO_DATA_PENETRATE_PLAY";
    public static final String ACTION_AUDIO_DATA_PENETRATE_NETSTREAM = PACKAGE + ".ACTION_AUDIO_DATA_PENETRATE_NETSTREAM";
    public static final String ACTION_BUTTON_STATE = PACKAGE + ".ACTION_BUTTON_STATE";
    public static final String ACTION_CLOSE_CONTEXT_COMPLETE = PACKAGE + ".ACTION_CLOSE_CONTEXT_COMPLETE";
    public static final String ACTION_MEMBER_CHANGE = PACKAGE + ".ACTION_MEMBER_CHANGE";
    public static final String ACTION_SWITCH_VIDEO = PACKAGE + ".ACTION_SWITCH_VIDEO";
    public static final String ACTION_SWITCH_CAMERA_COMPLETE = PACKAGE + ".ACTION_SWITCH_CAMERA_COMPLETE";

    public static final String ACTION_ENABLE_CAMERA_COMPLETE = PACKAGE + ".ACTION_ENABLE_CAMERA_COMPLETE"; // 开启摄像头
    public static final String ACTION_ENABLE_EXTERNAL_CAPTURE_COMPLETE = PACKAGE + ".ACTION_ENABLE_EXTERNAL_CAPTURE_COMPLETE"; // 使用自定义视频源开关
    public static final String ACTION_HOST_ENTER = PACKAGE + ".ACTION_HOST_ENTER";
    public static final String ACTION_HOST_LEAVE = PACKAGE + ".ACTION_HOST_LEAVE";
    public static final String ACTION_VIDEO_SHOW = PACKAGE + ".ACTION_VIDEO_SHOW";
    public static final String ACTION_VIDEO_CLOSE = PACKAGE + ".ACTION_VIDEO_CLOSE";

    public static final String ACTION_AGORA_JOINCHANNEL_FAILED = PACKAGE + ".ACTION_AGORA_JOINCHANNEL_FAILED";
    public static final String ACTION_AGORA_TOGGLEMIC_SUC = PACKAGE + ".ACTION_AGORA_TOGGLEMIC_SUC";
    public static final String ACTION_START_AVSDK = PACKAGE + ".ACTION_START_AVSDK";
    public static final String ACTION_AGORA_ERROR = PACKAGE + ".ACTION_AGORA_ERROR";
    public final static String ACTION_AGORA_LEAVE_ROOM = PACKAGE + ".ACTION_AGORA_LEAVE_ROOM";
    public static final String ACTION_START_CONTEXT_COMPLETE = PACKAGE + ".ACTION_START_CONTEXT_COMPLETE";

    public static final String ACTION_ROOM_CREATE_COMPLETE = PACKAGE + ".ACTION_ROOM_CREATE_COMPLETE";
    /**
     * ACTION_LOG_OUT and ACTION_IM_LOG_IN carry no PACKAGE prefix, unlike ACTION_IMLOG_IN_FAILED
     * and ACTION_IMLOG_OUT below. For example, ACTION_LOG_OUT is just "ACTION_LOG_OUT" and does
     * not change with PACKAGE.
     */
    public static final String ACTION_LOG_OUT = "ACTION_LOG_OUT";
    public static final String ACTION_IM_LOG_IN = "ACTION_IM_LOG_IN";

    public static final String ACTION_IMLOG_IN_FAILED = PACKAGE + ".ACTION_IMLOG_IN_FAILED";
    public static final String ACTION_IMLOG_OUT = PACKAGE + ".ACTION_IMLOG_OUT";
    public static final String ACTION_LEAVE_ROOM = PACKAGE + ".ACTION_LEAVE_ROOM";
    public static final String ACTION_CHANGE_AUTHRITY = PACKAGE + ".ACTION_CHANGE_AUTHRITY";
    public static final String ACTION_OUTPUT_MODE_CHANGE = PACKAGE + ".ACTION_OUTPUT_MODE_CHANGE";
    // 申请连线
    public final static String APPLY_CHATROOM = "申请加入";
    /**
     * Request code 5 and result code 6 belong to the same location-choosing exchange and are read
     * as a pair.
     */
    public static final int CHOOSE_LOCATION_REQUEST = 5;
    public static final int CHOOSE_LOCATION_RESULT = 6;

    public static final String USERINFO_PLACE_ID = "USERINFO_PLACE_ID";
    public static final String USERINFO_PLACE_STR = "USERINFO_PLACE_STR";
    public static final int TEST_ACTIVITY_REQUEST = 3;
    public static final int USER_INFO_ACTIVITY_REQUEST = 2;


    // 判定是否是 Host 的依据
    public final static int HOST           = 1;

    public static final int ADJUST_LOCATION = 14;
    public static final String SHOW_SHARE_IN_H5 = "SHOW_SHARE_IN_H5";
    // H5登录成功
    public static final String FROM_LOG_IN_ACTIVITY = "FROM_LOG_IN_ACTIVITY";
    public static final String LOG_IN_TO = "LOG_IN_TO";
    /**
     * Each share key's value repeats its name. SHARE_AD_URL is a different key from SHARE_AD near
     * the top, whose value is a dotted name instead.
     */
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String SHARE_DESCRIPTION = "SHARE_DESCRIPTION";
    public static final String SHARE_SUC = "SHARE_SUC";
    public static final String SHARE_TYPE = "SHARE_TYPE";
    public static final String SHARE_AD_URL = "SHARE_AD_URL";

    public static final String ACTIVITY_TITLE = "ACTIVITY_TITLE";
    public static final int AUDIO_VOICE_CHAT_MODE = 0;

    // 直播间消息命令
    public static final int AVIMCMD_EnterLive = 1;
    /**
     * None is 0, enter, exit and praise take 1 to 3, and text takes -1, so a text command never
     * collides with the positive command numbers.
     */
    public static final int AVIMCMD_ExitLive = 2;
    public static final int AVIMCMD_None = 0;
    public static final int AVIMCMD_Praise = 3;
    public static final int AVIMCMD_Text = -1;

    public static final String BEFORE_PAY = "BEFORE_PAY";
    public static final String BILL_STATUS = "BILL_STATUS";
    public static final String BUNDLE = "BUNDLE";
    public static final String CHANGE_GRADE = "CHANGE_GRADE";
    public static final String CHANGE_NICK_NAME = "CHANGE_NICK_NAME";
    public static final String CHANGE_PHONE = "CHANGE_PHONE";
    public static final String CLASS_TYPE = "CLASS_TYPE";
    public static final String COSUME_DAY_POINT = "COSUME_DAY_POINT";
    public static final String COUPON_BRO = "COUPON_BRO";
    public static final String COUPON_ID = "COUPON_ID";
    public static final String COUPON_PRICE = "COUPON_PRICE";
    public static final String COUPON_SELECTOR_ID = "COUPON_SELECTOR_ID";
    public static final String COUPON_TITLE = "COUPON_TITLE";
    public static final int COURSE_MALL_GRADE_KEY = 1;
    public static final String DEFAULT_IMG = "DEFAULT_IMG";
    public static final String EXTRA_AUDIO_PENETRATE_VALUE = "audio_penetrate_value";
    public static final String FEE = "FEE";
    public static final String FROM_COURSE_MALL = "FROM_COURSE_MALL";
    public static final String FROM_INTEGRAL_MALL = "FROM_INTEGRAL_MALL";
    public static final String GOODS_ID = "GOODS_ID";

    // 年级取值
    public static final int GRADE_JUNIOR_HIGHT_ONE_VALUE = 7;
    /**
     * The grade numbers are declared out of order. Sorted, they give 1 for
     * GRADE_ONE_TWO_FIVE_VALUE, 6 for GRADE_SIX_VALUE, 7 to 9 for junior high one to three, 10 to
     * 12 for senior high one to three and 13 for university. Numbers 2 to 5 have no name.
     */
    public static final int GRADE_JUNIOR_HIGHT_THREE_VALUE = 9;
    public static final int GRADE_JUNIOR_HIGHT_TWO_VALUE = 8;
    public static final int GRADE_ONE_TWO_FIVE_VALUE = 1;
    public static final int GRADE_SENIOR_HIGHT_ONE_VALUE = 10;
    public static final int GRADE_SENIOR_HIGHT_THREE_VALUE = 12;
    public static final int GRADE_SENIOR_HIGHT_TWO_VALUE = 11;
    public static final int GRADE_SIX_VALUE = 6;
    public static final int GRADE_UNIVERSITY_VALUE = 13;

    public static final String HAS_COMMENT = "HAS_COMMENT";
    public static final String ID_IS_EQUAL = "ID_IS_EQUAL";
    public static final String ID_STATUS = "id_status";
    public static final String INTEGRAL = "INTEGRAL";
    public static final int IS_ALREADY_MEMBER = 10013;
    public static final String IS_PARENT = "IS_PARENT";
    public static final String LABEL = "LABEL";
    public static final String LAST_AD = "LAST_AD";
    public static final String LESSON_BEAN = "LESSON_BEAN";
    public static final String LESSON_CATEGORY = "LESSON_CATEGORY";
    public static final String LESSON_DETAIL = "LESSON_DETAIL";
    public static final String LESSON_TOKEN = "LESSON_TOKEN";
    private static final boolean LOCAL = true;
    public static final String LOCATION_INFO = "LOCATION_INFO";
    public static final int LOCATION_PERMISSION_REQ_CODE = 1;
    public static final String MIC_BROAD_OFF = "off";
    public static final String MIC_BROAD_ON = "on";
    public static final String NEED_TOKEN = "NEED_TOKEN";
    public static final String O2O_COUNT = "O2O_COUNT";
    public static final String ORIGINAL_FEE = "ORIGINAL_FEE";
    public static final String PAY_DESCRIBE = "PAY_DESCRIBE";
    public static final String REGISTER_BEAN = "REGISTER_BEAN";
    private static final boolean REMOTE = false;
    public static final int SHOW_DIALOG_NO_PERMISSION = 11;
    /**
     * A string, not an int: it matches only a text comparison such as "5".equals(type), never the
     * number 5.
     */
    public static final String SMALL_CLASS = "5";
    public static final String SN = "SN";
    public static final String SUBJECT = "SUBJECT";
    public static final String TAB_TITLE = "TAB_TITLE";
    public static final String TITLE = "TITLE";
    /**
     * The room codes 10010, 10015 and 10021 and IS_ALREADY_MEMBER's 10013 all differ, so one
     * handler can test for each by value.
     */
    public static final int TO_CREATE_ROOM = 10010;
    public static final int TO_CREATE_ROOM1 = 10015;
    public static final int TO_JOIN_ROOM = 10021;
    public static final int UPDATE_IMG = 13;
    public static final String USER_GRADE = "USER_GRADE";
    /**
     * Its value is "USERNAME", without the underscore in its name. Data stored under it must be
     * read back through this constant, not through a key typed from the name.
     */
    public static final String USER_NAME = "USERNAME";
    public static final int WRITE_PERMISSION_REQ_CODE = 2;

    // 画笔可选颜色
    public static final int[] mColors = {Color.rgb(0, 0, 0), Color.rgb(153, 153, 153), Color.rgb(255, 80, 63),
            Color.rgb(255, 135, 14), Color.rgb(255, 210, 0), Color.rgb(129, 210, 15), Color.rgb(26, 128, 255),
            Color.rgb(200, 14, 255)};

    // 外部音视频数据源设置
    public static volatile String inputYuvFilePath = "/sdcard/123.yuv";
    /**
     * Defaults for an external video source: a 320 × 240 frame, that is 76800 pixels. The fields
     * are volatile, so a value written on one thread is seen by threads that read it afterward.
     */
    public static volatile int yuvWide = 320;
    public static volatile int yuvHigh = 240;
    public static volatile int yuvFormat = 0;
    public static volatile String outputYuvFilePath = "/sdcard/123";
    public static volatile String audioInputName = "1.pcm";
    public static volatile String audioOutputName = "1.pcm";
    /**
     * External audio defaults: 16000 samples per second on one channel. Like the fields above,
     * they are volatile, so writes are visible across threads.
     */
    public static volatile int sampleRate = 16000;
    public static volatile int channelNum = 1;
    public static volatile long auth_bits = 0L;

    /**
     * A plain static field, not volatile. Every caller in the process shares it, and it returns to
     * false only when the process starts again.
     */
    public static boolean isAdShare = false;

}
