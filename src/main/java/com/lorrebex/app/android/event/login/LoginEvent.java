package com.lorrebex.app.android.event.login;

/**
 *  登录成功后通知消息event
 */
public class LoginEvent {
}
