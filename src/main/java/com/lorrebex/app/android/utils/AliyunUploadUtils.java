/*
 * Builds one shared OSS client on the first upload. For each file it then makes an object key from
 * the lesson token, the current time and the file digest, and sends an asynchronous put. Progress,
 * success and failure reach the caller's listener only through Runnables posted to a Handler on
 * the main looper. The client and the Handler are static, so every upload shares them.
 */
package com.lorrebex.app.android.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorrebex.app.android.BaseApplication;

import java.io.File;

/**
 * 上传课后拼接好的学生录音到阿里云 OSS，回调都在主线程。
 * 上传成功后文件地址为 AUDIO_BASE_URL + objectKey。
 */
public class AliyunUploadUtils {

    private static final String endpoint = "http://oss-cn-shanghai.aliyuncs.com";
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    private static final String audioBucket = "lorrebex-audio";

    /**
     * 录音文件的访问地址前缀
     */
    public static final String AUDIO_BASE_URL = "http://" + audioBucket + ".oss-cn-shanghai.aliyuncs.com/";

    /**
     * Created by the first upload and reused afterwards, so the timeout, concurrency and retry
     * settings chosen then apply to every later upload.
     */
    private static OSS mOSS;
    /**
     * Bound to the main looper, so each Runnable posted to it runs on the UI thread whichever
     * thread the SDK calls back on.
     */
    private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private AliyunUploadUtils() {
    }

    /**
     * @param lessonToken 课程 token，作为文件名的一部分
     * @param filePath    本地录音文件
     */
    public static void uploadToAliyun(String lessonToken, String filePath, final OnUploadToAliyunListener listener) {
        if (mOSS == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            mOSS = new OSSClient(BaseApplication.getContext(), endpoint, credentialProvider, conf);
        }
        // Computed once and captured by the callbacks, so the key that is logged and passed to
        // onSuccess is the same one the object was stored under.
        final String objectKey = createAudioObjectKey(lessonToken, filePath);
        PutObjectRequest put = new PutObjectRequest(audioBucket, objectKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                // Each progress report is posted on its own; listener is called with no null
                // check, so it must not be null.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(currentSize, totalSize);
                    }
                });
            }
        });
        // Returns without waiting; the outcome arrives later through onSuccess or onFailure.
        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Utils.myLog("阿里云上传成功 " + objectKey);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(objectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A client exception's message is used first, then a service exception's raw
                // message, and the fixed text only when both are null.
                final String message = clientException != null ? clientException.getMessage()
                        : serviceException != null ? serviceException.getRawMessage() : "阿里云上传异常";
                Utils.myLog("阿里云上传失败 " + message);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(message);
                    }
                });
            }
        });
    }

    /**
     * "android-audio/<课程token>/<时间戳>_<文件md5>.aac"，扩展名取本地文件的，没有时用 .aac
     */
    private static String createAudioObjectKey(String lessonToken, String filePath) {
        String md5 = Utils.getFileMD5(filePath);
        // Example: with token T and path /x/rec.m4a the key is android-audio/T/<millis>_<md5>.m4a,
        // and a path with no dot at all gets .aac.
        int index = filePath.lastIndexOf(".");
        String fileType = index == -1 ? ".aac" : filePath.substring(index);
        // On Android File.separator is a slash, which matches the slash-separated object key.
        return "android-audio" + File.separator + lessonToken + File.separator
                + System.currentTimeMillis() + "_" + md5 + fileType;
    }

    /**
     * onProgress can fire many times during one upload; onSuccess receives only the object key,
     * not the full address.
     */
    public interface OnUploadToAliyunListener {
        void onSuccess(String objectKey);

        void onFailed(String message);

        void onProgress(long currentSize, long totalSize);
    }
}
