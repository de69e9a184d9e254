// Stand-in for Tencent MTA's StatConfig: keeps the app key and install channel, reports nothing.
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    private static String sAppKey;
    private static String sInstallChannel;

    private StatConfig() {
    }

    public static void setAppKey(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static void setInstallChannel(String channel) {
        sInstallChannel = channel;
    }
}
