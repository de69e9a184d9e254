/*
 * Keeps only the records list of SingleBannerData, returned as stored without a copy.
 */
package com.lorrebex.app.android.model.bean.home;

import java.util.List;

/**
 * One page of home-page banners.
 */
public class BannerListData {

    private List<SingleBannerData> records;

    public List<SingleBannerData> getRecords() {
        return records;
    }
}
