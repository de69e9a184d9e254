/*
 * Holds one slide deck's description as a tree of plain data objects. A SlidesBean carries
 * deck-level identifiers, an index and a title, plus a list of PagesBean. Each page carries its
 * own title, index and UID, one BgImgBean for its background, and two PickleBean values, one
 * reached through the teacher accessors and one through the student accessors. No method here
 * validates or links these values. The only logic is in BgImgBean.getSrc, which never returns null
 * and passes the stored address through Utils.getHttpsUrl before handing it out.
 */
package com.lorrebex.app.android.request.socket.bean;

import com.lorrebex.app.android.utils.Utils;

import java.util.List;

public class SlidesBean {

    private String docUrl;
    private String slideType;
    private String slideOwner;
    private String slideUID;
    private String slideOwnerType;
    private int slideIndex;
    private String slideTitle;
    /**
     * The getter returns this same list object and the setter keeps the caller's list, so changes
     * made through either side are seen by the other. The field stays null until setPages is
     * called.
     */
    private List<PagesBean> pages;

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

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

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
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

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    /**
     * Both constructors leave bgImg, teacher and student null, and the three-argument form fills
     * only the title, index and UID. Code reading a page must therefore allow for a missing
     * background or missing teacher and student values until their setters run.
     */
    public static class PagesBean {

        private String pageTitle;
        private int pageIndex;
        private String pageUID;
        private BgImgBean bgImg;
        private PickleBean teacher;
        private PickleBean student;

        public PagesBean() {
        }

        public PagesBean(String pageTitle, int pageIndex, String pageUID) {
            this.pageTitle = pageTitle;
            this.pageIndex = pageIndex;
            this.pageUID = pageUID;
        }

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

        public PickleBean getTeacher() {
            return teacher;
        }

        public void setTeacher(PickleBean teacher) {
            this.teacher = teacher;
        }

        public PickleBean getStudent() {
            return student;
        }

        public void setStudent(PickleBean student) {
            this.student = student;
        }

        public String getPageUID() {
            return pageUID;
        }

        public void setPageUID(String pageUID) {
            this.pageUID = pageUID;
        }

        public BgImgBean getBgImg() {
            return bgImg;
        }

        public void setBgImg(BgImgBean bgImg) {
            this.bgImg = bgImg;
        }

        /**
         * There is no no-argument constructor, so every instance gets its source, size, rotation
         * and offset at creation. Only type varies between the two constructors: the six-argument
         * form fixes it to 0, and the seven-argument form takes it from the caller.
         */
        public static class BgImgBean {
            private String src;
            private int width;
            private int height;
            private int rotate;
            private int x;
            private int y;
            private int type; //0老接口没有type，兼容老接口，保持原来不变

            public BgImgBean(String src, int width, int height, int rotate, int x, int y) {
                this.src = src;
                this.width = width;
                this.height = height;
                this.rotate = rotate;
                this.x = x;
                this.y = y;
                type = 0;
            }

            public BgImgBean(String src, int width, int height, int rotate, int x, int y, int type) {
                this.src = src;
                this.width = width;
                this.height = height;
                this.rotate = rotate;
                this.x = x;
                this.y = y;
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getX() {
                return x;
            }

            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }

            public String getSrc() {
                // A null src yields an empty string rather than null, so callers can use the
                // result without a null check. Any other value comes back as whatever
                // Utils.getHttpsUrl returns for the stored text, not as the raw field.
                return src == null ? "" : Utils.getHttpsUrl(src);
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getRotate() {
                return rotate;
            }

            public void setRotate(int rotate) {
                this.rotate = rotate;
            }

            @Override
            public String toString() {
                // Prints the raw src field rather than getSrc, so a null source shows as null and
                // the text is not passed through Utils.getHttpsUrl. The type field is left out of
                // the output.
                return "BgImgBean{" +
                        "src='" + src + '\'' +
                        ", width=" + width +
                        ", height=" + height +
                        ", rotate=" + rotate +
                        ", x=" + x +
                        ", y=" + y +
                        '}';
            }
        }
    }
}
