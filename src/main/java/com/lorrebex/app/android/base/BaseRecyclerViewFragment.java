/*
 * Base fragment that shows a pull-to-refresh RecyclerView with a load-more footer and a
 * multi-state view, and runs network requests with shared error handling. Entering the fragment,
 * pulling down and scrolling to the end all lead to the subclass's refreshData, with true for a
 * refresh and false for the next page. Requests go through commonRequest, which subscribes on an
 * IO thread, delivers on the main thread and adds each subscription to the host activity's
 * composite, so cancelling that composite cancels them together. Subclasses supply the adapter,
 * the paging logic and what happens when the error or no-network view is tapped.
 */
package com.lorrebex.app.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.activity.main.MainActivity;
import com.lorrebex.app.android.adapter.RecyclerScrollListner;
import com.lorrebex.app.android.base.view.DefaultLoadmoreView;
import com.lorrebex.app.android.event.TokenUselessEvent;
import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
import com.lorrebex.app.android.utils.NetUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.MultiStateView;
import com.lorrebex.app.android.widget.MySwipeRefreshLayout;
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

/**
 * 内部使用 swipreRefreshLayout + RecyclerView
 * 需要初始化时，adapter不能为null
 */

abstract public class BaseRecyclerViewFragment extends BaseFragment {

    protected RecyclerView mRy;
    protected MySwipeRefreshLayout mSrl;
    /**
     * Whatever setAdapter returned; when it is null, no adapter or footer is attached to the list.
     */
    private BaseAdapter mAdapter;
    /**
     * Host activity, cast in onCreate; its composite subscription holds each request started
     * through commonRequest and is cancelled when the account is reset.
     */
    private BaseActivity mContext;
    protected DefaultLoadmoreView mDefaultLoadmoreView;
    protected SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;
    protected MultiStateView mMsv;
    /**
     * Each of these two flags ensures the retry listener of its kind is attached to mMsv only
     * once, on the first failure of that kind.
     */
    private boolean mHaveSetErrorListener = false;
    private boolean mHaveSetNoNetworkListener = false;
    /**
     * True by default, so each onResume starts a refresh unless setRefreshWhenEnter(false) was
     * called.
     */
    private boolean mRefreshWhenEnter = true;

    @Override
    public int initLayout() {
        return R.layout.default_viewpager_fragment_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by an activity that is not a
        // BaseActivity.
        mContext = (BaseActivity) getActivity();
        initRequest();
    }

    /**
     * 每次切换回来时是否需要刷新一遍
     *
     * @param refreshWhenEnter
     */
    public void setRefreshWhenEnter(boolean refreshWhenEnter) {
        mRefreshWhenEnter = refreshWhenEnter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mRefreshWhenEnter) {
            return;
        }
        if (mSrl == null) {
            return;
        }
        // Posted to the view's queue instead of run inline, so it runs after the current
        // main-thread work; mOnRefreshListener stays null until bindEvent has run, hence the check
        // inside.
        mSrl.post(new Runnable() {
            @Override
            public void run() {
                mSrl.setRefreshing(true);
                if (null != mOnRefreshListener) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void initView() {
        mSrl = (MySwipeRefreshLayout) mContentView.findViewById(R.id.srl);
        mSrl.setColorSchemeResources(R.color.mainRed);

        mRy = (RecyclerView) mContentView.findViewById(R.id.ry);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRy.setLayoutManager(manager);

        mDefaultLoadmoreView = new DefaultLoadmoreView(getContext());

        mMsv = (MultiStateView) mContentView.findViewById(R.id.msv);

        // The subclass decides here whether the list is adapter-driven; a null return leaves the
        // list without adapter or load-more footer.
        mAdapter = setAdapter();

        if (mAdapter == null) return;
        mAdapter.setFootView(mDefaultLoadmoreView.getView());
    }

    @Override
    public void bindEvent() {
        mRy.setItemAnimator(new DefaultItemAnimator());

        if (mAdapter != null) {
            mRy.setAdapter(mAdapter);
        }

        // Reaching the end of the list calls loadMore on scrollListener below.
        mRy.addOnScrollListener(scrollListener);
        mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // True marks a pull-down refresh rather than a page load.
                refreshData(true);
            }
        };

        mSrl.setOnRefreshListener(mOnRefreshListener);

        // Subclass hook, run only after views are found and the scroll and refresh listeners are
        // wired.
        init();
    }

    /**
     * Sets every margin of the refresh layout to zero, but only when its layout params support
     * margins; other layout params are left as they are.
     */
    protected void setSrlMartinTopToZero() {
        if (mSrl == null) return;
        if (mSrl.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mSrl.getLayoutParams()).setMargins(0, 0, 0, 0);
            mSrl.requestLayout();
        }
    }

