/*
 * Same callback shape, except that onError receives the Throwable behind the failure.
 */
package com.lorrebex.app.android.request;

interface MyMvpCallBack<T> {
    void onNext(T data);

    void onError(Throwable e);

    void onComplete();
}
