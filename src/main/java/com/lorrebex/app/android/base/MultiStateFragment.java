/*
 * Base fragment that runs network requests and shows their outcome on an optional multi-state
 * page. commonRequest runs the request on the IO scheduler and delivers results to the main
 * thread. It unwraps the response envelope into a SimpleCallBack, and on failure switches to a
 * backup host and shows an error or no-network state. A subclass supplies the page by overriding
 * setMultiStateView; without one, every show method only logs. Click hooks are empty by default
 * for subclasses to override.
 */
package com.lorrebex.app.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.base.Mvp.BaseMvpView;
import com.lorrebex.app.android.event.TokenUselessEvent;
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

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class MultiStateFragment extends BaseFragment implements BaseMvpView {
    /**
     * Set in onCreate from getActivity; the host must be a BaseActivity or the cast throws.
     */
    protected BaseActivity mContext;
    //多状态
    private MultiStateView mMsv;
    /**
     * These flags make commonRequest attach its error and no-network click listeners only on the
     * first failure of each kind, not on every failed request.
     */
    private boolean mHaveSetErrorListener = false;
    private boolean mHaveSetNoNetworkListener = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (BaseActivity) getActivity();
    }

    //----------------------------------------------通用多状态------------------------------------------------

    /**
     * 初始化多状态布局,必要
     */
    protected MultiStateView setMultiStateView() {
        // The default has no page, so getMsv stays null and the show methods only log; subclasses
        // override this to return their MultiStateView.
        return null;
    }

    /**
     * Caches the first non-null page; while the subclass returns null, it is asked again on every
     * call.
     */
    private MultiStateView getMsv() {
        if (mMsv == null) {
            mMsv = setMultiStateView();
        }
        return mMsv;
    }

    protected void whenError() {

    }

    protected void whenNoNetwork() {

    }

    /**
     * 通用请求，实现在 SimpleCallBack 里完成回调.
     */
    @Override
    public <T> Subscription commonRequest(Observable<CommenBean<T>> mObservable, final SimpleCallBack<T> onNext) {
        // subscribeOn sends the request to the IO scheduler, and observeOn moves every callback
        // below to the main thread, where the page and toasts are touched.
        Subscription subscription = mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommenBean<T>>() {
                    @Override
                    public void onCompleted() {
                        // Runs only when the stream ends without an exception; a failed transport
                        // reaches onError instead, and this never runs.
                        onNext.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure first switches to the backup host and rebuilds the request
                        // setup, whatever the cause, before the callback and page are told.
                        HostUtils.changeBackupHost();
                        initRequest();

                        onNext.onError();
                        Utils.myLog(e.toString());
                        // A server or parsing error while online shows the ERROR page;
                        // ConnectException, UnknownHostException, SocketTimeoutException or being
                        // offline give a toast and the no-network page.
                        if (!(e instanceof ConnectException) &&
                                !(e instanceof UnknownHostException) &&
                                !(e instanceof SocketTimeoutException) &&
                                NetUtils.isNetworkConnected(BaseApplication.getInstance())) {
                            if (getMsv() != null) {
                                if (!mHaveSetErrorListener) {
                                    getMsv().setErrorListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            whenError();
                                        }
                                    });
                                    mHaveSetErrorListener = true;
                                }
                                getMsv().setState(MultiStateView.PageState.ERROR);
                            }
                        } else {
                            showToast("请检查网络连接");
                            if (getMsv() != null) {
                                if (!mHaveSetNoNetworkListener) {
                                    getMsv().setNoNetWorkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            whenNoNetwork();
                                        }
                                    });
                                    mHaveSetNoNetworkListener = true;
                                }
                                getMsv().setState(MultiStateView.PageState.NONETWORKING);
                            }
                        }
                    }

                    @Override
                    public void onNext(CommenBean<T> datas) {
                        // A retcode of 1 marks success, and only then is the payload handed on;
                        // any other code toasts the server message.
                        if (datas.getRetcode() == 1) {
                            onNext.onNext(datas.getData());
                        } else {
                            Utils.myLog("msg " + datas.getMsg() + "retcode " + datas.getRetcode());
                            showToast(datas.getMsg());
                            // Code -1 and every other non-1 value both end in the callback's
                            // onError; -11 instead resets the account and never calls the
                            // callback.
                            if (datas.getRetcode() == -1) {
                                onNext.onError();
                            } else if (datas.getRetcode() == -11) {//账号被顶掉，清除账号信息
                                resetAccound();
                            } else {
                                onNext.onError();
                            }
                        }
                    }
                });
        // Added to the inherited mCompositeSubscription so it is released with the other requests;
        // the same Subscription is returned for single cancellation.
        mCompositeSubscription.add(subscription);
        return subscription;
    }


    /**
     * 重新设置账号
     */
    private void resetAccound() {
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userInfo.quit();
        }

        //关闭所有rxjava订阅
        if (mCompositeSubscription != null) {
            // This stops every request held by the host activity's composite, not only this
            // fragment's.
            mContext.getCompositeSubscription().unsubscribe();
        }

        // Inside MainActivity an event is posted so it can react in place; from any other
        // activity, clearAndGoToActivity is used to reach MainActivity.
        if (getActivity() instanceof MainActivity) {
            EventBus.getDefault().post(new TokenUselessEvent());
        } else {
            clearAndGoToActivity(MainActivity.class);
        }
    }

    @Override
    public void showLoading() {
        if (getMsv() == null) {
            showTipsException();
        } else {
            mMsv.setState(MultiStateView.PageState.LOADING);
        }
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void showError() {
        if (getMsv() == null) {
            showTipsException();
        } else {
            mMsv.setState(MultiStateView.PageState.ERROR);
            // Set on every call and routed to clickWhenError, unlike the one-time whenError
            // listener attached by commonRequest.
            mMsv.setErrorListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickWhenError();
                }
            });
        }
    }

    protected void onClickEmptyViewBtn() {
    }

    @Override
    public void showEmpty(String tips) {
        if (getMsv() == null) {
            showTipsException();
        } else {
            mMsv.setState(MultiStateView.PageState.EMPTY);
            // The tips text labels the empty page's button, whose click goes to
            // onClickEmptyViewBtn.
            mMsv.setEmptyBtn(tips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEmptyViewBtn();
                }
            });
        }
    }

    @Override
    public void showNoNet() {
        if (getMsv() == null) {
            showTipsException();
        } else {
            mMsv.setState(MultiStateView.PageState.NONETWORKING);
            // Routed to clickWhenNoNetwork, which is separate from the whenNoNetwork hook used
            // after a failed commonRequest.
            mMsv.setNoNetWorkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickWhenNoNetwork();
                }
            });
        }
    }


    @Override
    public void showContent() {
        if (getMsv() == null) {
            showTipsException();
        } else {
            mMsv.setState(MultiStateView.PageState.CONTENT);
        }
    }

    private void showTipsException() {
        // Only logs a hint and throws nothing, so show calls without a page do nothing visible.
        LibUtils.myLog("MultiStateViewController 为空，是否忘记调用 initOutView 为多状态布局设置外层布局？");
    }

    public void clickWhenNoNetwork() {

    }

    public void clickWhenError() {

    }
}
