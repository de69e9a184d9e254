/*
 * Adds nothing to DownInfo; its constructor passes the url and download path straight through.
 */
package com.lorrebex.app.android.model.bean.course.info;

import com.lorrebex.fudaojunlib.download.DownInfo;

public class DownContractInfo extends DownInfo {

    public DownContractInfo(String url, String downloadPath) {
        super(url, downloadPath);
    }
}
