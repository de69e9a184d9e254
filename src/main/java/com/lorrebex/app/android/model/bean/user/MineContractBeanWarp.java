/*
 * Wraps one page of contracts as a read-only list.
 */
package com.lorrebex.app.android.model.bean.user;

import java.util.List;

/**
 * One page of the student's contracts.
 */
public class MineContractBeanWarp {

    /**
     * Null when the page carries no records key.
     */
    private List<MineContractBean> records;

    public List<MineContractBean> getRecords() {
        return records;
    }
}
