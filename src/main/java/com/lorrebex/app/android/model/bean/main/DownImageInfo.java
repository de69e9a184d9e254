/*
 * Adds no state to DownInfo and only passes url and filePath up; its distinct type sets these
 * downloads apart.
 */
package com.lorrebex.app.android.model.bean.main;

import com.lorrebex.fudaojunlib.download.DownInfo;

/**
 * 下载区分类型
 */
public class DownImageInfo extends DownInfo {

    public DownImageInfo(String url, String filePath) {
        super(url, filePath);
    }
}
