/*
 * Mutable holder for the room id and the ids of its current slide and page. Unlike the event
 * payloads it has setters, so the current slide and page can be replaced in place. All three ids
 * start null until set.
 */
package com.lorrebex.app.android.request.socket.bean;

/**
 * 房间信息: the room and the slide and page shown in it now.
 */
public class RoomInfo {

    private String roomId;
    private String currentSlide;
    private String currentPage;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCurrentSlide() {
        return currentSlide;
    }

    public void setCurrentSlide(String currentSlide) {
        this.currentSlide = currentSlide;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
