/*
 * Reports network state in one of two forms: a channel name with down and up values, or a list of
 * NetworkInfo entries. Each constructor fills only its own form, so the other form's fields stay
 * null or 0, and type tells a reader which form to use.
 */
package com.lorrebex.app.android.event.whiteboard;

import com.lorrebex.app.android.model.bean.whiteboard.NetworkInfo;

import java.util.List;

public class NetworkStateEvent {
    public static final int REPORT_AGORA_NET_STATE = 1;
    private int type;
    private String channel;
    /**
     * Both ints are stored exactly as passed, with no unit or range check.
     */
    private int down, up;
    /**
     * Has a getter but no setter, so it is fixed at construction. It is null when the
     * four-argument constructor is used.
     */
    private List<NetworkInfo> infoList;

    public NetworkStateEvent(int type, String channel, int down, int up) {
        this.type = type;
        this.channel = channel;
        this.down = down;
        this.up = up;
    }

    public NetworkStateEvent(int type, List<NetworkInfo> infoList) {
        this.type = type;
        // Stores the caller's list reference itself, so any later change the caller makes to that
        // list shows up through getInfoList.
        this.infoList = infoList;
    }

    public List<NetworkInfo> getInfoList() {
        return infoList;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
