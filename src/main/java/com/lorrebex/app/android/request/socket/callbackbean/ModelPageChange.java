/*
 * Collects the state for switching to a page: the page UID, background-image info as a BgImgInfo,
 * and two HistoryBean lists held in teacherHistory and studengHistory. Further values are filled
 * in through setters after construction. These are a new-courseware flag, canvas width and height,
 * and three Object-typed slots.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

import com.lorrebex.app.android.request.socket.bean.HistoryBean;

import java.util.List;

public class ModelPageChange {
    public BgImgInfo mBgImgInfo;
    public String pageUID;
    private boolean newCourseWare;
    /**
     * Neither constructor sets canvasWidth or canvasHeight, so both read 0 until their setters are
     * called.
     */
    private int canvasWidth;
    private int canvasHeight;
    public List<HistoryBean> teacherHistory;
    public List<HistoryBean> studengHistory;
    /**
     * These three are typed as Object, so the code reading them must cast to whatever type the
     * writer stored. Nothing here checks that type.
     */
    private Object h5PagesBean;
    private Object lastVideoProgressString;
    private Object playVideoString;

    public boolean isNewCourseWare() {
        return newCourseWare;
    }

    public void setNewCourseWare(boolean newCourseWare) {
        this.newCourseWare = newCourseWare;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    /**
     * This form leaves newCourseWare false. The five-argument constructor below is otherwise the
     * same and takes that flag as its first argument.
     */
    public ModelPageChange(BgImgInfo bgImgInfo, String pageUID, List<HistoryBean> teacherHistory,
                           List<HistoryBean> studengHistory) {
        this.mBgImgInfo = bgImgInfo;
        this.pageUID = pageUID;
        // Both history lists are kept as the same objects the caller passed in, so the caller and
        // this object share them.
        this.teacherHistory = teacherHistory;
        this.studengHistory = studengHistory;
    }

    public ModelPageChange(boolean newCourseWare, BgImgInfo bgImgInfo, String pageUID, List<HistoryBean> teacherHistory,
                           List<HistoryBean> studengHistory) {
        this.newCourseWare = newCourseWare;
        this.mBgImgInfo = bgImgInfo;
        this.pageUID = pageUID;
        this.teacherHistory = teacherHistory;
        this.studengHistory = studengHistory;
    }

    public BgImgInfo getBgImgInfo() {
        return mBgImgInfo;
    }

    public void setBgImgInfo(BgImgInfo bgImgInfo) {
        this.mBgImgInfo = bgImgInfo;
    }

    public String getPageUID() {
        return pageUID;
    }

    public List<HistoryBean> getTeacherHistory() {
        return teacherHistory;
    }

    public void setTeacherHistory(List<HistoryBean> teacherHistory) {
        this.teacherHistory = teacherHistory;
    }

    public List<HistoryBean> getStudengHistory() {
        return studengHistory;
    }

    public void setStudengHistory(List<HistoryBean> studengHistory) {
        this.studengHistory = studengHistory;
    }

    public void setPageUID(String pageUID) {
        this.pageUID = pageUID;
    }

    public Object getH5PagesBean() {
        return h5PagesBean;
    }

    public void setH5PagesBean(Object h5PagesBean) {
        this.h5PagesBean = h5PagesBean;
    }

    public Object getLastVideoProgressString() {
        return lastVideoProgressString;
    }

    public void setLastVideoProgressString(Object lastVideoProgressString) {
        this.lastVideoProgressString = lastVideoProgressString;
    }

    public Object getPlayVideoString() {
        return playVideoString;
    }

    public void setPlayVideoString(Object playVideoString) {
        this.playVideoString = playVideoString;
    }
}
