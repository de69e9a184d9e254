/*
 * Pairs the page size with the teacher entries of that page, read-only.
 */
package com.lorrebex.app.android.model.bean.old;

import com.lorrebex.app.android.model.bean.SingleTeacherData;

import java.util.List;

/**
 * One page of recommended ("gold") teachers; size is the page size the server used.
 */
public class TeacherListData {

    private int size;
    /**
     * Null when the page carries no records key.
     */
    private List<SingleTeacherData> records;

    public int getSize() {
        return size;
    }

    public List<SingleTeacherData> getRecords() {
        return records;
    }
}
