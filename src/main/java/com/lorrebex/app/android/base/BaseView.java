/*
 * Contract for views: expired-token handling and a shared toast.
 */
package com.lorrebex.app.android.base;

public interface BaseView {

    //token 失效，出现次错误时候需要清除数据库，取消所有的请求，返回登陆界面
    void uselesToken();

    //统一显示toast
    void showMyToast(String info);
}
