/*
 * Marks a download as an image by passing the url and save path straight to DownInfo's
 * constructor, with no extra state.
 */
package com.lorrebex.app.android.model.bean;

import com.lorrebex.fudaojunlib.download.DownInfo;

public class DownImageInfo extends DownInfo {

    public DownImageInfo(String url, String saveFilePath) {
        super(url, saveFilePath);
    }
}
