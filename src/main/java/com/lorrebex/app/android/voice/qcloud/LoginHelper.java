/*
 * Signs the user in and out through the live SDK's login manager and relays the outcome. A
 * successful login posts a TencentVoiceEvent on the default EventBus, unless setQuit(true) was
 * called first; in that case it logs out at once. Login failures go to the IVoiceError sink.
 * Logout posts the same quit VoiceEvent whether the SDK reports success or error, then drops the
 * error sink through onDestroy.
 */
package com.lorrebex.app.android.voice.qcloud;

import com.lorrebex.app.android.event.whiteboard.TencentVoiceEvent;
import com.lorrebex.app.android.event.whiteboard.VoiceEvent;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {

    /**
     * Set by setQuit and read only when the login callback fires, so a quit requested while the
     * login is in flight turns a late success into an immediate logout.
     */
    private boolean mIsQuit;
    private IVoiceError mVoiceError;
    private String identify;
    private String userSig;

    public LoginHelper(IVoiceError voiceError) {
        mVoiceError = voiceError;
    }

    public void setQuit(boolean isQuit) {
        mIsQuit = isQuit;
    }

    public void imLogin(String identify, String userSig) {
        this.identify = identify;
        this.userSig = userSig;
        ILiveLoginManager.getInstance().iLiveLogin(identify, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Utils.myLog("login success begin to enter room");
                if (!mIsQuit) {
                    //发送通知，进入房间
                    EventBus.getDefault().post(new TencentVoiceEvent(2));
                } else { //如果调用了退出，忽略IM登录结果，直接退出
                    Utils.myLog("login 收到回调，直接退出");
                    // The logout posts the quit event itself, so no enter-room event is sent on
                    // this path.
                    imLogout();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.myLog("login onError " + module + " | " + errCode + " | " + errMsg);
                // The sink is null once onDestroy has run, which each logout callback does, so
                // errors from a login still pending after that are only logged.
                if (mVoiceError != null) {
                    mVoiceError.initVoiceError(errCode, errMsg, "qcloud", "log_in_error");
                }
            }
        });
    }

    public void imLogout() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Utils.myLog("imLogout suc");
                //退出结束
                EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));
                onDestroy();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failed logout posts the same VOICE_QUIT_SUC event as a successful one, so
                // listeners get one completion signal either way.
                EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));
                onDestroy();
            }
        });
    }

    public void onDestroy() {
        // Only the error sink is released; a later imLogin still runs but can no longer report
        // errors.
        mVoiceError = null;
    }
}
