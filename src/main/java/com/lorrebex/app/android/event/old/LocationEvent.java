package com.lorrebex.app.android.event.old;

/**
 * 定位 消息更新
 */
public class LocationEvent {
}
