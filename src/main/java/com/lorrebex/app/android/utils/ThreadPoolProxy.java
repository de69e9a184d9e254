/*
 * Wraps a ThreadPoolExecutor that is created on the first execute or remove and created again if
 * it has been shut down. getExecutor is synchronized, so concurrent first calls share one pool.
 */
package com.lorrebex.app.android.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的代理，第一次提交任务时才创建线程池
 */
public class ThreadPoolProxy {

    private ThreadPoolExecutor mExecutor;
    private final int mCorePoolSize;
    private final int mMaximumPoolSize;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
    }

    private synchronized ThreadPoolExecutor getExecutor() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            // Keep-alive is 0 and the queue is unbounded, so once the core threads are busy, new
            // tasks wait in the queue and the pool never grows past the core size.
            mExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        return mExecutor;
    }

    /**
     * 提交任务
     */
    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

    /**
     * 移除还在排队、尚未执行的任务
     */
    public void remove(Runnable task) {
        getExecutor().remove(task);
    }
}
