package com.lorrebex.app.android.request;

/**
 * 实现MyCallBack接口的基类
 *
 */

public abstract class SimpleCallBack<T> implements MyCallBack<T> {
}
