/*
 * Carries a place as four strings (province, city, area and a location id) and can cross component
 * boundaries as a Parcelable. writeToParcel writes the strings in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.lorrebex.app.android.model.bean.old;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置信息
 */
public class LocationInfo implements Parcelable {

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    /**
     * Every field is null until set. writeString accepts null and readString returns it, so an
     * unset field survives a round trip as null.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    /**
     * The location id is kept as a String, so leading zeros or non-numeric ids are preserved.
     */
    private String mLocationId;

    public String getProvince() {
        return mProvince;
    }

    /**
     * The parameter has the same name as the field, so the "this." qualifier is what makes the
     * assignment reach the field.
     */
    public void setProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String mArea) {
        this.mArea = mArea;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public void setLocationId(String mLocationId) {
        this.mLocationId = mLocationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor exactly. Swapping two strings
        // here alone would silently exchange their values on the receiving side.
        dest.writeString(this.mProvince);
        dest.writeString(this.mCity);
        dest.writeString(this.mArea);
        dest.writeString(this.mLocationId);
    }

    public LocationInfo() {
    }

    protected LocationInfo(Parcel in) {
        this.mProvince = in.readString();
        this.mCity = in.readString();
        this.mArea = in.readString();
        this.mLocationId = in.readString();
    }
}
