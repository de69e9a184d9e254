package com.lorrebex.app.android.event.practice;

/**
 * 错题系统——是否data 重置
 */
public class MistakeResetEvent {
}
