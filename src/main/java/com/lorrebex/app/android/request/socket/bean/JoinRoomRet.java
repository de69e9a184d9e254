/*
 * Reply to a join-room request. It carries a success flag with a failure reason, a channel,
 * student and teacher names with sequence numbers, a target, the room's slide and page lists with
 * the current selection, and the class state. The nested beans mirror the nested objects of the
 * reply. Only getTeacher, getCurrent_slide and getCurrent_page turn null into "".
 */
package com.lorrebex.app.android.request.socket.bean;

import java.util.List;

/*响应加入房间*/
public class JoinRoomRet {

    private String channel;
    private String student;
    private String teacher;

    private String reason;// 失败原因
    /**
     * The sequence numbers are ints, so they read 0 when never set.
     */
    private int student_seq;
    /**
     * Defaults to false, so a reply whose status was never set reads as a failed join.
     */
    private boolean status;// 状态
    private int teacher_seq;

    private TargetBean target;// 目标

    /**
     * slides, pages, target and class_state stay null unless they are set, and no default objects
     * are created. This differs from InterAction, which creates its own ClassStateBean.
     */
    private SlidesBean slides;// 幻灯片

    private PagesBean pages;

    private ClassStateBean class_state;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public SlidesBean getSlides() {
        return slides;
    }

    public void setSlides(SlidesBean slides) {
        this.slides = slides;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getTeacher_seq() {
        return teacher_seq;
    }

    public void setTeacher_seq(int teacher_seq) {
        this.teacher_seq = teacher_seq;
    }

    public PagesBean getPages() {
        return pages;
    }

    public void setPages(PagesBean pages) {
        this.pages = pages;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public int getStudent_seq() {
        return student_seq;
    }

    public void setStudent_seq(int student_seq) {
        this.student_seq = student_seq;
    }

    public ClassStateBean getClass_state() {
        return class_state;
    }

    public void setClass_state(ClassStateBean class_state) {
        this.class_state = class_state;
    }

    /**
     * Returns "" for a missing teacher, while getStudent and getChannel can return null.
     */
    public String getTeacher() {
        return teacher == null ? "" : teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    /**
     * Slide section of the reply: the current slide as a String and the list of slide entries.
     */
    public static class SlidesBean {

        private String current_slide;

        private List<SlideListBean> slide_list;

        public String getCurrent_slide() {
            // A missing current slide becomes "", so string comparisons on it do not throw.
            return current_slide == null ? "" : current_slide;
        }

        public void setCurrent_slide(String current_slide) {
            this.current_slide = current_slide;
        }

        /**
         * Returned as stored, so the list can be null when the reply had no slides.
         */
        public List<SlideListBean> getSlide_list() {
            return slide_list;
        }

        public void setSlide_list(List<SlideListBean> slide_list) {
            this.slide_list = slide_list;
        }

        /**
         * One slide entry: document URL, title, integer index, owner type, id and owner.
         * slideIndex reads 0 when unset.
         */
        public static class SlideListBean {

            private String docUrl;
            private String slideTitle;
            private int slideIndex;
            private String slideOwnerType;
            private String slideUID;
            private String slideOwner;

            public String getDocUrl() {
                return docUrl;
            }

            public void setDocUrl(String docUrl) {
                this.docUrl = docUrl;
            }

            public String getSlideTitle() {
                return slideTitle;
            }

            public void setSlideTitle(String slideTitle) {
                this.slideTitle = slideTitle;
            }

            public int getSlideIndex() {
                return slideIndex;
            }

            public void setSlideIndex(int slideIndex) {
                this.slideIndex = slideIndex;
            }

            public String getSlideOwnerType() {
                return slideOwnerType;
            }

            public void setSlideOwnerType(String slideOwnerType) {
                this.slideOwnerType = slideOwnerType;
            }

            public String getSlideUID() {
                return slideUID;
            }

            public void setSlideUID(String slideUID) {
                this.slideUID = slideUID;
            }

            public String getSlideOwner() {
                return slideOwner;
            }

            public void setSlideOwner(String slideOwner) {
                this.slideOwner = slideOwner;
            }
        }
    }

    /**
     * Page section of the reply, with the same shape as SlidesBean: the current page as a String
     * plus a list of page entries. page_list can be null.
     */
    public static class PagesBean {

        private String current_page;

        private List<PageListBean> page_list;

        public String getCurrent_page() {
            // A missing current page becomes "" rather than null.
            return current_page == null ? "" : current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public List<PageListBean> getPage_list() {
            return page_list;
        }

        public void setPage_list(List<PageListBean> page_list) {
            this.page_list = page_list;
        }

        /**
         * One page entry: id, title and integer index. pageIndex reads 0 when unset.
         */
        public static class PageListBean {

            private String pageUID;
            private String pageTitle;
            private int pageIndex;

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
}
