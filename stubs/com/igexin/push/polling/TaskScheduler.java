// Stand-in for the Getui SDK's internal task scheduler: start only records that it was asked to start.
package com.igexin.push.polling;

public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private boolean mStarted;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void start() {
        mStarted = true;
    }
}
