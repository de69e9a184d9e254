/*
 * Logs in to and out of Tencent cloud through ILiveLoginManager for the voice feature and reports
 * the results. A successful login posts TencentVoiceEvent(2) on EventBus. If setQuit(true) was
 * called before that callback arrives, it logs out at once instead. A failed login goes to the
 * IVoiceError listener with the qcloud / log_in_error tags. Logout posts the same VOICE_QUIT_SUC
 * event whether it succeeds or fails, then drops the listener.
 */
package com.lorrebex.app.android.qcloud;

import com.lorrebex.app.android.event.TencentVoiceEvent;
import com.lorrebex.app.android.event.VoiceEvent;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.voice.IVoiceError;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {

    private IVoiceError mVoiceError;
    /**
     * Read only in the login success callback; set it before that callback arrives to turn the
     * login into an immediate logout.
     */
    private boolean mIsQuit;
    private String identify;
    private String userSig;

    public LoginHelper(IVoiceError voiceError) {
        mVoiceError = voiceError;
    }

    public void setQuit(boolean isQuit) {
        mIsQuit = isQuit;
    }

    /**
     * 使用 identifier 和 userSig 登录腾讯云，成功后通知进入房间；若已要求退出则直接登出。
     */
    public void imLogin(String identifier, String usersig) {
        identify = identifier;
        userSig = usersig;
        ILiveLoginManager.getInstance().iLiveLogin(identifier, usersig, new ILiveCallBack() {
            // 登录成功
            @Override
            public void onSuccess(Object data) {
                Utils.myLog("login success begin to enter room");
                if (!mIsQuit) {
                    EventBus.getDefault().post(new TencentVoiceEvent(2));
                } else {
                    Utils.myLog("login 收到回调，直接退出");
                    imLogout();
                }
            }

            // 登录失败
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Utils.myLog("login onError");
                // The listener is null after onDestroy, so a login error that arrives after a
                // logout is only logged.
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
                EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));

                onDestroy();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // The failure is sent to Sentry but is still reported to listeners as a completed
                // quit.
                SentryUtil.captureMessage("qcloud log_out_error errorCode：" + errCode + "  errorMsg: " + errMsg);
                EventBus.getDefault().post(new VoiceEvent("qcloud", "VOICE_QUIT_SUC"));

                onDestroy();
            }
        });
    }

    public void onDestroy() {
        mVoiceError = null;
    }

}
