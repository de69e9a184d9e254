/*
 * Base presenter that holds a view and a lazily created CompositeSubscription gathering the
 * requests passed to addRequest. onDestroy drops the view and unsubscribes them all, and onResume
 * replaces a composite that was already unsubscribed. handleError turns network failures into a
 * toast and, optionally, the view's no-network state.
 */
package com.lorrebex.app.android.base.Mvp;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseMvpPresenter<T extends BaseMvpView> implements MvpPresenter {
    protected T mView;
    private CompositeSubscription mCompositeSubscription;

    public BaseMvpPresenter(T mView) {
        this.mView = mView;
    }

    @Override
    public void start() {

    }

    @Override
    public void onResume() {
        if (mCompositeSubscription != null) {
            if (mCompositeSubscription.isUnsubscribed()) {//已解除订阅时重建，之后 add 的请求仍可统一解除
                // In RxJava 1 an unsubscribed CompositeSubscription unsubscribes anything added
                // later at once, so a fresh one is needed for new requests to run.
                mCompositeSubscription = new CompositeSubscription();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Calls to handleError that show the no-network view must come before this, as they use
        // mView.
        mView = null;

        //并且解除所有网络请求
        onUnSubscribe();
    }


    private void onUnSubscribe() {
        // An empty composite is left subscribed, so requests added later still run.
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    @Override
    public void addRequest(Subscription subscription) {
        getCompositeSubscription().add(subscription);
    }

    private CompositeSubscription getCompositeSubscription() {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }

        return this.mCompositeSubscription;
    }


    //---------------------------------------------General Methods---------------------------------------------------------------------


    protected void handleError(Throwable e) {
        handleError(e, true);
    }

    protected void handleError(Throwable e, boolean showNoNetView) {
        LibUtils.myLog("handleError "+e.toString());
        // Example: a SocketTimeoutException, or any error while offline, toasts the network hint
        // and shows no-network unless showNoNetView is false; a server error while online is only
        // logged.
        if ((e instanceof ConnectException) ||
                (e instanceof UnknownHostException) ||
                (e instanceof SocketTimeoutException) ||
                !LibNetUtils.isNetworkConnected(BaseApplication.getInstance())) {
            Utils.showToast(BaseApplication.getContext().getString(R.string.please_check_net));
            if (showNoNetView)
                mView.showNoNet();
        }

    }
}
