/*
 * Mutable channel and uid state that WorkerThread and MyEngineEventHandler share.
 */
package com.lorrebex.app.android.agora;

public class EngineConfig {
    public String mChannel;
    public int mUid;
}
