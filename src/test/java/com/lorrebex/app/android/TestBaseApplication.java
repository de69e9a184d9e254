package com.lorrebex.app.android;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric (which uses "Test" + the manifest's Application class when it exists):
 * Fresco's SoLoader has no native libraries here, so it runs in its test mode; the app's own start is unchanged.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
