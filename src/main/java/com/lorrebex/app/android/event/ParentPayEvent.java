/*
 * Holds two ints, categoty and type, which are set at construction, and an optional string str.
 * The five constants name the values 1 to 5, but the class itself never checks either int against
 * them.
 */
package com.lorrebex.app.android.event;

public class ParentPayEvent {
    public static final int CREATE_QR = 1;
    public static final int SAVE = 2;
    public static final int WX_SHARE = 3;
    public static final int ALIPAY_SHARE = 4;
    public static final int QQ_SHARE = 5;

    private int categoty;
    private int type;
    /**
     * Null until setStr is called, since neither constructor sets it.
     */
    private String str;

    public ParentPayEvent(int categoty, int type) {
        this.categoty = categoty;
        this.type = type;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getCategoty() {
        return categoty;
    }

    public void setCategoty(int categoty) {
        this.categoty = categoty;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
