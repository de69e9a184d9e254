/*
 * A base presenter that holds its view, two server APIs from MyRequest and a set that collects
 * request subscriptions. reportRequest subscribes on the io scheduler, delivers on the main
 * thread, and relays completion, errors and Boolean results to a SimpleCallBack. resume replaces
 * the set once it has been unsubscribed, because in RxJava an unsubscribed CompositeSubscription
 * unsubscribes anything added to it straight away. onDestroy cancels everything in the set.
 */
package com.lorrebex.app.android.base;

import android.widget.Toast;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.request.MyRequest;
import com.lorrebex.app.android.request.ServerApi;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.NetUtils;

import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends BaseView> {
     protected ServerApi          mServerApi;
     protected ServerApi          mReportServerApi;
     protected CompositeSubscription mCompositeSubscription;
     public T                     mView;

    /**
     * 给该presenter绑定对应的view
     */
    public BasePresenter( T t) {
        // Both APIs are fetched once, when the presenter is built.
        mServerApi = MyRequest.getServerApi();
        mReportServerApi =  MyRequest.getReportServerApi();
        mCompositeSubscription = new CompositeSubscription();
        mView = t;
    }

    /**
     * This method's T is its own type parameter and hides the presenter's view type.
     */
    public <T> Subscription reportRequest(Observable<T> observable, final SimpleCallBack<T> onNext) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        onNext.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error switches to the backup host before the callback is told.
                        HostUtils.changeBackupHost();
                        onNext.onError();
                        // The toast shows only when a host lookup failed and the device has no
                        // connection; other errors reach only the callback.
                        if (e instanceof UnknownHostException) {
                            if (!NetUtils.isNetworkConnected(BaseApplication.getInstance())) {
                                Toast.makeText(BaseApplication.getInstance(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        // Only Boolean items are passed on. Items of any other type reach no
                        // callback, though onCompleted still fires.
                        if(t instanceof Boolean){
                            onNext.onNext(t);
                        }
                    }
                });
    }

    public void addRequest(Subscription request){
        // Going through the getter creates the set first if it is null.
        getCompositeSubscription().add(request);
    }

    public  CompositeSubscription getCompositeSubscription(){
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        return mCompositeSubscription;
    }

    public void resume(){
        if(mCompositeSubscription!=null&&mCompositeSubscription.isUnsubscribed())
            mCompositeSubscription = new CompositeSubscription();
    }

    public void onDestroy() {
        unsubscribe();
    }

    public void unsubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }
}
