// Stand-in for the Tencent QAL service's static application context (set by the stand-in ILiveSDK.initSdk).
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {

    public static Context context;

    private QalService() {
    }
}
