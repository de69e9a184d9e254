/*
 * Read-only holder with getters only, so every value arrives with the object. The card fields
 * (name, image, school, feature, brief) describe the teacher, and link is what a tap opens. The
 * three share_ fields, together with show_share_btn, decide whether anything can be shared and
 * what; show_share_btn is false unless it was filled.
 */
package com.lorrebex.app.android.model.bean;

/**
 * One recommended teacher: name, photo, school, features, a short text, the page it opens and its share texts.
 */
public class SingleTeacherData {

    private String name;
    private String image;
    private String school;
    private String feature;
    private String brief;
    private String link;
    private String share_link;
    private String share_title;
    private String share_description;
    private boolean show_share_btn;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSchool() {
        return school;
    }

    public String getFeature() {
        return feature;
    }

    public String getBrief() {
        return brief;
    }

    public String getLink() {
        return link;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public boolean isShow_share_btn() {
        return show_share_btn;
    }
}
