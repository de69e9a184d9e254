package com.lorrebex.app.android.voice.qcloud.presenters;

/**
 * MVP 中的 Presenter 基类
 */

public abstract class Presenter {

    /**
     * Releases held references and resources; the presenter should not be used afterwards.
     */
    public abstract void onDestroy();
}
