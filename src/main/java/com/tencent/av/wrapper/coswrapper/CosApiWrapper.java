/*
 * Wraps a COS client to upload local files, download remote files over plain HTTP and upload SDK
 * log files. Files go to the data bucket and logs to the log bucket. A request sign for each
 * bucket is fetched lazily through CosSignFetcher and cached in mSign or mLogSign, so only the
 * first call waits for a fetch. Transfers run on client or worker threads, and their results are
 * reposted to the main looper before they reach the caller's delegate. Build instances through
 * createInstance, because init is what creates the client that uploads use.
 */
package com.tencent.av.wrapper.coswrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;

public class CosApiWrapper {
    public final static String mAppid = "YOUR_COS_APP_ID";
    private final static String sTag = "CosApiWrapper";

    /**
     * These codes are passed to the delegates' onFailed. Success is 0 in both directions, and no
     * upload code shares a value with a download code.
     */
    public final static int VOICE_UPLOAD_SUCCESS = 0;
    public final static int VOICE_UPLOAD_FILE_ACCESSERROR = 8193;
    public final static int VOICE_UPLOAD_SIGN_CHECK_FAIL = 8194;
    public final static int VOICE_UPLOAD_NETWORK_FAIL = 8195;

    public final static int VOICE_DOWNLOAD_SUCCESS = 0;
    public final static int VOICE_DOWNLOAD_SIGN_CHECK_FAIL = 768;
    public final static int VOICE_DOWNLOAD_FILE_ACCESSERROR = 12289;
    public final static int VOICE_DOWNLOAD_NETWORK_FAIL = 12291;
    public final static int VOICE_DOWNLOAD_REMOTEFILE_ACCESSERROR = 12292;

    /**
     * Transfer results arrive on the main thread. The file-check failure is reported on the
     * caller's thread, and a sign failure on whatever thread runs onInit.
     */
    public interface ICosApiUploadDelegate {
        public void onSucc(String videoUrl);

        public void onFailed(int ret);

        public void onProgress(long progress, long max);
    }

    /**
     * onProgress takes (total, progress), the reverse of the upload delegate's (progress, max).
     */
    public interface ICosApiDownloadDelegate {
        public void onSucc(String strPath);

        public void onFailed(int errCode);

        public void onProgress(long total, long progress);
    }

    Context mContext;
    COSClientConfig mCosConfig = new COSClientConfig();
    COSClient mCos = null;

    final String mBucket = "opensdkgz";
    /**
     * Cached sign shared by uploads to mBucket and by downloads, where it is sent as the
     * Authorization header. It stays null until a fetch returns a non-empty value.
     */
    String mSign = null;

    final String mLogBucket = "logopensdkgz";
    String mLogSign = null;

    /**
     * Bound to the main looper, so every posted delegate callback runs on the UI thread whichever
     * thread posted it.
     */
    Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public String getCosSign() {
        return mSign;
    }

    /**
     * Returns true only when the path is non-empty, exists and can be opened, and available()
     * reports a byte count inside [min, max], bounds included. For example, with uploadFile's
     * bounds 1 to 100000000 an empty file fails. Any exception also gives false.
     */
    private boolean checkFile(String filePath, int min, int max) {
        if ((filePath == null) || (filePath.equals(""))) {
            Log.e(sTag, "checkFile| filePath == null.");
            return false;

        } else {
            try {
                File dataFile = new File(filePath);
                if (dataFile.exists() == false) {
                    Log.e(sTag, "checkFile| filePath is not exist. path=" + filePath);
                    return false;
                }

                FileInputStream fileStream = new FileInputStream(dataFile);
                long totalSize = fileStream.available();
                Log.i(sTag, "checkFile| filesize =" + totalSize);

                if (totalSize < min || totalSize > max) {
                    return false;

                } else {
                    return true;
                }

            } catch (Exception e) {
                Log.e(sTag, "checkFile| read file failed. path=" + filePath);
                return false;
            }
        }
    }

    /**
     * Writes the appid, bucket and version arguments to the log and does nothing more.
     */
    public void applyMessageKey(String appid, String strBucket, String strSdkVersion, String authSign) {
        String strLoginfo = String.format("applyMessageKey| appid=%s, bucket=%s, region=%s", appid, strBucket, strSdkVersion);
        Log.i(sTag, strLoginfo);
    }

    /**
     * Only this path runs init, which creates mCos; uploadFileImpl calls putObject on it.
     */
    public static CosApiWrapper createInstance(Context con) {
        CosApiWrapper wrapper = new CosApiWrapper();
        wrapper.mContext = con;
        wrapper.init();
        return wrapper;
    }


