/*
 * Prepares the app for the JVM before BaseApplication starts it: SoLoader goes into test mode and
 * FileProvider's static cache of roots is emptied, so each test's fresh install reads its own
 * directories.
 */
package com.lorrebex.app.android;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;

import java.util.Map;

/**
 * The host's part under Robolectric (which uses "Test" + the manifest's Application class when it exists):
 * Fresco's SoLoader has no native libraries here, so it runs in its test mode; each test is a fresh install with
 * its own storage directories, while the support library's FileProvider keeps the roots it read first in a
 * static cache, so a fresh install starts with it empty. The app's own start is unchanged.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // Both steps come before super.onCreate so they are in place when the app's start runs.
        SoLoader.setInTestMode();
        try {
            // The cache field is private, so it is reached by reflection; if it cannot be found,
            // the application fails to start with IllegalStateException.
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
