// Stand-in for Getui's PushManager: initialize records the context; no push service is started and nothing goes on the network.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context mContext;
    private boolean mInitialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        mContext = context;
        mInitialized = true;
    }
}
