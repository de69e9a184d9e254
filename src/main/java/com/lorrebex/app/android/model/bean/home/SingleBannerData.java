/*
 * Read-only banner record that also implements Parcelable, so a banner can be passed between
 * screens. writeToParcel writes seven strings and then the share flag as one byte, and the Parcel
 * constructor reads them back in that same order.
 */
package com.lorrebex.app.android.model.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner of the home page or the splash ad: its image, the page it opens (or the WeChat applet link)
 * and what a share of that page shows.
 */
public class SingleBannerData implements Parcelable {

    private String image;
    private String title;
    private String link;
    private String appletsLink;
    private String share_link;
    private String share_title;
    private String share_description;
    private boolean show_share_btn;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getAppletsLink() {
        return appletsLink;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public boolean isShow_share_btn() {
        return show_share_btn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding it to writeToParcel and to the Parcel constructor at the
        // same position; otherwise every later value shifts.
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeString(this.appletsLink);
        dest.writeString(this.share_link);
        dest.writeString(this.share_title);
        dest.writeString(this.share_description);
        // The flag is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.show_share_btn ? (byte) 1 : (byte) 0);
    }

    public SingleBannerData() {
    }

    protected SingleBannerData(Parcel in) {
        this.image = in.readString();
        this.title = in.readString();
        this.link = in.readString();
        this.appletsLink = in.readString();
        this.share_link = in.readString();
        this.share_title = in.readString();
        this.share_description = in.readString();
        // Any nonzero byte reads as true; this read must stay last to match the order of the
        // writes.
        this.show_share_btn = in.readByte() != 0;
    }

    public static final Creator<SingleBannerData> CREATOR = new Creator<SingleBannerData>() {
        @Override
        public SingleBannerData createFromParcel(Parcel source) {
            // Delegates to the protected constructor, so the reading logic stays in one place.
            return new SingleBannerData(source);
        }

        @Override
        public SingleBannerData[] newArray(int size) {
            return new SingleBannerData[size];
        }
    };
}
