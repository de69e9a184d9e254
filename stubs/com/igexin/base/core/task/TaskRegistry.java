// Stand-in for the Getui SDK's internal task registry: records the tasks handed to it and runs none of them.
package com.igexin.base.core.task;

import com.igexin.push.polling.TimerBaseTask;

import java.util.ArrayList;
import java.util.List;

public class TaskRegistry {

    private static final TaskRegistry INSTANCE = new TaskRegistry();

    private final List<TimerBaseTask> mTasks = new ArrayList<>();

    private TaskRegistry() {
    }

    public static TaskRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(TimerBaseTask task, boolean first, boolean second) {
        mTasks.add(task);
    }
}
