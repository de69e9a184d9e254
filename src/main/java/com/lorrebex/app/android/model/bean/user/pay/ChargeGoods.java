/*
 * Carries only the goods id a top-up bill is created with.
 */
package com.lorrebex.app.android.model.bean.user.pay;

/**
 * The goods that stands for topping up the wallet.
 */
public class ChargeGoods {

    private int id;

    public int getId() {
        return id;
    }
}
