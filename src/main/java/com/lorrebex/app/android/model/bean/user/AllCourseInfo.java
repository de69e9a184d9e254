/*
 * Holds three amounts (balance, locked and used) as doubles, plus three text forms of each: a Str,
 * a Min and a MinV1 variant. Nothing here derives the text from the numbers. Each of the twelve
 * fields is set on its own, so the strings and numbers can disagree unless the caller keeps them
 * in step.
 */
package com.lorrebex.app.android.model.bean.user;

public class AllCourseInfo {
    /**
     * Primitive doubles read as 0.0 until set, so an unset amount looks the same as a real zero.
     */
    private double balance;
    private double locked;
    private double used;
    private String balanceStr;
    private String lockedStr;
    private String usedStr;

    private String balanceMin;
    private String lockedMin;
    private String usedMin;

    private String balanceMinV1;
    private String lockedMinV1;
    private String usedMinV1;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getLocked() {
        return locked;
    }

    public void setLocked(double locked) {
        this.locked = locked;
    }

    public double getUsed() {
        return used;
    }

    /**
     * This overload takes an int, which widens to double; setUsed(5) stores 5.0. A call with an
     * int argument selects this overload.
     */
    public void setUsed(int used) {
        this.used = used;
    }
    /**
     * This overload keeps fractions; setUsed(2.5) stores 2.5. A long argument also lands here,
     * since long widens to double but not to int.
     */
    public void setUsed(double used) {
        this.used = used;
    }
    /**
     * Returns the stored string as given, with no formatting taken from balance.
     */
    public String getBalanceMin() {
        return balanceMin;
    }

    public void setBalanceMin(String balanceMin) {
        this.balanceMin = balanceMin;
    }

    public String getBalanceStr() {
        return balanceStr;
    }

    public void setBalanceStr(String balanceStr) {
        this.balanceStr = balanceStr;
    }

    public String getLockedMin() {
        return lockedMin;
    }

    public void setLockedMin(String lockedMin) {
        this.lockedMin = lockedMin;
    }

    public String getLockedStr() {
        return lockedStr;
    }

    public void setLockedStr(String lockedStr) {
        this.lockedStr = lockedStr;
    }

    public String getUsedMin() {
        return usedMin;
    }

    public void setUsedMin(String usedMin) {
        this.usedMin = usedMin;
    }

    public String getUsedStr() {
        return usedStr;
    }

    public void setUsedStr(String usedStr) {
        this.usedStr = usedStr;
    }

    public String getBalanceMinV1() {
        return balanceMinV1;
    }

    public void setBalanceMinV1(String balanceMinV1) {
        this.balanceMinV1 = balanceMinV1;
    }

    public String getLockedMinV1() {
        return lockedMinV1;
    }

    public void setLockedMinV1(String lockedMinV1) {
        this.lockedMinV1 = lockedMinV1;
    }

    public String getUsedMinV1() {
        return usedMinV1;
    }

    public void setUsedMinV1(String usedMinV1) {
        this.usedMinV1 = usedMinV1;
    }
}
