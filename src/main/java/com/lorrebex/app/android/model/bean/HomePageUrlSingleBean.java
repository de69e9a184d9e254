/*
 * Describes one home-page entry: a page link plus sharing data, namely the share title, share
 * link, share description and whether a share button shows. MainUrlBean holds three of these, for
 * reservation, brand and open-class data.
 */
package com.lorrebex.app.android.model.bean;

public class HomePageUrlSingleBean {

    private String link;
    private String share_title;
    private String share_link;
    private String share_description;
    /**
     * Defaults to false, so the share button stays hidden unless the flag is set to true.
     */
    private boolean show_share_btn;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    /**
     * The boolean getter uses the is prefix and keeps the underscore, so its name is
     * isShow_share_btn.
     */
    public boolean isShow_share_btn() {
        return show_share_btn;
    }

    public void setShow_share_btn(boolean show_share_btn) {
        this.show_share_btn = show_share_btn;
    }
}
