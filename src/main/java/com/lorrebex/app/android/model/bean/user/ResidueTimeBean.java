/*
 * Holds one package's time figures: a name, a total sumLength, balance and used as doubles, locked
 * as an int, and a text form of each of the four amounts. The text fields are stored separately
 * from the numbers, and nothing here keeps them in step. A change to balance, for instance, leaves
 * balanceStr holding its old text.
 */
package com.lorrebex.app.android.model.bean.user;

public class ResidueTimeBean {

    private String packageName;
    /**
     * Primitive doubles read as 0.0 until set, so an unset total cannot be told apart from a real
     * zero.
     */
    private double sumLength;
    private double balance;
    /**
     * Unlike balance and used, locked is an int and cannot hold a fraction; a caller with 1.5 must
     * convert it first, and a cast gives 1.
     */
    private int locked;
    private double used;
    private String balanceStr;
    private String lockedStr;
    private String sumLengthStr;
    private String usedStr;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public double getSumLength() {
        return sumLength;
    }

    public void setSumLength(double sumLength) {
        this.sumLength = sumLength;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getLocked() {
        return locked;
    }

    /**
     * Takes only an int, so passing a double needs an explicit cast, which truncates toward zero.
     */
    public void setLocked(int locked) {
        this.locked = locked;
    }

    public double getUsed() {
        return used;
    }

    public void setUsed(double used) {
        this.used = used;
    }

    public String getBalanceStr() {
        return balanceStr;
    }

    public void setBalanceStr(String balanceStr) {
        this.balanceStr = balanceStr;
    }

    public String getLockedStr() {
        return lockedStr;
    }

    public void setLockedStr(String lockedStr) {
        this.lockedStr = lockedStr;
    }

    public String getSumLengthStr() {
        return sumLengthStr;
    }

    public void setSumLengthStr(String sumLengthStr) {
        this.sumLengthStr = sumLengthStr;
    }

    /**
     * Returns the stored text as given, with no formatting from used.
     */
    public String getUsedStr() {
        return usedStr;
    }

    public void setUsedStr(String usedStr) {
        this.usedStr = usedStr;
    }
}
