/*
 * Holds the user id and channel name for the current voice session.
 */
package com.lorrebex.app.android.voice.agora;

public class EngineConfig {

	public int mUid;

	public String mChannel;

	public EngineConfig() {
	}
}
