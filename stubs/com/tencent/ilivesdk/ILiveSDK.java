// Stand-in for the Tencent iLive SDK entry point: no audio or video; it hands out the stand-in controls and runs
// tasks on the main thread.
package com.tencent.ilivesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.qalsdk.service.QalService;

public class ILiveSDK {

    private static final ILiveSDK INSTANCE = new ILiveSDK();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AVVideoCtrl mAvVideoCtrl = new AVVideoCtrl();
    private final AVAudioCtrl mAvAudioCtrl = new AVAudioCtrl();
    private int mAppId;
    private int mAccountType;

    private ILiveSDK() {
    }

    public static ILiveSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the ids, and the application context for the IM service's static context.
     */
    public void initSdk(Context context, int appId, int accountType) {
        mAppId = appId;
        mAccountType = accountType;
        if (context != null) {
            QalService.context = context.getApplicationContext();
        }
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return mAvVideoCtrl;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return mAvAudioCtrl;
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }
}
