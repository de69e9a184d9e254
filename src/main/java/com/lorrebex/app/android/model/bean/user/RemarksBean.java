/*
 * Carries two explanation texts through getters only; either may be null when absent.
 */
package com.lorrebex.app.android.model.bean.user;

/**
 * The explanations shown for the lesson-hour counters: the one behind the tip icon (inside) and the outer one.
 */
public class RemarksBean {

    private String inside;
    private String outside;

    public String getInside() {
        return inside;
    }

    public String getOutside() {
        return outside;
    }
}
