/*
 * Message keyed by an event name, with its payload held as a plain Object that receivers cast
 * according to that name; the H5 page and slide list fields stay null unless a sender sets them.
 */
package com.lorrebex.app.android.event.course;

import com.lorrebex.app.android.model.bean.webview.H5PagesBean;
import com.lorrebex.app.android.model.bean.webview.H5SlidesBean;

import java.util.List;

/**
 * 回放绘制 消息更新: a whiteboard event (socket event name) replayed in a lesson playback and its data
 * (MouseAction, ModelPageChange, BgImgInfo, RotateOrScale, PageNew or MMoveBean by event); for "slideinfoall"
 * of the new courseware also the current H5 page and the slides.
 */
public class ReviewDrawEvent {

    private String eventType;
    /**
     * Typed as Object because the payload class depends on eventType; a cast to the wrong bean
     * class throws ClassCastException.
     */
    private Object data;
    private H5PagesBean h5PagesString;
    private List<H5SlidesBean> value;

    public ReviewDrawEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public H5PagesBean getH5PagesString() {
        return h5PagesString;
    }

    public void setH5PagesString(H5PagesBean h5PagesString) {
        this.h5PagesString = h5PagesString;
    }

    public List<H5SlidesBean> getValue() {
        return value;
    }

    public void setValue(List<H5SlidesBean> value) {
        this.value = value;
    }
}
