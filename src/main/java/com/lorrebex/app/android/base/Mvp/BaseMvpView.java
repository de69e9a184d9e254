/*
 * Callbacks a presenter uses to drive its view: setup hooks plus switches between loading, error,
 * empty, no-network and content states.
 */
package com.lorrebex.app.android.base.Mvp;

/**
 * description: presenter 注入视图实现方法
 */

public interface BaseMvpView {
    /**
     * 这个方法可做可不做
     */
    void initialize();

    void initView();


    void showLoading();

    void showLoadingProgress();

    void hideLoadingProgress();

    void showError();

    void showEmpty(String tips);

    void showNoNet();

    void showContent();
}
