package com.lorrebex.app.android.event.user;

/**
 * 用户中心 消息更新
 */
public class UserCenterEvent {
}
