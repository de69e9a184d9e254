// Stand-in for Tencent Bugly's CrashReport: the served SDK reports to its servers and ends the JVM on any
// uncaught exception of its own upload threads when no network is there, which kills the host (Robolectric).
// Here it only keeps the app id it was given; no crash handler, no upload.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String sAppId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
    }
}
