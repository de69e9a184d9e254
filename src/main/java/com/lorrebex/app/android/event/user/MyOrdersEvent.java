package com.lorrebex.app.android.event.user;

/**
 * 我的订单 消息更新.
 */
public class MyOrdersEvent {
}
