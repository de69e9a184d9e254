/*
 * Lifecycle states of a download; the controller treats only DOWN as downloading.
 */
package com.lorrebex.app.android.utils.download;

/**
 * 下载状态
 */
public enum DownloadState {
	START, DOWN, PAUSE , STOP ,ERROR ,FINISH;
}
