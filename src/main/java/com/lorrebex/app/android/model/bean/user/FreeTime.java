/*
 * Holds one time span as two public strings, set together by the constructor and kept in whatever
 * text form the caller passes.
 */
package com.lorrebex.app.android.model.bean.user;

public class FreeTime {
    public FreeTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String startTime;   //上课时间
    public String endTime;       //下课时间
}
