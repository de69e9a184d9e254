// Stand-in for the Getui SDK's internal push state flags; with no push connection here they all stay at their defaults.
package com.igexin.push.core;

public class PushState {

    public static boolean connected;
    public static boolean networkAvailable;
    public static boolean pushEnabled;
    public static long reconnectDelay;

    private PushState() {
    }
}
