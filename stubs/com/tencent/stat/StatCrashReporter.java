// Stand-in for Tencent MTA's crash reporter: records its settings and callbacks; it installs no crash handler and reports nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatCrashReporter {

    private static StatCrashReporter sInstance;

    private boolean mEnableInstantReporting;
    private boolean mJavaCrashHandlerStatus;
    private final List<StatCrashCallback> mCallbacks = new ArrayList<>();

    private StatCrashReporter() {
    }

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (sInstance == null) {
            sInstance = new StatCrashReporter();
        }
        return sInstance;
    }

    public void setEnableInstantReporting(boolean enable) {
        mEnableInstantReporting = enable;
    }

    public void setJavaCrashHandlerStatus(boolean enable) {
        mJavaCrashHandlerStatus = enable;
    }

    public void addCrashCallback(StatCrashCallback callback) {
        mCallbacks.add(callback);
    }
}
