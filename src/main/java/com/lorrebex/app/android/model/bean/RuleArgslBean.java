/*
 * Holds two integers, cut and money, each with a plain getter and setter; both read 0 until set.
 */
package com.lorrebex.app.android.model.bean;

public class RuleArgslBean {

    private int cut;
    private int money;

    public int getCut() {
        return cut;
    }

    public void setCut(int cut) {
        this.cut = cut;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
