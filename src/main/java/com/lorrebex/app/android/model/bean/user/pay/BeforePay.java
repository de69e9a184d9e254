/*
 * Holds four integer values (alipay, wepay, dayipoint, point) and makes them Parcelable so they
 * can be passed between Android components.
 */
package com.lorrebex.app.android.model.bean.user.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class BeforePay implements Parcelable{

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
        // Four ints are written in declaration order; the Parcel constructor must read them in
        // this same order, since Parcel data carries no field names.
        dest.writeInt(this.alipay);
        dest.writeInt(this.wepay);
        dest.writeInt(this.dayipoint);
        dest.writeInt(this.point);
    }

    public BeforePay() {
    }

    /**
     * Mirrors writeToParcel; swapping two reads would silently exchange values, because all four
     * fields are ints and no error would be raised.
     */
    protected BeforePay(Parcel in) {
        this.alipay = in.readInt();
        this.wepay = in.readInt();
        this.dayipoint = in.readInt();
        this.point = in.readInt();
    }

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
