// Stand-in for the Getui SDK's internal push manager: a poll request goes nowhere.
package com.igexin.push.manager;

public class PushManager2 {

    private static final PushManager2 INSTANCE = new PushManager2();

    private PushManager2() {
    }

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    public void requestPoll() {
    }
}
