/*
 * Retrofit streaming GET for any URL; the RANGE header lets the caller request only part of the
 * file.
 */
package com.lorrebex.app.android.utils.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String rangeParam,
                                      @Url String url);
}
