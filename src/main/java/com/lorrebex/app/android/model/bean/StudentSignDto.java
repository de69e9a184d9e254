/*
 * Holds four integer integrate counts (month, sum, today and tomorrow), a sign flag and a signTime
 * string, with a getter and setter for each.
 */
package com.lorrebex.app.android.model.bean;

public class StudentSignDto {

    /**
     * The fields are public, so they can be read or written directly as well as through the
     * accessors, which add no checks; the counts read 0 until set.
     */
    public int integrateMonth;
    public int integrateSum;
    public int integrateToday;
    public int integrateTomorrow;
    /**
     * Reads false until set, and signTime stays null until its setter runs.
     */
    public boolean sign;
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
