/*
 * Pairs one CourseCacheInfo with a checked flag, so a selection state can be held per item
 * alongside the record.
 */
package com.lorrebex.app.android.model.bean.user;

import com.lorrebex.app.android.sql.CourseCacheInfo;

public class CourseCacheWrapper {
    /**
     * Package-private, so classes in the same package can read or replace it without going through
     * the setter.
     */
    CourseCacheInfo mCourseCacheInfo;

    public CourseCacheWrapper(CourseCacheInfo courseCacheInfo) {
        mCourseCacheInfo = courseCacheInfo;
    }

    public CourseCacheInfo getCourseCacheInfo() {
        return mCourseCacheInfo;
    }

    public void setCourseCacheInfo(CourseCacheInfo courseCacheInfo) {
        mCourseCacheInfo = courseCacheInfo;
    }

    /**
     * Starts false and changes only through setCheck or direct access from within the package.
     */
    boolean mIsCheck;

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }
}
