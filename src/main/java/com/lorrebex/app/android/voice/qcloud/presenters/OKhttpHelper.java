/*
 * Wraps one OkHttpClient with 10 s connect and 20 s read timeouts behind a lazily created
 * singleton. get runs a blocking request and returns the body as text.
 */
package com.lorrebex.app.android.voice.qcloud.presenters;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client for plain requests outside the app's API (e.g. the map service's
 * reverse geocoding). Calls block, so run them off the main thread.
 */
public class OKhttpHelper {

    private final OkHttpClient mClient;

    private OKhttpHelper() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static OKhttpHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised, and the client built, only on the first getInstance call.
     * The JVM runs class initialisation once, so concurrent first calls share one instance.
     */
    private static class SingletonHolder {
        private static final OKhttpHelper INSTANCE = new OKhttpHelper();
    }

    /**
     * GETs the url and returns the body as text; a status other than 2xx throws IOException.
     */
    public String get(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = mClient.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response.code());
            }
            // The body is read into a String before the finally closes the response. A 404, for
            // example, throws "Unexpected code 404" without reading the body.
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
