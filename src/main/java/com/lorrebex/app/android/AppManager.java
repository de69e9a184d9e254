/*
 * Keeps one shared stack of live activities behind a lazily created singleton; callers add an
 * activity when it is created and remove it when it is destroyed.
 */
package com.lorrebex.app.android;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中 Activity 的管理类：BaseActivity 创建时加入，销毁时移除
 */
public class AppManager {

    /**
     * Static and created only on the first add, so a remove before any add does nothing.
     */
    private static Stack<Activity> mActivityStack;
    private static AppManager mInstance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (mInstance == null) {
            mInstance = new AppManager();
        }
        return mInstance;
    }

    /**
     * 添加 Activity 到堆栈
     */
    public void addActivity(Activity activity) {
        if (mActivityStack == null) {
            mActivityStack = new Stack<>();
        }
        mActivityStack.add(activity);
    }

    /**
     * 从堆栈中移除 Activity
     */
    public void removeActivity(Activity activity) {
        if (mActivityStack != null && activity != null) {
            mActivityStack.remove(activity);
        }
    }
}
