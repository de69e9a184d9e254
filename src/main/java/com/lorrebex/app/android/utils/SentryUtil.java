/*
 * Sends text reports to Sentry. When Utils.isDebugMode() is true, it also posts each report as a
 * TencentEnterRoom event on the default EventBus, tagged with Constants.DEBUG_MODE. sendMessage
 * builds one line from room, tag, code and text and hands it to captureMessage, and setUserInfo
 * puts student tags on the stored Sentry client.
 */
package com.lorrebex.app.android.utils;

import com.lorrebex.app.android.event.whiteboard.TencentEnterRoom;

import io.sentry.Sentry;
import io.sentry.SentryClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SentryUtil {
    /**
     * Private, so the class is used only through its static methods.
     */
    private SentryUtil(){}
    public static void sendMessage(int errorCode, String value, String roomId, String errorTag, Map<String, String> extra){

        // For example, roomId "12", errorTag "enter", errorCode 1001 and value "x" give "12  enter
        // errorCode：1001  errorMsg: x". A null part appears as "null".
        String message = roomId + "  " + errorTag + "  errorCode：" + errorCode + "  errorMsg: " + value;


        captureMessage(message);
        boolean isDebugMode = Utils.isDebugMode();
        if (isDebugMode) {
            String captureInfo = roomId + "  " + errorTag + "  errorCode：" + errorCode + "  errorMsg: " + value;
            EventBus.getDefault().post(new TencentEnterRoom(Constants.DEBUG_MODE, "capture: " + captureInfo));
        }
    }


    public static void captureMessage(String message) {

        // Sent before the debug check, so reports go out in every mode.
        Sentry.capture(message);
        boolean isDebugMode = Utils.isDebugMode();
        if (isDebugMode) {
            EventBus.getDefault().post(new TencentEnterRoom(Constants.DEBUG_MODE, "capture: " + message));
        }
    }


    public static void setUserInfo(String phone, String stuName, int stuId){
        SentryClient sentryClient = Sentry.getStoredClient();
        // String.valueOf turns a null name or phone into the text "null" instead of failing. The
        // client is stored back so that later reports carry these tags.
        sentryClient.addTag("student_id", String.valueOf(stuId));
        sentryClient.addTag("student_name", String.valueOf(stuName));
        sentryClient.addTag("student_phone", String.valueOf(phone));
        Sentry.setStoredClient(sentryClient);
    }



}
