/*
 * A row model for the `CourseWareInfo` table of AppDatabase. Each public field is one column, read
 * and written by CourseWareInfo_Table.
 */
package com.lorrebex.app.android.sql.manage;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDatabase.class)
public class CourseWareInfo extends BaseModel {


    /**
     * A null id on insert lets SQLite assign the key, because the table declares `id` as an
     * INTEGER primary key.
     */
    @PrimaryKey
    public Long id;

    @Column
    public String mUserPhone;

    @Column
    public String mHashWareFile;

    @Column
    public String mDownloadWareFileUrl;

    /**
     * These fields and mPosition are primitives, so they store 0 rather than NULL when never set.
     */
    @Column
    public long mWareFileCountLength;

    @Column
    public long mWareFileReadLength;

    @Column
    public String mRealWareFilePath;

    @Column
    public String mWareTitle;


    @Column
    public int mPosition;




    @Override
    public String toString() {
        return "CourseWareInfo{" +
                "id=" + id +
                ", mUserPhone='" + mUserPhone + '\'' +
                ", mDownloadWareFileUrl='" + mDownloadWareFileUrl + '\'' +
                ", mWareFileCountLength=" + mWareFileCountLength +
                ", mWareFileReadLength=" + mWareFileReadLength +
                ", mRealWareFilePath='" + mRealWareFilePath + '\'' +
                ", mWareTitle='" + mWareTitle + '\'' +
                ", mPosition=" + mPosition +
                '}';
    }
}
