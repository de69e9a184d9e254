/*
 * Subscribes to a request observable on the IO scheduler and delivers results on the Android main
 * thread to a SimpleCallBack. It unwraps the CommenBean envelope, so the callback receives only
 * the data.
 */
package com.lorrebex.app.android.utils;

import android.widget.Toast;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.request.SimpleCallBack;

import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpUtils {


    /**
     * 通用请求
     */
    public static <T> Subscription commonRequest(Observable<CommenBean<T>> observable, final SimpleCallBack<T> onNext) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<T>>() {
                    @Override
                    public void onCompleted() {
                        onNext.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, of any kind, toggles the stored backup-host flag before the
                        // callback is notified.
                        HostUtils.changeBackupHost();
                        onNext.onError();
                        // The toast appears only when host lookup failed and the device also has
                        // no network connection.
                        if (e instanceof UnknownHostException) {
                            if (!NetUtils.isNetworkConnected(BaseApplication.getInstance())) {
                                Toast.makeText(BaseApplication.getInstance(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onNext(CommenBean<T> commenBean) {
                        // A retcode of 1 counts as success; any other code shows the server
                        // message and calls onError, after which onCompleted can still call
                        // onComplete.
                        if (commenBean.getRetcode() == 1) {
                            onNext.onNext(commenBean.getData());
                        } else {
                            Toast.makeText(BaseApplication.getInstance(), commenBean.getMsg(), Toast.LENGTH_SHORT).show();
                            onNext.onError();
                        }
                    }

                });
    }
}
