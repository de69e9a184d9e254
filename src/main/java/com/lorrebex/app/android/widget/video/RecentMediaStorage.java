/*
 * Keeps a most-recent-first list of played addresses in one preferences entry. saveUrl reads the
 * list, moves the address to the front and trims the list, and getUrls splits the stored string
 * back into a list.
 */
package com.lorrebex.app.android.widget.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 最近播放过的视频地址，最新的在前，最多记 {@link #MAX_COUNT} 条
 */
public class RecentMediaStorage {

    static final int MAX_COUNT = 20;
    private static final String PREF_NAME = "recent_media";
    private static final String KEY_URLS = "urls";
    /**
     * Addresses are kept as one string, one per line.
     */
    private static final String SEPARATOR = "\n";

    /**
     * The application context, so this object holds no activity.
     */
    private Context mAppContext;

    public RecentMediaStorage(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Saves the address off the calling thread; an address seen before moves to the front.
     */
    public void saveUrlAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveUrl(url);
            }
        }, "RecentMediaStorage").start();
    }

    /**
     * synchronized so two saves from saveUrlAsync threads cannot both read the old list and lose
     * an address. Example: saving b into [a, b, c] gives [b, a, c], and a 21st address pushes out
     * the oldest.
     */
    synchronized void saveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<String> urls = getUrls();
        urls.remove(url);
        urls.add(0, url);
        while (urls.size() > MAX_COUNT) {
            urls.remove(urls.size() - 1);
        }
        // commit writes before returning, which blocks only the saving thread when called through
        // saveUrlAsync.
        getPreferences().edit().putString(KEY_URLS, TextUtils.join(SEPARATOR, urls)).commit();
    }

    /**
     * The saved addresses, newest first.
     */
    public List<String> getUrls() {
        String saved = getPreferences().getString(KEY_URLS, "");
        // A fresh ArrayList is returned each time, so saveUrl can change it without touching the
        // stored value.
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            urls.addAll(Arrays.asList(saved.split(SEPARATOR)));
        }
        return urls;
    }

    private SharedPreferences getPreferences() {
        return mAppContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
