/*
 * Performs one-time setup of the Tencent live stack. It turns off the IM manager's beacon,
 * automatic and crash reporting and its logging, then initialises ILiveSDK with the app id and
 * account type, and finally the live manager with a config.
 */
package com.lorrebex.app.android.voice.qcloud.presenters;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

public class InitBusinessHelper {
    // 腾讯云应用配置
    private static final int SDK_APP_ID = 0;
    private static final int ACCOUNT_TYPE = 0;

    /**
     * The class is used only through the static initApp.
     */
    private InitBusinessHelper(){}

    public static void initApp(Context context) {
        // 禁用Tim上报
        TIMManager.getInstance().disableBeaconReport();
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        TIMManager.getInstance().disableAutoReport();
        // 禁用Crash上报
        TIMManager.getInstance().disableCrashReport();

        // 初始化sdk
        ILiveSDK.getInstance().initSdk(context, SDK_APP_ID, ACCOUNT_TYPE);

        // A default ILVLiveConfig is passed unchanged to the live manager, after initSdk has run.
        ILVLiveConfig config = new ILVLiveConfig();
        ILVLiveManager.getInstance().init(config);
    }

}
