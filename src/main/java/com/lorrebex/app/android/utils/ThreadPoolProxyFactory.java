/*
 * Returns one shared download pool proxy with three threads, made on the first call; synchronized
 * so simultaneous first calls get the same instance.
 */
package com.lorrebex.app.android.utils;

/**
 * 创建各类线程池代理
 */
public class ThreadPoolProxyFactory {

    private static ThreadPoolProxy mDownLoadThreadPoolProxy;

    private ThreadPoolProxyFactory() {
    }

    /**
     * 下载（网络读取）用的线程池，共 3 个线程
     */
    public static synchronized ThreadPoolProxy createDownLoadThreadPoolProxy() {
        if (mDownLoadThreadPoolProxy == null) {
            mDownLoadThreadPoolProxy = new ThreadPoolProxy(3, 3);
        }
        return mDownLoadThreadPoolProxy;
    }
}