    public void uploadFile(final String fileName, final ICosApiUploadDelegate monitor) {
        // A fresh random UUID path means two uploads of the same file land at different remote
        // paths.
        final String cosPath = "/" + UUID.randomUUID().toString();

        // An upload outside 1 to 100000000 bytes fails at once with 8193, before any sign fetch or
        // network work.
        if (!checkFile(fileName, 1, 100000000)) {
            if (null != monitor) {
                monitor.onFailed(VOICE_UPLOAD_FILE_ACCESSERROR);
            }
            return;
        }

        // The first upload fetches the sign for mBucket asynchronously and continues from the
        // callback. Later uploads reuse the cached sign.
        if (null == mSign) {
            new CosSignFetcher(new CosSignFetcher.ICosApiInitDelegate() {

                @Override

                public void onInit(boolean bSucc, String sign) {
                    // Stores only a non-empty value, so a failed fetch leaves the sign null and
                    // it is fetched again on the next call.
                    mSign = TextUtils.isEmpty(sign) ? null : sign;
                    if (TextUtils.isEmpty(mSign)) {
                        Log.e(sTag, "get sign failed");
                        if (null != monitor) {
                            monitor.onFailed(VOICE_UPLOAD_SIGN_CHECK_FAIL);
                        }
                        return;

                    } else {
                        Log.i(sTag, "get sign succeed.");
                        uploadFileImpl(fileName, cosPath, mBucket, mSign, monitor);
                    }
                }
            }).doFetch(mBucket);

        } else {
            uploadFileImpl(fileName, cosPath, mBucket, mSign, monitor);
        }
    }

    /**
     * Uses the same lazy sign fetch as uploadFile. A sign failure here is reported with the upload
     * code VOICE_UPLOAD_SIGN_CHECK_FAIL, 8194.
     */
    public void downloadFile(final String url, final String target, final ICosApiDownloadDelegate monitor) {
        if (null == mSign) {
            new CosSignFetcher(new CosSignFetcher.ICosApiInitDelegate() {

                @Override
                public void onInit(boolean bSucc, String sign) {
                    mSign = TextUtils.isEmpty(sign) ? null : sign;
                    if (TextUtils.isEmpty(mSign)) {
                        Log.e(sTag, "get sign failed");
                        if (null != monitor) {
                            monitor.onFailed(VOICE_UPLOAD_SIGN_CHECK_FAIL);
                        }
                        return;

                    } else {
                        Log.i(sTag, "get sign succeed.");
                        downloadFileImpl(url, target, monitor);
                    }
                }
            }).doFetch(mBucket);

        } else {
            downloadFileImpl(url, target, monitor);
        }
    }

    /**
     * Sets the COS_GZ endpoint, 5-second connect and socket timeouts, at most 5 connections and 2
     * retries, then builds the client with mAppid. It always returns true.
     */
    private boolean init() {
        mCosConfig.setEndPoint(COSEndPoint.COS_GZ);
        mCosConfig.setConnectionTimeout(5 * 1000);
        mCosConfig.setSocketTimeout(5 * 1000);
        mCosConfig.setMaxConnectionsCount(5);
        mCosConfig.setMaxRetryCount(2);
        mCos = new COSClient(mContext, mAppid, mCosConfig, null);
        return true;
    }