    /**
     * Paging trigger; its refresh callback is empty, so only end-of-list scrolling matters. While
     * the adapter allows more, the footer is reset and refreshData(false) fetches the next page;
     * otherwise the footer may show no-more, and finished() is called instead of any request.
     */
    public RecyclerScrollListner scrollListener = new RecyclerScrollListner() {
        @Override
        public void refresh() {
        }

        @Override
        public void loadMore() {
            if (mAdapter.getEnableLoadMore()) {
                mDefaultLoadmoreView.setNormal();
                refreshData(false);
            } else {
                if (mAdapter.isShowNoMore()) {
                    mDefaultLoadmoreView.setNoMore(true);
                }
                scrollListener.finished();
            }
        }
    };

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
                        // Connection, DNS and timeout failures, or no connectivity at all, count
                        // as no-network; any other error, for example a parsing failure, falls to
                        // the generic error state.
                        if (e instanceof ConnectException || e instanceof UnknownHostException ||
                                e instanceof SocketTimeoutException || !NetUtils.isNetworkConnected(BaseApplication.getInstance())) {

                            showToast("请检查网络连接");

                            if (null != mMsv) {
                                if (!mHaveSetNoNetworkListener) {
                                    mMsv.setNoNetWorkListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            whenNoNetwork();
                                        }
                                    });
                                    mHaveSetNoNetworkListener = true;
                                }

                                mMsv.setState(MultiStateView.PageState.NONETWORKING);
                            }
                        } else {
                            if (null != mMsv) {
                                if (!mHaveSetErrorListener) {
                                    mMsv.setErrorListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            whenError();
                                        }
                                    });
                                    mHaveSetErrorListener = true;
                                }
                                mMsv.setState(MultiStateView.PageState.ERROR);
                            }
                        }
                    }

                    @Override
                    public void onNext(CommenBean<T> commenBean) {

                        // Example: retcode 1 delivers getData(), -1 only ends in onError, and -11
                        // clears the stored account before onError.
                        if (commenBean.getRetcode() == 1) {
                            onNext.onNext(commenBean.getData());
                        } else {
                            Utils.myLog("msg " + commenBean.getMsg() + "retcode " + commenBean.getRetcode());

                            showToast(commenBean.getMsg());
                            if (commenBean.getRetcode() == -1) {
                                onNext.onError();
                            } else if (commenBean.getRetcode() == -11) {
                                resetAccound();
                                onNext.onError();
                            } else {

                                onNext.onError();
                            }
                        }

                    }
                });

        mContext.getCompositeSubscription().add(subscription);

        return subscription;
    }

    /**
     * Called when the user taps the no-network view set up in commonRequest; whenError below is
     * the same for the error view.
     */
    public abstract void whenNoNetwork();

    public abstract void whenError();

    /**
     * Logs out the stored user (querySingle gives the first row or null), cancels the host's
     * requests, then either posts a TokenUselessEvent when already inside MainActivity or clears
     * the stack and opens MainActivity.
     */
    private void resetAccound() {
        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userInfo.quit();
        }
        if (mCompositeSubscription != null) {
            mContext.getCompositeSubscription().unsubscribe();
        }

        if (getActivity() instanceof MainActivity) {
            EventBus.getDefault().post(new TokenUselessEvent());

        } else {
            clearAndGoToActivity(MainActivity.class);
        }

    }

    /**
     * 如果需要使用下拉刷新，则需返回 adapter 实例，如果不需要，则 返回null
     */
    abstract protected BaseAdapter setAdapter();

    /**
     * @param refresh true 为下拉刷新，false 为加载更多
     */
    abstract protected void refreshData(boolean refresh);

    /**
     * 内部实现 initViews 之后调用的方法
     */
    abstract protected void init();
}
