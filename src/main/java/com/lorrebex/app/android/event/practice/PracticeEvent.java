/*
 * Carries an id and a display name for the chosen practice item, both fixed by the constructor and
 * exposed only through getters, so receivers read them as one pair.
 */
package com.lorrebex.app.android.event.practice;

/**
 * 刷题 消息更新: the chapter or knowledge point chosen to practise.
 */
public class PracticeEvent {

    private String base_id;
    private String base_name;

    public PracticeEvent(String base_id, String base_name) {
        this.base_id = base_id;
        this.base_name = base_name;
    }

    public String getBase_id() {
        return base_id;
    }

    public String getBase_name() {
        return base_name;
    }
}
