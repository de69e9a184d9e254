package com.lorrebex.app.android.event.user.pay;

/**
 * 支付成功 消息更新
 */
public class PaySucEvent {
}
