/*
 * Ties a presenter's lifetime to the fragment: it is built once in onCreate and told about resume
 * and destroy, always after the superclass has handled the same callback.
 */
package com.lorrebex.app.android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorrebex.app.android.base.Mvp.MvpPresenter;

/**
 * MVP 碎片基类：presenter 在 onCreate 中创建，早于 initView、bindEvent、initialize。
 * presenter 随碎片的 onResume、onDestroy 一起恢复和销毁。
 */
public abstract class BaseMvpFragment<P extends MvpPresenter> extends MultiStateFragment {

    protected P mPresenter;

    /**
     * 创建本碎片的 presenter，没有 presenter 时返回 null
     */
    protected abstract P initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initRequest runs, so that step can already use mPresenter.
        mPresenter = initPresenter();
        initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
