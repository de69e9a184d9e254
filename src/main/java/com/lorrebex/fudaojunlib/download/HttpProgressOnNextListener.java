package com.lorrebex.fudaojunlib.download;

/**
 * onNext
 */
public abstract class HttpProgressOnNextListener<T> {

    /**
     * 成功后回调方法
     */
    public abstract void onNext(T t);

    /**
     * 开始
     */
    public abstract void onStart();

    /**
     * 完成
     */
    public abstract void onComplete();

    /**
     * 进度回调
     */
    public abstract void updateProgress(long readLength, long countLength);

    /**
     * 错误回调
     */
    public void onError(Throwable e) {
    }

    /**
     * 暂停回调
     */
    public void onPuase() {
    }

    /**
     * 停止下载回调
     */
    public void onStop() {
    }
}
