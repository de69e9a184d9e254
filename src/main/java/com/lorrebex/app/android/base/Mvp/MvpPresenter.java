package com.lorrebex.app.android.base.Mvp;

import rx.Subscription;

/**
 * Lifecycle contract between a view and its presenter.
 */
public interface MvpPresenter {
    void start();
    void onResume();
    void onDestroy();

    /**
     * add rx 请求到 onDestroy 里批量解毁,不包括子类方法
     */
    void addRequest(Subscription subscription);
}
