/*
 * Callback contract with a result method, an error method that takes no cause, and a completion
 * method.
 */
package com.lorrebex.app.android.request;

interface MyCallBack<T> {
    void onNext(T data);

    void onError();

    void onComplete();
}
