package com.lorrebex.app.android.event.whiteboard;

/**
 * 屏幕截屏 事件
 */
public class ScreenCaptureEvent {
}
