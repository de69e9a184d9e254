/*
 * Holds three strings: a slide UID, a page UID and a voice channel. Each has a plain getter and
 * setter with no validation, so any field left unset reads as null.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

public class JoinRoomSimpleBean {

    private String slideUID;
    private String pageUID;
    private String voiceChannel;

    public String getSlideUID() {
        return slideUID;
    }

    public void setSlideUID(String slideUID) {
        this.slideUID = slideUID;
    }

    public String getPageUID() {
        return pageUID;
    }

    public void setPageUID(String pageUID) {
        this.pageUID = pageUID;
    }

    public String getVoiceChannel() {
        return voiceChannel;
    }

    public void setVoiceChannel(String voiceChannel) {
        this.voiceChannel = voiceChannel;
    }
}
