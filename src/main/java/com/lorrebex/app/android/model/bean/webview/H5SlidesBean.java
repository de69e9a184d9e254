/*
 * Describes one slide: its type, owner and owner type, integer index, title, UID and document URL.
 * It also holds an ordered list of PagesBean entries, each with its own title, index and UID.
 * There is no logic beyond getters and setters, so any link between a slide's index and its pages'
 * indexes is left to callers.
 */
package com.lorrebex.app.android.model.bean.webview;

import java.util.List;

public class H5SlidesBean {

    private String slideType;
    private String slideOwner;
    private String slideOwnerType;
    private int slideIndex;
    private String slideTitle;
    private String slideUID;
    private String docUrl;
    /**
     * Stays null until setPages is called; no empty list is created by default.
     */
    private List<PagesBean> pages;

    public String getSlideType() {
        return slideType;
    }

    public void setSlideType(String slideType) {
        this.slideType = slideType;
    }

    public String getSlideOwner() {
        return slideOwner;
    }

    public void setSlideOwner(String slideOwner) {
        this.slideOwner = slideOwner;
    }

    public String getSlideOwnerType() {
        return slideOwnerType;
    }

    public void setSlideOwnerType(String slideOwnerType) {
        this.slideOwnerType = slideOwnerType;
    }

    public int getSlideIndex() {
        return slideIndex;
    }

    public void setSlideIndex(int slideIndex) {
        this.slideIndex = slideIndex;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public void setSlideTitle(String slideTitle) {
        this.slideTitle = slideTitle;
    }

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<PagesBean> getPages() {
        return pages;
    }

    /**
     * Keeps the caller's reference rather than a copy.
     */
    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /**
     * Static nested, so page entries can be built on their own, outside any H5SlidesBean.
     */
    public static class PagesBean {

        private String pageTitle;
        private int pageIndex;
        private String pageUID;

        public String getPageTitle() {
            return pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public String getPageUID() {
            return pageUID;
        }

        public void setPageUID(String pageUID) {
            this.pageUID = pageUID;
        }
    }
}
