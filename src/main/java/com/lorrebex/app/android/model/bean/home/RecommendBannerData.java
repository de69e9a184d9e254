/*
 * Parcelable type with no state. Writing puts nothing into the parcel and reading takes nothing
 * out, so each round trip yields a new empty instance.
 */
package com.lorrebex.app.android.model.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendBannerData implements Parcelable {


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * If fields are added, each must be written here and read in the Parcel constructor in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public RecommendBannerData() {
    }

    protected RecommendBannerData(Parcel in) {
    }

    public static final Creator<RecommendBannerData> CREATOR = new Creator<RecommendBannerData>() {
        @Override
        public RecommendBannerData createFromParcel(Parcel source) {
            return new RecommendBannerData(source);
        }

        @Override
        public RecommendBannerData[] newArray(int size) {
            return new RecommendBannerData[size];
        }
    };
}
