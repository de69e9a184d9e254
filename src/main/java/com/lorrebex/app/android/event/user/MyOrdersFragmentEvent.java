package com.lorrebex.app.android.event.user;

/**
 * 我的订单页面 消息更新
 */
public class MyOrdersFragmentEvent {
}
