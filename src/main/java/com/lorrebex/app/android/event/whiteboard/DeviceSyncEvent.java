package com.lorrebex.app.android.event.whiteboard;

/**
 * 设备同步 事件
 */
public class DeviceSyncEvent {
}
