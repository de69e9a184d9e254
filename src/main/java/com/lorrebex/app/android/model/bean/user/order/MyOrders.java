/*
 * Holds one page of bills with the page size.
 */
package com.lorrebex.app.android.model.bean.user.order;

import java.util.List;

/**
 * One page of the student's bills; size is the page size the server used.
 */
public class MyOrders {

    private int size;
    /**
     * Null when the page carries no records key.
     */
    private List<BillStatus> records;

    public int getSize() {
        return size;
    }

    public List<BillStatus> getRecords() {
        return records;
    }
}
