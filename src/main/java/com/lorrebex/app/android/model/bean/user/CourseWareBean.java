/*
 * Describes one courseware file and lets it pass between Android components as a Parcelable. It
 * holds hashes, a name, a size, a page count, state strings, a processing time and two URLs.
 * writeToParcel and the Parcel constructor move the ten fields in the same fixed order, and
 * CREATOR calls that constructor when an object is rebuilt. A parcel holds unnamed values, so a
 * field added, removed or moved in one method must be changed the same way in the other.
 */
package com.lorrebex.app.android.model.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseWareBean implements Parcelable {
    private String fileHash;
    private String fileName;
    /**
     * The int size fields default to 0 when never set, and a parcelled 0 reads back as 0.
     */
    private int fileSize;
    private int pageSize;
    private String state;
    private String fileConvHash;
    private String preState;
    private int processTime;
    private String fileHashUrl;
    private String fileConvHashUrl;

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFileConvHash() {
        return fileConvHash;
    }

    public void setFileConvHash(String fileConvHash) {
        this.fileConvHash = fileConvHash;
    }

    public String getPreState() {
        return preState;
    }

    public void setPreState(String preState) {
        this.preState = preState;
    }

    public int getProcessTime() {
        return processTime;
    }

    public void setProcessTime(int processTime) {
        this.processTime = processTime;
    }

    public String getFileHashUrl() {
        return fileHashUrl;
    }

    public void setFileHashUrl(String fileHashUrl) {
        this.fileHashUrl = fileHashUrl;
    }

    public String getFileConvHashUrl() {
        return fileConvHashUrl;
    }

    public void setFileConvHashUrl(String fileConvHashUrl) {
        this.fileConvHashUrl = fileConvHashUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor, so no special flags are
        // needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in this order: fileHash, fileName, fileSize, pageSize, state,
        // fileConvHash, preState, processTime, fileHashUrl, fileConvHashUrl. Reading in any other
        // order shifts every later value; swapping the two int reads, for example, would put
        // pageSize into fileSize.
        dest.writeString(this.fileHash);
        dest.writeString(this.fileName);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.pageSize);
        dest.writeString(this.state);
        dest.writeString(this.fileConvHash);
        dest.writeString(this.preState);
        dest.writeInt(this.processTime);
        dest.writeString(this.fileHashUrl);
        dest.writeString(this.fileConvHashUrl);
    }

    /**
     * A no-argument constructor is needed because declaring the Parcel constructor removes Java's
     * implicit default one. It leaves the strings null and the ints 0.
     */
    public CourseWareBean() {
    }

    /**
     * Each read takes the next value in write order. A string written as null reads back as null,
     * so null fields survive the round trip.
     */
    protected CourseWareBean(Parcel in) {
        this.fileHash = in.readString();
        this.fileName = in.readString();
        this.fileSize = in.readInt();
        this.pageSize = in.readInt();
        this.state = in.readString();
        this.fileConvHash = in.readString();
        this.preState = in.readString();
        this.processTime = in.readInt();
        this.fileHashUrl = in.readString();
        this.fileConvHashUrl = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up the static field named CREATOR to rebuild objects.
     * createFromParcel reads through the constructor above, and newArray returns a typed array of
     * the given size with every slot null.
     */
    public static final Parcelable.Creator<CourseWareBean> CREATOR = new Parcelable.Creator<CourseWareBean>() {
        @Override
        public CourseWareBean createFromParcel(Parcel source) {
            return new CourseWareBean(source);
        }

        @Override
        public CourseWareBean[] newArray(int size) {
            return new CourseWareBean[size];
        }
    };
}
