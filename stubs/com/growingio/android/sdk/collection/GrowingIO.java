// Stand-in for the GrowingIO analytics SDK entry point: keeps the configuration and channel, sends nothing.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {

    private static GrowingIO sInstance;

    private final Application mApplication;
    private final Configuration mConfiguration;
    private String mChannel;

    private GrowingIO(Application application, Configuration configuration) {
        mApplication = application;
        mConfiguration = configuration;
    }

    /**
     * Only stores the first call's arguments; the GrowingIO SDK would start collecting events
     * here.
     */
    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        if (sInstance == null) {
            sInstance = new GrowingIO(application, configuration);
        }
        return sInstance;
    }

    public GrowingIO setChannel(String channel) {
        mChannel = channel;
        return this;
    }
}
