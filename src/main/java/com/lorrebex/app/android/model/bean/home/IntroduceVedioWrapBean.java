/*
 * Keeps only the records list of IntroduceVedioBean, returned as stored without a copy.
 */
package com.lorrebex.app.android.model.bean.home;

import java.util.List;

/**
 * One page of introduction videos.
 */
public class IntroduceVedioWrapBean {

    private List<IntroduceVedioBean> records;

    public List<IntroduceVedioBean> getRecords() {
        return records;
    }
}
