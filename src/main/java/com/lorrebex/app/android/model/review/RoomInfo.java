/*
 * Plain data holders for one room's state: who is teaching and attending, the slide and page lists
 * with the current entry of each, a room target, a channel, and the class state. There is no logic
 * here; every member is a field with a getter and setter that store and return values unchanged.
 * Field names are snake_case and match the keys in the sample payloads, so renaming a field breaks
 * that match. This class is separate from the RoomInfo in the socket bean package that
 * IModel.getRoomInfo returns.
 */
package com.lorrebex.app.android.model.review;

import java.util.List;

public class RoomInfo {
    /**
     * status : true
     * teacher_seq : 1
     * student_seq : 2
     * slides : {"current_slide":"0","slide_list":[{"slideUID":"145236317-0","slideIndex":0,"slideTitle":"1","slideType":null,"slideOwnerType":"student"}]}
     * pages : {"current_page":"1","page_list":[{"pageUID":"145236317-1","pageIndex":0,"pageTitle":"页面-1"},{"pageUID":"145236317-2","pageIndex":1,"pageTitle":"页面-2"},{"pageUID":"145236317-3","pageIndex":2,"pageTitle":"页面-3"}]}
     * class_state : {"state":"draft","total_time":1800,"finish_time":10}
     */

    private boolean status;
    private String teacher;
    private int teacher_seq;
    private String student;
    private int student_seq;
    /**
     * Nested beans are static classes, so they can be created without an outer RoomInfo instance.
     */
    private SlidesBean slides;
    private PagesBean pages;
    private TargetBean target;
    private String channel;
    /**
     * The nested ClassStateBean type below is not the ClassStateBean in the socket bean package
     * that IModel.classSync reports.
     */
    private ClassStateBean class_state;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public int getTeacher_seq() {
        return teacher_seq;
    }

    public void setTeacher_seq(int teacher_seq) {
        this.teacher_seq = teacher_seq;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public int getStudent_seq() {
        return student_seq;
    }

    public void setStudent_seq(int student_seq) {
        this.student_seq = student_seq;
    }

    public SlidesBean getSlides() {
        return slides;
    }

    public void setSlides(SlidesBean slides) {
        this.slides = slides;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ClassStateBean getClass_state() {
        return class_state;
    }

    public void setClass_state(ClassStateBean class_state) {
        this.class_state = class_state;
    }

    /**
     * Pairs a current-slide marker with the full slide list; the two are only linked by
     * convention, not checked here.
     */
    public static class SlidesBean {
        /**
         * current_slide : 0
         * slide_list : [{"slideUID":"145236317-0","slideIndex":0,"slideTitle":"1","slideType":null,"slideOwnerType":"student"}]
         */

        private String current_slide;
        /**
         * The getter returns this list reference itself, not a copy, so callers that change it
         * change this bean.
         */
        private List<SlideListBean> slide_list;

        public String getCurrent_slide() {
            return current_slide;
        }

        public void setCurrent_slide(String current_slide) {
            this.current_slide = current_slide;
        }

        public List<SlideListBean> getSlide_list() {
            return slide_list;
        }

        public void setSlide_list(List<SlideListBean> slide_list) {
            this.slide_list = slide_list;
        }

        public static class SlideListBean {
            /**
             * slideUID : 145236317-0
             * slideIndex : 0
             * slideTitle : 1
             * slideType : null
             * slideOwnerType : student
             */

            private String slideUID;
            private int slideIndex;
            private String slideTitle;
            /**
             * Typed Object because the sample shows slideType as null, so its actual type is not
             * fixed here.
             */
            private Object slideType;
            private String slideOwner;
            private String slideOwnerType;

            public String getSlideUID() {
                return slideUID;
            }

            public void setSlideUID(String slideUID) {
                this.slideUID = slideUID;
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

            public Object getSlideType() {
                return slideType;
            }

            public void setSlideType(Object slideType) {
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
        }
    }

    /**
     * Pairs a current-page marker with the ordered page list.
     */
    public static class PagesBean {
        /**
         * current_page : 1
         * page_list : [{"pageUID":"145236317-1","pageIndex":0,"pageTitle":"页面-1"},{"pageUID":"145236317-2","pageIndex":1,"pageTitle":"页面-2"},{"pageUID":"145236317-3","pageIndex":2,"pageTitle":"页面-3"}]
         */

        private String current_page;
        private List<PageListBean> page_list;

        public String getCurrent_page() {
            return current_page;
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

        public static class PageListBean {
            /**
             * pageUID : 145236317-1
             * pageIndex : 0
             * pageTitle : 页面-1
             */

            private String pageUID;
            /**
             * Zero-based in the sample (0, 1, 2), separate from the numeric suffix of pageUID.
             */
            private int pageIndex;
            private String pageTitle;

            public String getPageUID() {
                return pageUID;
            }

            public void setPageUID(String pageUID) {
                this.pageUID = pageUID;
            }

            public int getPageIndex() {
                return pageIndex;
            }

            public void setPageIndex(int pageIndex) {
                this.pageIndex = pageIndex;
            }

            public String getPageTitle() {
                return pageTitle;
            }

            public void setPageTitle(String pageTitle) {
                this.pageTitle = pageTitle;
            }
        }
    }

    /**
     * Holds only a room string; no other target data is kept.
     */
    public static class TargetBean {
        private String room;

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }
    }

    /**
     * Holds the class state string plus two int timings, sampled as "draft", 1800 and 10; no
     * relation between the timings is enforced here.
     */
    public static class ClassStateBean {
        /**
         * state : draft
         * total_time : 1800
         * finish_time : 10
         */

        private String state;
        private int total_time;
        private int finish_time;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getTotal_time() {
            return total_time;
        }

        public void setTotal_time(int total_time) {
            this.total_time = total_time;
        }

        public int getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(int finish_time) {
            this.finish_time = finish_time;
        }
    }
}
