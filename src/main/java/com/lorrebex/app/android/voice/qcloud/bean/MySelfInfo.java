/*
 * Keeps one eagerly created instance for the whole process. It holds the voice login's user id and
 * signature, a parent flag, and a per-room record of the last error code. Only the error-code
 * methods are synchronized; the plain fields have ordinary getters and setters.
 */
package com.lorrebex.app.android.voice.qcloud.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user of the Tencent voice service, kept for the app's lifetime: the voice user id
 * and its signature (reused for later logins), whether the user only listens (parent), and the
 * last error code met in each room.
 */
public class MySelfInfo {

    private static MySelfInfo ourInstance = new MySelfInfo();

    private String id;
    private String userSig;
    private boolean isParent;
    /**
     * Keyed by room id, and a new code for the same room replaces the old one. HashMap is not
     * thread-safe, so every access goes through the synchronized methods.
     */
    private final Map<Integer, Integer> lastErrorCodes = new HashMap<>();

    public static MySelfInfo getInstance() {
        return ourInstance;
    }

    private MySelfInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setIsParent(boolean isParent) {
        this.isParent = isParent;
    }

    /**
     * 0 when no error was recorded for the room.
     */
    public synchronized int getLastErrorCode(int roomId) {
        Integer code = lastErrorCodes.get(roomId);
        return code == null ? 0 : code;
    }

    public synchronized void setLastErrorCode(int roomId, int errorCode) {
        lastErrorCodes.put(roomId, errorCode);
    }
}
