// Stand-in for the Getui SDK's internal push configuration values.
package com.igexin.push.config;

public class PushConfig {

    public static long pollingInterval;

    private PushConfig() {
    }
}
