/*
 * Base activity that runs network requests with shared error handling and moves a multi-state view
 * between loading, empty, error, no-network and content. The state view comes lazily from
 * setMultiStateView, which returns null unless a subclass overrides it; with no view, each show
 * method only logs a hint. commonRequest subscribes on an IO thread, delivers on the main thread
 * and adds each subscription to mCompositeSubscription. Taps on the error, no-network and empty
 * views go to clickWhenError, clickWhenNoNetwork and onClickEmptyViewBtn, which do nothing unless
 * overridden.
 */
package com.lorrebex.app.android.base;

import android.view.View;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.NetUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class MultiStateActivity extends BaseActivity implements BaseMvpView {

    /**
     * Cached result of setMultiStateView; read through getMsv so it is created on first use.
     */
    private MultiStateView mMsv;

    private boolean mHaveSetErrorListener = false;
    private boolean mHaveSetNoNetworkListener = false;


    /**
     * While setMultiStateView keeps returning null, nothing is cached and it is called again each
     * time.
     */
    private MultiStateView getMsv() {
        if (mMsv == null) {
            mMsv = setMultiStateView();
        }
        return mMsv;
    }


    /**
     * Override to return the activity's multi-state view; the default null turns the state methods
     * below into log-only calls.
     */
    public MultiStateView setMultiStateView() {
        return  null;
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initialize() {
    }

    @Override
    public <T> Subscription commonRequest(Observable<CommenBean<T>> observable, final SimpleCallBack<T> onNext) {

        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<T>>() {
                    @Override
                    public void onCompleted() {
                        onNext.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Runs for every stream error, before the callback and whatever the error
                        // type.
                        HostUtils.changeBackupHost();

                        onNext.onError();

                        Utils.myLog(e.toString());
                        // Connection, DNS and timeout failures, or no connectivity at all, show
                        // the no-network state; any other error shows the generic error state.
                        if (e instanceof ConnectException || e instanceof UnknownHostException ||
                                e instanceof SocketTimeoutException || !NetUtils.isNetworkConnected(BaseApplication.getInstance())) {

                            showToast("请检查网络连接");

                            if (null != getMsv()) {
                                // Attached only on the first no-network failure; later ones just
                                // switch the state.
                                if (!mHaveSetNoNetworkListener) {
                                    getMsv().setNoNetWorkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickWhenNoNetwork();
                                        }
                                    });
                                    mHaveSetNoNetworkListener = true;
                                }

                                getMsv().setState(MultiStateView.PageState.NONETWORKING);
                            }
                        } else {
                            if (null != getMsv()) {
                                if (!mHaveSetErrorListener) {
                                    getMsv().setErrorListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            clickWhenError();
                                        }
                                    });
                                    mHaveSetErrorListener = true;
                                }
                                getMsv().setState(MultiStateView.PageState.ERROR);
                            }
                        }
                    }

                    @Override
                    public void onNext(CommenBean<T> commenBean) {

                        if (commenBean.getRetcode() == 1) {
                            onNext.onNext(commenBean.getData());
                        } else {
                            Utils.myLog("msg " + commenBean.getMsg() + "retcode " + commenBean.getRetcode());

                            showToast(commenBean.getMsg());
                            if (commenBean.getRetcode() == -1) {
                                onNext.onError();
                            } else if (commenBean.getRetcode() == -11) {
                                // -11 clears the stored login: the first UserInfo row, if any, is
                                // marked as quit and written back.
                                UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                                if (userInfo != null) {
                                    userInfo.quit();
                                    userInfo.save();
                                }
                                if (mCompositeSubscription != null) {
                                    mCompositeSubscription.unsubscribe();
                                }
                            } else {

                                onNext.onError();
                            }
                        }
                    }
                });

        // Registered so that unsubscribing the composite, as the -11 branch does, cancels this
        // request too.
        mCompositeSubscription.add(subscription);

        return subscription;
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void showLoading() {
        if (null != getMsv()) {
            // getMsv has just filled mMsv, so the field is non-null here.
            mMsv.setState(MultiStateView.PageState.LOADING);
        } else {
            showTipsException();
        }
    }

    @Override
    public void showEmpty(String text) {
        if (null != getMsv()) {
            mMsv.setState(MultiStateView.PageState.EMPTY);
            // The button label is set again on each call, and a tap goes to onClickEmptyViewBtn.
            mMsv.setEmptyBtn(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEmptyViewBtn();
                }
            });
        } else {
            showTipsException();
        }
    }

    protected void onClickEmptyViewBtn() {

    }

    @Override
    public void showError() {
        if (null != getMsv()) {
            mMsv.setState(MultiStateView.PageState.ERROR);
            // Unlike commonRequest, this attaches a fresh error listener on every call.
            mMsv.setErrorListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickWhenError();
                }
            });
        } else {
            showTipsException();
        }
    }

    @Override
    public void showNoNet() {
        if (null != getMsv()) {
            mMsv.setState(MultiStateView.PageState.NONETWORKING);
            mMsv.setNoNetWorkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickWhenNoNetwork();
                }
            });
        } else {
            showTipsException();
        }
    }

    @Override
    public void showContent() {
        if (null != getMsv()) {
            mMsv.setState(MultiStateView.PageState.CONTENT);
        } else {
            showTipsException();
        }
    }

    public void clickWhenError() {

    }

    public void clickWhenNoNetwork() {

    }

    private void showTipsException() {
        // Reached only when setMultiStateView returned null, so the requested state cannot be
        // shown.
        LibUtils.myLog("MultiStateViewController 为空，是否忘记调用 initOutView 为多状态布局设置外层布局？");
    }
}
