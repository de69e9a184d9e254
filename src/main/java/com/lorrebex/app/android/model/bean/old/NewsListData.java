/*
 * Pairs the page size with the news entries of that page, read-only.
 */
package com.lorrebex.app.android.model.bean.old;

import com.lorrebex.app.android.model.bean.SingleNewsData;

import java.util.List;

/**
 * One page of news; size is the page size the server used.
 */
public class NewsListData {

    private int size;
    /**
     * Null when the page carries no records key.
     */
    private List<SingleNewsData> records;

    public int getSize() {
        return size;
    }

    public List<SingleNewsData> getRecords() {
        return records;
    }
}
