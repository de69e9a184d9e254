/*
 * Base type for helpers; each subclass implements onDestroy for its own teardown.
 */
package com.lorrebex.app.android.qcloud.presenters;

public abstract class Presenter {
    public abstract void onDestroy();
}
