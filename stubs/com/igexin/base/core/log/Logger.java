// Stand-in for the Getui SDK's internal logger: writes to logcat.
package com.igexin.base.core.log;

import android.util.Log;

public class Logger {

    private Logger() {
    }

    public static void log(String message) {
        Log.d("Getui", message);
    }
}
