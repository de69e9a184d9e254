/*
 * A callback a model calls with its result on success, or with no argument on failure.
 */
package com.lorrebex.app.android.base;

public interface BaseModelCallBack<T> {
    public void onSuccess(T object);
    public void onFail();
}
