/*
 * A base fragment that inflates the layout a subclass names, binds its views with ButterKnife,
 * then runs initView, bindEvent and initialize once the view exists. The toast, navigation and
 * request helpers all hand off to the host activity, which must be a BaseActivity. initRequest
 * borrows that activity's ServerApi and subscription set, so it only works after onCreate has
 * stored mActivity.
 */
package com.lorrebex.app.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrebex.app.android.model.bean.CommenBean;
import com.lorrebex.app.android.request.ServerApi;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.SPUtils;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * @description 基类
 */
public abstract class BaseFragment extends Fragment{
    protected Context mContext;
    protected BaseActivity mActivity;
    public  View   mContentView;
    protected ServerApi mServerApi;
    protected CompositeSubscription mCompositeSubscription;

    /** bind view 用（目前使用Ioc开源库：  butterKnife） */
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // This cast throws ClassCastException if the host is not a BaseActivity, and every helper
        // below relies on this reference.
        mActivity = (BaseActivity) getActivity();
    }
    /*加载内容视图*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /** 内容视图加载 */
        if (mContentView == null)
            mContentView = inflater.inflate(initLayout(), container, false);
        // The view is inflated only on the first call and kept in mContentView, so a recreated
        // view reuses it. Binding still runs each time so the bound fields refer to the view being
        // returned.
        unbinder = ButterKnife.bind(this, mContentView);
        return mContentView;
    }

    //绑定完成
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before bindEvent so listeners attach to views that are already set up, and
        // initialize runs last.
        initView();
        bindEvent();
        initialize();
    }

    public abstract int initLayout();
    public abstract void initView();
    public abstract void bindEvent();
    /**
     * An optional hook that does nothing by default.
     */
    public void initialize(){}

    public void initRequest(){
        // The API is fetched from the activity again whenever the IS_CHANGED_URL preference is
        // true, so a changed base URL takes effect. Otherwise the first one obtained is kept, and
        // the subscription set is fetched only once.
        if (mServerApi ==null|| SPUtils.getBoolean("IS_CHANGED_URL",false))
            mServerApi = mActivity.getServerApi();
        if(mCompositeSubscription == null)
            mCompositeSubscription = mActivity.getCompositeSubscription();
    }


    public void showToast(String string){
        mActivity.showToast(string);
    }
    public void showLongToast(String string){
        mActivity.showLongToast(string);
    }
    public void goToActivity(Class c){
        mActivity.goToActivity(c);
    }
    public void goToActivity(Class c, Bundle bundle){
        mActivity.goToActivity(c, bundle);
    }

    public void goToActivity(Class c, Bundle bundle, String exitFrom){
        mActivity.goToActivity(c, bundle, exitFrom);
    }

    public void goToWebViewActivity(String title, String url){
        // This overload passes fixed flags false and true to the activity.
        mActivity.goToWebViewActivity(title,url,false,true);
    }
    public void goToWebViewActivity(String title, String url,boolean isTransparent){
        mActivity.goToWebViewActivity(title,url);
    }

    public void goToWebViewActivity(String title, String url,String shareTitle,String shareContent,String shareImgUrl,boolean showShare){
        mActivity.goToWebViewActivity(title,url,shareTitle,shareContent,shareImgUrl,showShare);
    }

    public void clearAndGoToActivity(Class cls){
        mActivity.clearAndGoToActivity(cls);
    }

    public void clearAndGoToActivityNoAnimation(Class cls){
        mActivity.clearAndGoToActivityNoAnimation(cls);
    }

    public <T> Subscription commonRequest(Observable<CommenBean<T>> observable, SimpleCallBack<T> onNext){
       // The returned Subscription is not added to mCompositeSubscription here, so callers keep
       // track of it themselves.
       return mActivity.commonRequest(observable,onNext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
    }
}
