/*
 * Besides holding four strings, implements Parcelable, so a video can be put into an Intent or
 * Bundle and rebuilt on the other side. writeToParcel writes the fields and the Parcel constructor
 * reads them back. Both use the same order: title, courseDetail, imgUrl, videoUrl.
 */
package com.lorrebex.app.android.model.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One introduction video on the home page: its cover, title, description and address.
 */
public class IntroduceVedioBean implements Parcelable {

    private String title;
    private String courseDetail;
    private String imgUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getCourseDetail() {
        return courseDetail;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; a Parcel stores no field names, so
        // swapping two writes silently swaps the values.
        dest.writeString(this.title);
        dest.writeString(this.courseDetail);
        dest.writeString(this.imgUrl);
        dest.writeString(this.videoUrl);
    }

    public IntroduceVedioBean() {
    }

    protected IntroduceVedioBean(Parcel in) {
        this.title = in.readString();
        this.courseDetail = in.readString();
        this.imgUrl = in.readString();
        this.videoUrl = in.readString();
    }

    public static final Creator<IntroduceVedioBean> CREATOR = new Creator<IntroduceVedioBean>() {
        @Override
        public IntroduceVedioBean createFromParcel(Parcel source) {
            return new IntroduceVedioBean(source);
        }

        @Override
        public IntroduceVedioBean[] newArray(int size) {
            // newArray only allocates the array; the entries are filled through createFromParcel.
            return new IntroduceVedioBean[size];
        }
    };
}
