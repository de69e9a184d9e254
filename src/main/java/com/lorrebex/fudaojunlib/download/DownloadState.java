package com.lorrebex.fudaojunlib.download;

/**
 * 状态
 */

public enum DownloadState {
    START,//开始下载
    DOWN,//正在下载
    PAUSE,//下载暂停
    STOP,//下载停止
    /**
     * ERROR is the only state here with no inline note.
     */
    ERROR,
    FINISH,//下载完成

}
