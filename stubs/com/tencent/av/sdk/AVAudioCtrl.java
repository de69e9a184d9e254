// Stand-in for the Tencent AV SDK's audio control: nothing is captured, so the dynamic volume is 0.
package com.tencent.av.sdk;

public class AVAudioCtrl {

    public int getDynamicVolume() {
        return 0;
    }
}
