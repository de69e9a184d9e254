/*
 * Keeps asking for a poll while the push connection is down, using one lazily created singleton
 * timer task. start() registers the task with the task registry once and sets its period to the
 * configured polling interval. Each run sets the next period before it checks anything. When the
 * device is disconnected, has network, has push enabled, is outside the black-time window and
 * canPoll allows it, the run requests a poll, resets the reconnect delay to 100 ms and starts the
 * task scheduler.
 */
package com.igexin.push.polling;

import com.igexin.base.core.log.Logger;
import com.igexin.base.core.task.TaskRegistry;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushState;
import com.igexin.push.manager.PushManager2;
import com.igexin.push.util.SystemUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PollingTimerTask extends TimerBaseTask {

    private long pollInterval = PushConfig.pollingInterval;
    private AtomicBoolean scheduled = new AtomicBoolean(false);

    public PollingTimerTask() {
        // The first period is 604800000 ms, which is seven days and the same value scheduleWeekly
        // sets; start() later replaces it with pollInterval.
        super(604800000L);
        repeating = true;
    }

    private void scheduleMillis(long delayMillis) {
        setInterval(delayMillis, TimeUnit.MILLISECONDS);
    }

    public static PollingTimerTask getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final PollingTimerTask INSTANCE = new PollingTimerTask();
    }

    @Override
    protected void run() {
        // The next period is set before any check, so the task keeps firing every pollInterval
        // even on runs that return early.
        setInterval(pollInterval, TimeUnit.MILLISECONDS);
        boolean inBlackTime = SystemUtil.isInBlackTime(System.currentTimeMillis());
        if (!PushState.connected && PushState.networkAvailable && PushState.pushEnabled && !inBlackTime) {
            if (!SystemUtil.canPoll()) {
                return;
            }
            Logger.log("PollingTimerTask|run = true");
            PushManager2.getInstance().requestPoll();
            PushState.reconnectDelay = 100L;
            TaskScheduler.getInstance().start();
        }
    }

    @Override
    public int getTaskId() {
        return 20160629;
    }

    public void start() {
        // The flag stops the task from being registered twice, so later calls only reset the
        // period.
        if (!scheduled.get()) {
            TaskRegistry.getInstance().schedule(this, false, true);
            scheduled.set(true);
        }
        scheduleMillis(pollInterval);
    }

    public void scheduleWeekly() {
        setInterval(604800000L, TimeUnit.MILLISECONDS);
    }
}
