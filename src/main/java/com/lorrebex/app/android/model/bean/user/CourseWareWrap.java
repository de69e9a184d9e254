/*
 * Pairs one CourseWareInfo with a checked flag, so a selection state can be held per item
 * alongside the record.
 */
package com.lorrebex.app.android.model.bean.user;

import com.lorrebex.app.android.sql.manage.CourseWareInfo;

public class CourseWareWrap {
    /**
     * Package-private, so classes in the same package can read or replace it without the setter.
     */
    CourseWareInfo mCourseWareInfo;

    public CourseWareWrap(CourseWareInfo courseWareInfo) {
        mCourseWareInfo = courseWareInfo;
    }

    public CourseWareInfo getCourseWareInfo() {
        return mCourseWareInfo;
    }

    public void setCourseWareInfo(CourseWareInfo courseWareInfo) {
        mCourseWareInfo = courseWareInfo;
    }

    /**
     * Starts false and is changed only by setCheck or by direct access from within the package.
     */
    boolean mIsCheck;

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }

}
