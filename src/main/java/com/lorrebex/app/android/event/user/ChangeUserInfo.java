/*
 * Carries a numeric kind and one string payload in public fields that receivers read directly, and
 * the nested SchoolInfo takes an id and a name only through setters.
 */
package com.lorrebex.app.android.event.user;

/**
 * 个人信息修改 消息更新: type 3 is a new contact phone, carried in string.
 */
public class ChangeUserInfo {
    /**
     * Public and not final, so any receiver may overwrite these values after the event is posted.
     */
    public int type;
    public String string;

    public ChangeUserInfo(int type, String string) {
        this.type = type;
        this.string = string;
    }

    /**
     * The place chosen for the school search: its id and its name.
     */
    public static class SchoolInfo {
        private int placeId;
        private String placeName;

        public void setPlaceId(int placeId) {
            this.placeId = placeId;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }
    }
}
