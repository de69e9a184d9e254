/*
 * Carries the bill number and fee read back after creating a bill.
 */
package com.lorrebex.app.android.model.bean.user.pay;

/**
 * A new bill: its number and the fee to pay.
 */
public class CreateBill {

    private String sn;
    private double fee;

    public String getSn() {
        return sn;
    }

    public double getFee() {
        return fee;
    }
}
