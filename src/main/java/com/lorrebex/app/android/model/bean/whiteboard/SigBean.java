/*
 * Carries the two credential texts read back from the server.
 */
package com.lorrebex.app.android.model.bean.whiteboard;

/**
 * The credentials for joining a voice room: the user id in the voice service and its signature.
 */
public class SigBean {

    private String uid;
    private String sig;

    public String getUid() {
        return uid;
    }

    public String getSig() {
        return sig;
    }
}
