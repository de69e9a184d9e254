/*
 * Carries one package and also makes it Parcelable so it can travel between Android components;
 * the fields are written to the parcel in a fixed order and the parcel constructor reads them back
 * in that same order.
 */
package com.lorrebex.app.android.model.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One lesson package of the course mall: its tab title (grade group), subject label, description, how many
 * lessons it holds, its prices and picture.
 */
public class GoodsBean implements Parcelable {

    private int id;
    private String title;
    private String label;
    private String desc;
    private int grade;
    private int o2o_count;
    private String amountStr;
    /**
     * Both prices are doubles; amountStr is a separate ready-made text, not derived from them.
     */
    private double price;
    private double original_price;
    private String img;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    public int getGrade() {
        return grade;
    }

    public int getO2o_count() {
        return o2o_count;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the parcel constructor exactly; adding a field means adding it at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.label);
        dest.writeString(this.desc);
        dest.writeInt(this.grade);
        dest.writeInt(this.o2o_count);
        dest.writeString(this.amountStr);
        dest.writeDouble(this.price);
        dest.writeDouble(this.original_price);
        dest.writeString(this.img);
    }

    /**
     * Needed for JSON mapping since the class has another constructor.
     */
    public GoodsBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote: id, title, label, desc, grade, o2o_count,
     * amountStr, price, original_price, img; a mismatch shifts every later value.
     */
    protected GoodsBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.label = in.readString();
        this.desc = in.readString();
        this.grade = in.readInt();
        this.o2o_count = in.readInt();
        this.amountStr = in.readString();
        this.price = in.readDouble();
        this.original_price = in.readDouble();
        this.img = in.readString();
    }

    /**
     * Android finds this field by name to rebuild a GoodsBean from a parcel.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
