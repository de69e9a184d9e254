package com.lorrebex.app.android.request;

/**
 * 实现MyMvpCallBack接口的基类
 *
 */

public abstract class SimpleMvpCallBack<T> implements MyMvpCallBack<T> {
}
