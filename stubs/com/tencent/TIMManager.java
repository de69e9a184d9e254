// Stand-in for Tencent IM's TIMManager: keeps the reporting and log settings; there is no IM service here.
package com.tencent;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private boolean mBeaconReport = true;
    private boolean mAutoReport = true;
    private boolean mCrashReport = true;
    private TIMLogLevel mLogLevel;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void disableBeaconReport() {
        mBeaconReport = false;
    }

    public void setLogLevel(TIMLogLevel logLevel) {
        mLogLevel = logLevel;
    }

    public void disableAutoReport() {
        mAutoReport = false;
    }

    public void disableCrashReport() {
        mCrashReport = false;
    }
}
