/*
 * Carries one bill or order record as a Parcelable so it can move between Android components. The
 * record holds ids, a status code, fee and discount amounts, the attached GoodsBean, an owner uid,
 * a title, a platform and open/close time strings. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same sequence. CREATOR is the hook the framework calls to
 * rebuild instances or arrays.
 */
package com.lorrebex.app.android.model.bean.user.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrebex.app.android.model.bean.user.GoodsBean;

public class BillStatus implements Parcelable{

    private int id;
    private String sn;
    private int status;
    private double fee;
    private GoodsBean goods;
    private int uid;
    private String title;
    private String platform;
    private String create_at;
    private String close_at;
    private double discount_fee;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getFee() {
        return fee;
    }

    /**
     * Takes an int, so a fee set here is widened to a whole-number double, e.g. 15 becomes 15.0; a
     * fractional fee only arrives through the Parcel constructor.
     */
    public void setFee(int fee) {
        this.fee = fee;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getClose_at() {
        return close_at;
    }

    public void setClose_at(String close_at) {
        this.close_at = close_at;
    }

    public double getDiscount_fee() {
        return discount_fee;
    }

    /**
     * Same int-to-double widening as setFee, so only whole discounts can be set here.
     */
    public void setDiscount_fee(int discount_fee) {
        this.discount_fee = discount_fee;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: discount_fee goes right after fee and ahead of goods,
        // not in declaration order. Any change must be mirrored in the Parcel constructor, or
        // every later field will be read from the wrong offset.
        dest.writeInt(this.id);
        dest.writeString(this.sn);
        dest.writeInt(this.status);
        dest.writeDouble(this.fee);
        dest.writeDouble(this.discount_fee);
        dest.writeParcelable(this.goods, flags);
        dest.writeInt(this.uid);
        dest.writeString(this.title);
        dest.writeString(this.platform);
        dest.writeString(this.create_at);
        dest.writeString(this.close_at);
    }

    public BillStatus() {
    }

    /**
     * Reads in the same order writeToParcel wrote. GoodsBean's class loader is passed so the
     * nested Parcelable can be resolved, and goods comes back null if null was written.
     */
    protected BillStatus(Parcel in) {
        this.id = in.readInt();
        this.sn = in.readString();
        this.status = in.readInt();
        this.fee = in.readDouble();
        this.discount_fee = in.readDouble();
        this.goods = in.readParcelable(GoodsBean.class.getClassLoader());
        this.uid = in.readInt();
        this.title = in.readString();
        this.platform = in.readString();
        this.create_at = in.readString();
        this.close_at = in.readString();
    }

    /**
     * Required by the Parcelable contract: the framework looks up this static field to rebuild a
     * single instance through the Parcel constructor or to allocate a typed array.
     */
    public static final Creator<BillStatus> CREATOR = new Creator<BillStatus>() {
        @Override
        public BillStatus createFromParcel(Parcel source) {
            return new BillStatus(source);
        }

        @Override
        public BillStatus[] newArray(int size) {
            return new BillStatus[size];
        }
    };
}
