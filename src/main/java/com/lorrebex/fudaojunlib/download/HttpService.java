package com.lorrebex.fudaojunlib.download;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * http
 */
public interface HttpService {

    /**
     * 下载大文件
     * @param url       下载链接
     * @return Observable
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);

}
