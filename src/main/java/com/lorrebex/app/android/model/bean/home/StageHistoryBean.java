/*
 * Keeps only the records list of StageHistory, returned as stored without a copy.
 */
package com.lorrebex.app.android.model.bean.home;

import java.util.List;

/**
 * One page of stage summaries.
 */
public class StageHistoryBean {

    private List<StageHistory> records;

    public List<StageHistory> getRecords() {
        return records;
    }
}
