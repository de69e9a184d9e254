/*
 * Home-page item with type code 99 that holds SingleBannerData entries; the list starts empty, and
 * setData stores the given list itself rather than a copy.
 */
package com.lorrebex.app.android.model.homepage;

import com.lorrebex.app.android.model.bean.home.SingleBannerData;

import java.util.ArrayList;
import java.util.List;

public class HomePageBannerData extends BaseType {
    List<SingleBannerData> data = new ArrayList<>();
    @Override
    public int getType() {
        return 99;
    }

    public List<SingleBannerData> getData() {
        return data;
    }

    public void setData(List<SingleBannerData> data) {
        this.data = data;
    }
}
