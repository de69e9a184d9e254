/*
 * Callback base for downloads. Subclasses must handle next, start, complete and progress, while
 * stop, pause and error default to doing nothing.
 */
package com.lorrebex.app.android.utils.download;

public abstract class HttpProgressOnNextListener<T> {

    /**
     * 成功后回调方法
     */
    public abstract void onNext(T t);

    /**
     * 开始下载回调
     */
    public abstract void onStart();

    /**
     * 完成下载回调
     */
    public abstract void onComplete();

    /**
     * 刷新进度
     */
    public abstract void updateProgress(long readLength, long countLength);


    /**
     * 停止下载回调
     */
    public void onStop(){
    }

    /**
     * 暂停回调
     */
    public void onPuase(){

    }

    /**
     * 失败或错误方法
     */
    public void onError(Throwable e){
    }

}
