/*
 * Read-only holder for one news entry, with getters only. link is the page opened on a tap, while
 * share_link, share_title and share_description describe what is shared. show_share_btn tells
 * whether sharing is offered at all; it is false unless it was filled.
 */
package com.lorrebex.app.android.model.bean;

/**
 * One news item: its image, title, date, the page it opens and what a share of that page shows.
 */
public class SingleNewsData {

    private String title;
    private String image;
    private String create_at;
    private String link;
    private String share_link;
    private String share_title;
    private String share_description;
    private boolean show_share_btn;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_at() {
        return create_at;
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
