/*
 * Holds a list of image addresses and a comment and carries them through a Parcel, so they can
 * travel in an Intent. writeToParcel writes the list and then the comment, and the Parcel
 * constructor reads them back in that same order; the two must change together. The public
 * constructor copies the given list, so later changes to the caller's list do not reach this
 * object.
 */
package com.lorrebex.app.android.widget.commentgallery.widgit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论大图页的数据：图片地址列表和一段评语，可放进 Intent 传给大图页
 */
public class CommentGalleryContainer implements Parcelable {

    private List<String> mImageList;
    private String mComment;

    /**
     * A null list counts as empty.
     */
    public CommentGalleryContainer(List<String> imageList, String comment) {
        mImageList = imageList == null ? new ArrayList<String>() : new ArrayList<>(imageList);
        mComment = comment;
    }

    protected CommentGalleryContainer(Parcel in) {
        mImageList = in.createStringArrayList();
        mComment = in.readString();
    }

    public List<String> getImageList() {
        return mImageList;
    }

    public String getComment() {
        return mComment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mImageList);
        dest.writeString(mComment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentGalleryContainer> CREATOR = new Creator<CommentGalleryContainer>() {
        @Override
        public CommentGalleryContainer createFromParcel(Parcel in) {
            return new CommentGalleryContainer(in);
        }

        @Override
        public CommentGalleryContainer[] newArray(int size) {
            return new CommentGalleryContainer[size];
        }
    };
}
