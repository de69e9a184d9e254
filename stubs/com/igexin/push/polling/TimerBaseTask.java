// Stand-in for the Getui SDK's internal timed task base class: holds the delay and repeat flag.
package com.igexin.push.polling;

import java.util.concurrent.TimeUnit;

public abstract class TimerBaseTask {

    protected boolean repeating;
    private long mIntervalMillis;

    public TimerBaseTask(long delayMillis) {
        mIntervalMillis = delayMillis;
    }

    public void setInterval(long interval, TimeUnit unit) {
        mIntervalMillis = unit.toMillis(interval);
    }

    protected abstract void run();

    public abstract int getTaskId();
}
