// Stand-in for the Tencent AV SDK's room: there are no quality statistics, so the tips are empty.
package com.tencent.av.sdk;

public class AVRoomMulti {

    public String getQualityTips() {
        return "";
    }
}
