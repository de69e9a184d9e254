/*
 * Carries the outcome of a pay request through getters only.
 */
package com.lorrebex.app.android.model.bean.user.pay;

/**
 * Answer of a pay request: done 1 when the balance settled the bill, otherwise the third party's order text
 * (Alipay order string, WeChat pay JSON, or the page a parent's QR code points at).
 */
public class PayBean {

    /**
     * Reads 0 when absent, so the third text then has to be handled.
     */
    private int done;
    private String third;

    public int getDone() {
        return done;
    }

    public String getThird() {
        return third;
    }
}
