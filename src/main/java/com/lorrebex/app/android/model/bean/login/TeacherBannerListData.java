/*
 * Carries one page of a paged list response: the counters total, size and current plus the page's
 * SingleBannerData records. The class is Parcelable, so writeToParcel flattens the four fields and
 * the Parcel constructor, reached through CREATOR, rebuilds them. The two must read and write the
 * same fields in the same order.
 */
package com.lorrebex.app.android.model.bean.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrebex.app.android.model.bean.home.SingleBannerData;

import java.util.List;

/**
 * 公开课列表接口返回的数据
 */
public class TeacherBannerListData implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR to rebuild the object, and it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<TeacherBannerListData> CREATOR = new Creator<TeacherBannerListData>() {
        @Override
        public TeacherBannerListData createFromParcel(Parcel in) {
            return new TeacherBannerListData(in);
        }

        @Override
        public TeacherBannerListData[] newArray(int size) {
            return new TeacherBannerListData[size];
        }
    };

    /**
     * total : 1
     * size : 10
     * current : 1
     */

    private int total;
    private int size;
    private int current;
    /**
     * Holds the page's entries. It is parcelled as a typed list, so the element type
     * SingleBannerData must stay Parcelable.
     */
    private List<SingleBannerData> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public List<SingleBannerData> getRecords() {
        return records;
    }

    public void setRecords(List<SingleBannerData> records) {
        this.records = records;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order total, size, current, records must match the reads in the Parcel constructor.
        // Moving one side alone would shift every later value.
        dest.writeInt(this.total);
        dest.writeInt(this.size);
        dest.writeInt(this.current);
        dest.writeTypedList(this.records);
    }

    public TeacherBannerListData() {
    }

    protected TeacherBannerListData(Parcel in) {
        this.total = in.readInt();
        this.size = in.readInt();
        this.current = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.records = in.createTypedArrayList(SingleBannerData.CREATOR);
    }
}