    /**
     * Builds a put request for the given bucket, path, local file and sign, and attaches a
     * listener that reposts each client callback to the main thread. monitor may be null, as
     * uploadLog passes it, so every posted Runnable checks it. A cancel is reported with the same
     * 8195 code as a failure.
     */
    private void uploadFileImpl(final String fileName, final String cosPath, final String bucket, String sign, final ICosApiUploadDelegate monitor) {

        PutObjectRequest putObjectRequest = new PutObjectRequest();
        putObjectRequest.setBucket(bucket); // bucket is the space name of your serive
        putObjectRequest.setCosPath(cosPath);// setCosPath to identify the path of the file in cos
        putObjectRequest.setSrcPath(fileName); // setSrcPath to identify the  local path of file

        putObjectRequest.setSign(sign);

        putObjectRequest.setListener(new IUploadTaskListener<COSRequest, COSResult>() {
            @Override
            public void onSuccess(final COSRequest cosRequest, final COSResult cosResult) {
                PutObjectResult result = (PutObjectResult) cosResult;
                StringBuilder stringBuilder = new StringBuilder();
                if (result != null) {
                    stringBuilder.append(" uploadFile：" + " ret=" + result.code + "; msg =" + result.msg + "\n");
                    stringBuilder.append(" access_url= " + (result.access_url == null ? "null" : result.access_url + "\n"));
                    stringBuilder.append(" resource_path= " + (result.resource_path == null ? "null" : result.resource_path + "\n"));
                    stringBuilder.append(" url= " + (result.url == null ? "null" : result.url));
                }

                // Only source_url reaches onSucc; the code, msg, access_url, resource_path and url
                // fields are just logged.
                final String url = result.source_url;
                String strInfo = stringBuilder.toString();
                Log.i(sTag, strInfo);

                mMainThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != monitor) {
                            monitor.onSucc(url);
                        }
                    }
                });
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                Log.i(sTag, String.format("on failed, the errCode is %d", cosResult.code));
                mMainThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != monitor) {
                            monitor.onFailed(VOICE_UPLOAD_NETWORK_FAIL);
                        }
                    }
                });

            }

            @Override
            public void onProgress(COSRequest cosRequest, final long progress, final long max) {
                mMainThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != monitor) {
                            monitor.onProgress(progress, max);
                        }
                    }
                });

            }

            @Override
            public void onCancel(COSRequest cosRequest, COSResult cosResult) {
                Log.i(sTag, String.format("on onCancel, the errCode is %d", cosResult.code));
                mMainThreadHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (null != monitor) {
                            monitor.onFailed(VOICE_UPLOAD_NETWORK_FAIL);
                        }
                    }
                });
            }
        });
        // Only starts the transfer; the outcome comes back through the listener set above.
        mCos.putObject(putObjectRequest);
    }


    /**
     * Each call starts a new thread that sends a GET carrying mSign as Authorization. On 200 it
     * streams the body into target and reports the target path. A 404 gives 12292, and any other
     * status or an unknown host gives 12291. Any other IOException, including a local file write
     * error, gives 12289.
     */
    private void downloadFileImpl(final String downloadUrl, final String target, final ICosApiDownloadDelegate monitor) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Authorization", mSign);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Accept", "*/*");

                    int responseCode = conn.getResponseCode();
                    Log.i(sTag, String.format("downloadFileImpl| response code = %d", responseCode));

                    if (200 == responseCode) {
                        // HttpURLConnection returns -1 when the length is unknown, so total passed
                        // to onProgress can be -1.
                        int fileSize = conn.getContentLength();
                        InputStream ins = conn.getInputStream();

                        final String strFileName = target;

                        File file = new File(strFileName);
                        // Any existing file at target is deleted and recreated, so the download
                        // fully replaces it.
                        if (file.exists() == true) {
                            file.delete();
                        }
                        file.createNewFile();

                        FileOutputStream fs = new FileOutputStream(file);

                        long progressSize = 0;
                        long lastChangeTime = 0;

                        // The buffer holds 100 KB (102400 bytes), and one progress callback is
                        // posted per read. For example, a 250 KB body gives at least three posts,
                        // because a read can return less than a full buffer.
                        byte[] buf = new byte[102400];
                        int ch = -1;
                        lastChangeTime = System.currentTimeMillis();

                        while ((ch = ins.read(buf)) != -1) {
                            fs.write(buf, 0, ch);

                            progressSize += ch;
                            // The counts are copied into final locals because the anonymous
                            // Runnable can only capture final values. Each post keeps the counts
                            // from the moment of that read.
                            final long total = fileSize;
                            final long process = progressSize;

                            mMainThreadHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (monitor != null)
                                        monitor.onProgress(total, process);
                                }
                            });
                        }
                        fs.close();
                        ins.close();


                        mMainThreadHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (monitor != null)
                                    monitor.onSucc(strFileName);
                            }
                        });
                    } else if (responseCode == 404) {
                        mMainThreadHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (monitor != null)
                                    monitor.onFailed(VOICE_DOWNLOAD_REMOTEFILE_ACCESSERROR);
                            }
                        });

                    } else {
                        mMainThreadHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (monitor != null)
                                    monitor.onFailed(VOICE_DOWNLOAD_NETWORK_FAIL);
                            }
                        });
                    }

                    conn.disconnect();

                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                    mMainThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (monitor != null)
                                monitor.onFailed(VOICE_DOWNLOAD_NETWORK_FAIL);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    mMainThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (monitor != null)
                                monitor.onFailed(VOICE_DOWNLOAD_FILE_ACCESSERROR);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * strDir is joined directly to the file name, so it must end with a separator. The remote name
     * uses seconds: for example, appid 1400, tinyId 42 and 1700000000123 ms give
     * android_1400_42_1700000000.log. Unlike uploadFile, this path has no leading slash.
     */
    public void uploadLog(String sdkAppid, final String strDir, final String strTinyId) {
        final String fileName = strDir + String.format("QAVSDK_%s.log", strTinyId);
        final String cosPath = String.format("android_%s_%s_%s.log", sdkAppid, strTinyId, System.currentTimeMillis() / 1000);
        String str = String.format("uploadLog|fileName=%s", fileName);
        Log.i(sTag, str);

        // Logs outside 1 to 204800 bytes are skipped silently, since no delegate is involved.
        if (!checkFile(fileName, 1, 200 * 1024)) {
            return;
        }

        if (null == mLogSign) {
            new CosSignFetcher(new CosSignFetcher.ICosApiInitDelegate() {

                @Override
                public void onInit(boolean bSucc, String sign) {
                    // The fetched log sign is cached here, and later calls go straight to the
                    // upload branch while it is non-null.
                    mLogSign = sign;
                    if (TextUtils.isEmpty(mLogSign)) {
                        Log.e(sTag, "get log sign failed");

                        return;

                    } else {
                        Log.i(sTag, "get log sign succeed.");
                        // A null monitor means the outcome of a log upload is only logged.
                        uploadFileImpl(fileName, cosPath, mLogBucket, mLogSign, null);
                    }
                }
            }).doFetch(mLogBucket);

        } else {
            uploadFileImpl(fileName, cosPath, mLogBucket, mLogSign, null);
        }
    }
}
