/*
 * Provides one reusable Transformer that unwraps the server's CommenBean envelope, so a request
 * Observable composed with it emits only the payload or fails with an ApiException.
 */
package com.lorrebex.app.android.base.Api;

import com.lorrebex.app.android.model.bean.CommenBean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 统一处理服务器返回的 CommenBean：retcode 为 1 时只把 data 往下传，其余的 retcode 以 ApiException 结束。
 * 请求在 io 线程执行，结果回到主线程。
 */
public class RxHelper {

    /**
     * The private constructor leaves the static handlerResult as the only entry point.
     */
    private RxHelper() {
    }

    public static <T> Observable.Transformer<CommenBean<T>, T> handlerResult() {
        return new Observable.Transformer<CommenBean<T>, T>() {
            @Override
            public Observable<T> call(Observable<CommenBean<T>> observable) {
                // subscribeOn decides where the upstream request runs, while observeOn moves the
                // later steps, including the retcode check in flatMap, to the main thread.
                return observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<CommenBean<T>, Observable<T>>() {
                            @Override
                            public Observable<T> call(CommenBean<T> result) {
                                if (result.getRetcode() == 1) {
                                    // A null data field is passed on as a null item.
                                    return Observable.just(result.getData());
                                }
                                return Observable.error(new ApiException(result.getRetcode(), result.getMsg()));
                            }
                        });
            }
        };
    }
}
