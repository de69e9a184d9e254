// Stand-in for the Tencent iLive SDK's login manager: there is no IM server, so login and logout succeed, reported
// on the main thread.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mLoginId;

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void iLiveLogin(String id, String sig, final ILiveCallBack callBack) {
        mLoginId = id;
        succeed(callBack);
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        mLoginId = null;
        succeed(callBack);
    }

    private void succeed(final ILiveCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(null);
            }
        });
    }
}
