/*
 * Describes one action on the parent payment page. categoty and type are fixed at construction,
 * where type is one of the codes 1 to 5 below. str holds the text to encode in a QR code; it is
 * set separately and stays null until setStr is called.
 */
package com.lorrebex.app.android.event.user.pay;

/**
 * 家长付费页面-画二维码 消息更新
 */
public class ParentPayEvent {
    public static final int CREATE_QR = 1;//生成二维码
    public static final int SAVE = 2;//'保存'按钮
    public static final int WX_SHARE = 3;//分享到微信
    public static final int ALIPAY_SHARE = 4;//分享到支付宝
    public static final int QQ_SHARE = 5;//分享到QQ

    private int categoty;
    private int type;//具体操作
    private String str;//生成二维码的str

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
