package com.lorrebex.app.android.event.login;

/**
 * js 登录成功后通知主页面跳转 消息event
 */
public class H5GotoHomePageEvent {
}
