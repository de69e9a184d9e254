/*
 * Extends MultiStateActivity so that each screen gets a presenter created in onCreate and kept in
 * step with the resume and destroy callbacks.
 */
package com.lorrebex.app.android.base.Mvp;

import android.os.Bundle;

import com.lorrebex.app.android.base.MultiStateActivity;

/**
 * MVP 页面基类：先创建 presenter 再加载布局，这样 initView、initialize、bindEvent 中都可以使用 mPresenter。
 * presenter 随页面的 onResume、onDestroy 一起恢复和销毁。
 */
public abstract class BaseMvpActivity<P extends MvpPresenter> extends MultiStateActivity {

    protected P mPresenter;

    /**
     * 创建本页面的 presenter，没有 presenter 的页面返回 null
     */
    protected abstract P initPresenter();

    /**
     * 本页面的布局
     */
    protected abstract int initLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRequest runs between presenter creation and setContentView, so the views of this
        // layout are not yet available to it.
        mPresenter = initPresenter();
        initRequest();
        setContentView(initLayout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter's onDestroy runs after the activity's own teardown.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
