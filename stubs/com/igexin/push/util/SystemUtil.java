// Stand-in for the Getui SDK's internal system checks: no silent period is set, and with no push server polling is never possible.
package com.igexin.push.util;

public class SystemUtil {

    private SystemUtil() {
    }

    public static boolean isInBlackTime(long timeMillis) {
        return false;
    }

    public static boolean canPoll() {
        return false;
    }
}
