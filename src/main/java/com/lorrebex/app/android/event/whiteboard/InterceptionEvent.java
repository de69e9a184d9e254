package com.lorrebex.app.android.event.whiteboard;

/**
 * 拦截 屏幕截屏 事件
 */
public class InterceptionEvent {
}
