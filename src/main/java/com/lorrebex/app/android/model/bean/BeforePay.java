/*
 * Holds four whole-number amounts (alipay, wepay, dayipoint, point) and carries them between
 * Android components as a Parcelable. writeToParcel writes the four ints in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order. A new field
 * must therefore be added at the same position in both places.
 */
package com.lorrebex.app.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BeforePay implements Parcelable {

    /**
     * Each amount defaults to 0 when the no-argument constructor is used and no setter is called.
     */
    private int alipay;
    private int wepay;
    private int dayipoint;
    private int point;

    public int getAlipay() {
        return alipay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public int getWepay() {
        return wepay;
    }

    public void setWepay(int wepay) {
        this.wepay = wepay;
    }

    public int getDayipoint() {
        return dayipoint;
    }

    public void setDayipoint(int dayipoint) {
        this.dayipoint = dayipoint;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints in a parcel carry no names, so this order must match the reads in the Parcel
        // constructor exactly; swapping two lines would silently swap the values on the receiving
        // side.
        dest.writeInt(this.alipay);
        dest.writeInt(this.wepay);
        dest.writeInt(this.dayipoint);
        dest.writeInt(this.point);
    }

    public BeforePay() {
    }

    protected BeforePay(Parcel in) {
        this.alipay = in.readInt();
        this.wepay = in.readInt();
        this.dayipoint = in.readInt();
        this.point = in.readInt();
    }

    /**
     * The framework looks up this public static field by the name CREATOR to rebuild instances, so
     * it must keep that name and modifiers.
     */
    public static final Creator<BeforePay> CREATOR = new Creator<BeforePay>() {
        @Override
        public BeforePay createFromParcel(Parcel source) {
            return new BeforePay(source);
        }

        @Override
        public BeforePay[] newArray(int size) {
            return new BeforePay[size];
        }
    };
}
