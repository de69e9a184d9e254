/*
 * Pairs one CourseCacheInfo record with a mutable checked flag, so a list of cached courses can
 * track which entries are selected without changing the cached records.
 */
package com.lorrebex.app.android.model.bean;

import com.lorrebex.app.android.sql.CourseCacheInfo;

public class CourseCacheWrapper {

    public CourseCacheInfo getCourseCacheInfo() {
        return mCourseCacheInfo;
    }

    public void setCourseCacheInfo(CourseCacheInfo courseCacheInfo) {
        mCourseCacheInfo = courseCacheInfo;
    }

    CourseCacheInfo mCourseCacheInfo;

    /**
     * Starts false because the constructor never sets it; only setCheck changes it.
     */
    boolean mIsCheck;


    public CourseCacheWrapper(CourseCacheInfo courseCacheInfo) {
        mCourseCacheInfo = courseCacheInfo;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }
}
