/*
 * Runs each download as a Retrofit call with its own OkHttp client, whose network interceptor
 * counts the bytes of the response body as they are read. That count, plus the offset the download
 * resumed from, is written back into the DownInfo and posted to the main thread. The body itself
 * is written to disk on an io thread inside the Rx map step. Results go through the same handler,
 * which keeps them behind the progress already posted. The DownInfo's state moves from START to
 * DOWN, then to FINISH or ERROR.
 */
package com.lorrebex.fudaojunlib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Downloads files with Retrofit's streaming HttpService. A download resumes from the DownInfo's
 * read length (RANGE header) and writes the body from that offset into the save path. The
 * listener hears start (at once), then progress, the finished DownInfo, completion or errors on
 * the main thread, in that order.
 */
public class HttpDownManager {

    /**
     * Only the connect timeout is set here.
     */
    private static final int TIMEOUT_SECONDS = 15;
    /**
     * Bytes copied per read from the response to the file.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * volatile so a thread that sees it non-null outside the lock also sees it fully built.
     */
    private static volatile HttpDownManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private HttpDownManager() {
    }

    public static HttpDownManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpDownManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpDownManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts the download; a DownInfo that is already downloading is left alone.
     */
    public void startDown(final DownInfo info) {
        // A null info is ignored, and only the DOWN state blocks a second start.
        if (info == null || info.getState() == DownloadState.DOWN) return;
        final HttpProgressOnNextListener listener = info.getListener();
        // A null address is parsed as an empty one, which fails to parse, so it ends in the error
        // path below.
        HttpUrl httpUrl = HttpUrl.parse(info.getUrl() == null ? "" : info.getUrl());
        if (httpUrl == null) {
            info.setState(DownloadState.ERROR);
            if (listener != null) {
                // This error is reported at once on the calling thread, not through the
                // main-thread handler.
                listener.onError(new IllegalArgumentException("bad download url: " + info.getUrl()));
            }
            return;
        }
        // Taken once, so the Range header, the file offset and the progress sums all use the same
        // starting point while readLength grows.
        final long startLength = info.getReadLength();

        // Each download gets its own client, because the interceptor holds this info and its
        // offset.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(new ProgressInterceptor(new DownloadProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // contentLength is what this request returns, the rest after startLength.
                        final long read = startLength + bytesRead;
                        // Example: resuming at 1000 with 500 bytes read of a 4000-byte reply gives
                        // read 1500 and count 5000; an unknown length (-1) falls back to the
                        // stored total.
                        final long count = contentLength < 0 ? info.getCountLength() : startLength + contentLength;
                        info.setReadLength(read);
                        // The total is stored only once; a later resume with a different count
                        // does not change it.
                        if (info.getCountLength() == 0 && count > 0) {
                            info.setCountLength(count);
                        }
                        if (listener != null) {
                            // update runs on the thread reading the body, so the listener call is
                            // moved to the main thread.
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.updateProgress(read, count);
                                }
                            });
                        }
                    }
                }))
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(httpUrl.newBuilder().encodedPath("/").query(null).fragment(null).build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        HttpService service = retrofit.create(HttpService.class);

        // START marks the request as made, and onStart moves it to DOWN.
        info.setState(DownloadState.START);
        // A Range header such as "bytes=1000-" asks for everything from byte 1000 on; a fresh
        // download sends "bytes=0-".
        service.download("bytes=" + startLength + "-", info.getUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<ResponseBody, DownInfo>() {
                    @Override
                    public DownInfo call(ResponseBody body) {
                        try {
                            writeFile(body, new File(info.getSavePath()), startLength);
                        } catch (IOException e) {
                            // Wrapping the IOException lets it reach onError like any other
                            // failure.
                            throw new RuntimeException(e);
                        }
                        return info;
                    }
                })
                .subscribe(new Subscriber<DownInfo>() {
                    @Override
                    public void onStart() {
                        info.setState(DownloadState.DOWN);
                        if (listener != null) listener.onStart();
                    }

                    // The results go through the same main-thread handler as the progress, so the
                    // listener hears them after the last progress.
                    @Override
                    public void onNext(final DownInfo downInfo) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onNext(downInfo);
                            }
                        });
                    }

                    @Override
                    public void onCompleted() {
                        // Posted after onNext's runnable, so onComplete follows onNext on the main
                        // thread, and the state becomes FINISH there.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                info.setState(DownloadState.FINISH);
                                if (listener != null) listener.onComplete();
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable e) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The state and the listener both change on the main thread, after
                                // any progress already queued.
                                info.setState(DownloadState.ERROR);
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                });
    }

    /**
     * Writes the body into the file from offset on; a fresh download (offset 0) empties the file
     * first.
     */
    private static void writeFile(ResponseBody body, File file, long offset) throws IOException {
        File parent = file.getParentFile();
        // Missing folders are made first, since RandomAccessFile does not create them.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        InputStream in = body.byteStream();
        try {
            if (offset == 0) {
                // Truncating drops the bytes of an earlier, longer file, so a fresh download
                // leaves no stale tail.
                raf.setLength(0);
            }
            // A resume writes from its offset on, over or after the bytes already there.
            raf.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // -1 marks the end of the body; each turn copies at most BUFFER_SIZE bytes.
            while ((len = in.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
            }
        } finally {
            // The stream, the file and the body are closed whether the copy ends normally or
            // throws.
            in.close();
            raf.close();
            body.close();
        }
    }

    /**
     * Wraps every response body so that reading it reports progress.
     */
    private static class ProgressInterceptor implements Interceptor {
        private final DownloadProgressListener mListener;

        ProgressInterceptor(DownloadProgressListener listener) {
            mListener = listener;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The body is replaced, so the later read of it in writeFile goes through the counting
            // source.
            Response response = chain.proceed(chain.request());
            return response.newBuilder()
                    .body(new ProgressResponseBody(response.body(), mListener))
                    .build();
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final DownloadProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The counting source is made once, so repeated source() calls share one stream and
            // one count.
            if (mSource == null) {
                mSource = Okio.buffer(countingSource(mBody.source()));
            }
            return mSource;
        }

        private Source countingSource(Source source) {
            return new ForwardingSource(source) {
                // Sum of bytes read so far from this body.
                long totalRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The end of the stream (-1) adds nothing and is reported with done set to
                    // true. Example: reads of 8192 and 3000 bytes and then -1 report 8192, 11192,
                    // and 11192 with done.
                    totalRead += read != -1 ? read : 0;
                    // contentLength is -1 when the reply gives no length, and update then falls
                    // back to the stored total.
                    mListener.update(totalRead, mBody.contentLength(), read == -1);
                    return read;
                }
            };
        }
    }
}
