/*
 * Static setup for the Tencent SDKs; the private constructor blocks instances and it is called
 * with the application context. It first turns off TIM beacon reporting, logging, auto reporting
 * and crash reporting. Then it initialises ILiveSDK with the app ID and account type, and the live
 * manager with a default ILVLiveConfig.
 */
package com.lorrebex.app.android.qcloud.presenters;

import android.content.Context;

import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

public class InitBusinessHelper {
    // 腾讯云 SDKAppID 与 accountType，需填入实际值
    private static final int SDK_APP_ID = 0;
    private static final int ACCOUNT_TYPE = 0;

    private InitBusinessHelper() {

    }

    /**
     * 应用初始化
     *
     * @param context 应用入口上下文
     */
    public static void initApp(Context context) {
        //禁用 Beacon 上报
        TIMManager.getInstance().disableBeaconReport();

        // 关闭 log
        TIMManager.getInstance().setLogLevel(TIMLogLevel.OFF);
        // 禁用自动上报
        TIMManager.getInstance().disableAutoReport();
        // 禁用 crash 上报
        TIMManager.getInstance().disableCrashReport();

        // 初始化基础模块
        ILiveSDK.getInstance().initSdk(context, SDK_APP_ID, ACCOUNT_TYPE);
        //初始化核心模块
        ILVLiveConfig liveConfig = new ILVLiveConfig();
        ILVLiveManager.getInstance().init(liveConfig);
    }

}
