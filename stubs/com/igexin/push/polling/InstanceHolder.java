// Stand-in for the singleton holder that PollingTimerTask.getInstance() reads (the class is missing from that file).
package com.igexin.push.polling;

class InstanceHolder {

    static final PollingTimerTask INSTANCE = new PollingTimerTask();

    private InstanceHolder() {
    }
}
