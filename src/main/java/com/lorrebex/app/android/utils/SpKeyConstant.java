/*
 * Supplies the key strings under which values are stored in SharedPreferences. Fixed keys come
 * from constants, while per-course and per-user keys append an id to a prefix. The private
 * constructor keeps the class from being instantiated.
 */
package com.lorrebex.app.android.utils;

/**
 * 这里用来保存一些sp的key
 */

public class SpKeyConstant {
    /**
     * Public and not final, so other code can reassign it, and getGeTuiCID returns whatever it
     * currently holds.
     */
    public static String GRTUI_CID = "getui_cid";


    private static final String RESERVATION_DATA = "RESERVATION_DATA";
    private static final String GETUI_CLIENT_ID = "GETUI_CLIENT_ID";
    private static final String LESSON_TOKEN = "LESSON_TOKEN";
    private static final String IS_DEBUG_WITH_USER = "IS_DEBUG_WITH_USER";
    private static final String WB_HOST = "WB_HOST";
    private static final String PLAY_PROGRESS = "PLAY_PROGRESS_";
    private static final String MAIN_ACTIVITY_DIALOG_SHOW_TIME = "MAIN_ACTIVITY_DIALOG_SHOW_TIME";
    private static final String MAIN_ACTIVITY_DIALOG_CONTRACT_NOTICE = "MAIN_ACTIVITY_DIALOG_CONTRACT_NOTICE";
    private static final String SWITCH_COURSE_PROXY = "SWITCH_COURSE_PROXY";
    // 播放进度缓存sp
    public static String getPlayProgressSpKey(String courseId){
        // The prefix already ends in an underscore, so courseId "42" gives "PLAY_PROGRESS_42".
        return PLAY_PROGRESS + courseId;
    }

    public static String getDialogShowTime(String uid){
        // No separator is added: uid "7" gives "MAIN_ACTIVITY_DIALOG_SHOW_TIME7".
        return MAIN_ACTIVITY_DIALOG_SHOW_TIME + uid;
    }

    public static String getDialogContractNotice(String uid){
        return MAIN_ACTIVITY_DIALOG_CONTRACT_NOTICE + uid;
    }

    public static String getCoursepProxyKey(String uid) {
        // This is the only getter that inserts an underscore: uid "7" gives
        // "SWITCH_COURSE_PROXY_7".
        return SWITCH_COURSE_PROXY + "_" + uid;
    }

    public static String getGeTuiCID(){
        return GRTUI_CID;
    }
    private SpKeyConstant(){}

    public static String getReservationData() {
        return RESERVATION_DATA;
    }

    public static String getGetuiClientId(){
        return GETUI_CLIENT_ID;
    }

    public static String getLessonToken() {
        return LESSON_TOKEN;
    }

    public static String getIsDebugInWb(){
        return IS_DEBUG_WITH_USER;
    }

    public static String getWebHost() {
        return WB_HOST;
    }
}
