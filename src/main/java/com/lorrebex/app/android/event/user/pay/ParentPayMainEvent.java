/*
 * Carries an action code, the pay page it targets and an optional text, all fixed at construction;
 * receivers switch on getType and check getCategory so that they act only for their own page.
 */
package com.lorrebex.app.android.event.user.pay;

/**
 * 家长付费页面 主线程消息更新: type 6 hides the loading dialog, 5 shows it, 1 toasts str, 2 toasts str long,
 * 3 shares to QQ, 4 to Alipay, 0 to WeChat; category tells which pay page it is for.
 */
public class ParentPayMainEvent {

    private String str;
    private int type;
    private int category;

    /**
     * Leaves str null, so this form suits only the actions that show no text.
     */
    public ParentPayMainEvent(int type, int category) {
        this.type = type;
        this.category = category;
    }

    public ParentPayMainEvent(String str, int type, int category) {
        this.str = str;
        this.type = type;
        this.category = category;
    }

    public String getStr() {
        return str;
    }

    public int getType() {
        return type;
    }

    public int getCategory() {
        return category;
    }
}
