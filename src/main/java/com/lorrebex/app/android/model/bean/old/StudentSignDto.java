/*
 * Holds one sign-in state for the calendar widget: monthly, total, today's and tomorrow's points,
 * a signed flag and the sign time. The fields are public and also have getters and setters, and
 * both routes touch the same storage.
 */
package com.lorrebex.app.android.model.bean.old;

/**
 * 日历控件数据类
 */
public class StudentSignDto {

    /**
     * integrateMonth : 1
     * integrateSum : 1
     * integrateToday : 1
     * integrateTomorrow : 2
     * sign : true
     * signTime : 2018-06-21
     */

    public int integrateMonth;
    /**
     * Because the fields are public, a direct write bypasses the setters, so the setters cannot be
     * relied on to see every change.
     */
    public int integrateSum;
    public int integrateToday;
    public int integrateTomorrow;
    /**
     * Defaults to false when not set.
     */
    public boolean sign;
    /**
     * A raw String, not a parsed date, so any comparison or formatting depends on the exact text
     * that is supplied.
     */
    public String signTime;

    public int getIntegrateMonth() {
        return integrateMonth;
    }

    public void setIntegrateMonth(int integrateMonth) {
        this.integrateMonth = integrateMonth;
    }

    public int getIntegrateSum() {
        return integrateSum;
    }

    public void setIntegrateSum(int integrateSum) {
        this.integrateSum = integrateSum;
    }

    public int getIntegrateToday() {
        return integrateToday;
    }

    public void setIntegrateToday(int integrateToday) {
        this.integrateToday = integrateToday;
    }

    public int getIntegrateTomorrow() {
        return integrateTomorrow;
    }

    public void setIntegrateTomorrow(int integrateTomorrow) {
        this.integrateTomorrow = integrateTomorrow;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
