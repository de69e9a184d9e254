/*
 * Mutable holder for two ints, count and cut, each with a plain getter and setter; both read 0
 * until set.
 */
package com.lorrebex.app.android.model;

public class UseRuleArgsBean {

    private int count;
    private int cut;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCut() {
        return cut;
    }

    public void setCut(int cut) {
        this.cut = cut;
    }
}
