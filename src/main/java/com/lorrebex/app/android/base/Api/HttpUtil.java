/*
 * Process-wide singleton that runs a request observable through the RxHelper.handlerResult()
 * transformer and subscribes the given subscriber, returning the Subscription so callers can
 * cancel it.
 */
package com.lorrebex.app.android.base.Api;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HttpUtil {
    private HttpUtil() {
    }

    /**
     * 单例类
     */
    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Loaded only on the first getInstance call, so INSTANCE is built lazily and once.
     */
    private static class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    /**
     * 请求
     */
    public <T> Subscription request(Observable observable, Subscriber<T> mSubscriber) {
        return observable.compose(RxHelper.handlerResult())
                .subscribe(mSubscriber);
    }
}
