/*
 * Carries the server's update answer through getters only; nothing in the class assigns the
 * fields, so they hold whatever the JSON mapping writes into them.
 */
package com.lorrebex.app.android.model.bean.main;

/**
 * The newest version of the app the server offers: its name, what changed, where to download it,
 * and whether the update is forced (enforce 1).
 */
public class UpdateBean {

    private String verson_name;
    private String content;
    private String download_url;
    /**
     * Stays 0 when the answer has no such key, which is not the forced value 1.
     */
    private int enforce;

    public String getVerson_name() {
        return verson_name;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getEnforce() {
        return enforce;
    }
}
