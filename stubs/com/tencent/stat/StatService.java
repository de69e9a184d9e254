// Stand-in for Tencent MTA's StatService: accepts the calls and reports no statistics.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import java.util.Properties;

public class StatService {

    private static boolean sStarted;

    private StatService() {
    }

    /**
     * Always returns true and never throws; MTA can fail here with MtaSDkException.
     */
    public static boolean startStatService(Context context, String appKey, String requiredSdkVersion) throws MtaSDkException {
        sStarted = true;
        return true;
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void onResume(Context context) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
