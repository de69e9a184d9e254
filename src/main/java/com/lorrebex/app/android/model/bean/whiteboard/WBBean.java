/*
 * Holds a host and a port, both as strings, and is Parcelable so it can be passed between Android
 * components.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

import android.os.Parcel;
import android.os.Parcelable;

public class WBBean implements Parcelable {
    private String wb_host;
    private String wb_port;

    public WBBean() {
    }

    public String getWb_host() {
        return wb_host;
    }

    public void setWb_host(String wb_host) {
        this.wb_host = wb_host;
    }

    public String getWb_port() {
        return wb_port;
    }

    public void setWb_port(String wb_port) {
        this.wb_port = wb_port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Host is written before port, and the Parcel constructor reads them back in that order.
        // Since both are strings, a mismatch would swap them without any error.
        dest.writeString(this.wb_host);
        dest.writeString(this.wb_port);
    }

    protected WBBean(Parcel in) {
        this.wb_host = in.readString();
        this.wb_port = in.readString();
    }

    /**
     * Framework entry point for rebuilding a WBBean from a Parcel or allocating arrays of it.
     */
    public static final Creator<WBBean> CREATOR = new Creator<WBBean>() {
        @Override
        public WBBean createFromParcel(Parcel source) {
            return new WBBean(source);
        }

        @Override
        public WBBean[] newArray(int size) {
            return new WBBean[size];
        }
    };
}
