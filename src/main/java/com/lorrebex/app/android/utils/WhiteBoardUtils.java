/*
 * Uploads local files to object storage through one lazily built OSS client shared by both upload
 * methods, and turns a count of seconds into zero-padded hour, minute and second strings. Each
 * upload builds an object key from the file's MD5 and the caller's phone, stores that key in a
 * static field, and starts an asynchronous put. The listener then gets the key or a fixed failure
 * message. Logs go to the logs bucket with a .zip suffix, and screen captures go to the
 * screen-capture bucket under a timestamped path.
 */
package com.lorrebex.app.android.utils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.model.bean.whiteboard.Time;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.TimeUtils;

import java.io.File;

public class WhiteBoardUtils {

    /**
     * Created by whichever upload method runs first and reused by every later upload; both methods
     * configure it the same way.
     */
    private static OSS mOSS;
    private static final String testBucketScreenCap = "lorrebex-files";
    /**
     * Key of the latest screen-capture upload, written by createUploadPicName and read back in the
     * success callback.
     */
    private static String mScreenCapObjectKey;

    private static final String endpoint = "https://oss-cn-shanghai.aliyuncs.com";
    private static final String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret ="YOUR_ACCESS_KEY_SECRET";


    /**
     * On success the listener receives the stored object key; on failure it receives a fixed
     * message, and the OSS exceptions are not passed on.
     */
    public static void uploadLogsToAliyun(final String phone, String file, final OnUploadToAliyunListener listener) {
        if (mOSS == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            OSSLog.enableLog();
            mOSS = new OSSClient(BaseApplication.getContext(), endpoint, credentialProvider, conf);
        }
        // The key comes from the file content's MD5, so the same file uploaded twice for one phone
        // maps to the same object.
        mLogsObjectKey = WhiteBoardUtils.createUploadLogsName(phone, file);
        PutObjectRequest put = new PutObjectRequest(testBucketLogs, mLogsObjectKey, file);
        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Utils.myLog("阿里云上传成功");
                listener.onSuccess(mLogsObjectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                listener.onFailed("阿里云上传异常");
            }
        });
    }

    /**
     * Builds android/<phone>/student_<md5>.zip and also stores it in mLogsObjectKey; any
     * extension, or none, becomes .zip. Example: phone 123 and log.txt with MD5 abc give
     * android/123/student_abc.zip.
     */
    private static String createUploadLogsName(String phone, String file) {
        String md5 = Utils.getFileMD5(file);

        String fileName = "android";
        int index = file.lastIndexOf(".");
        String fileType = "";
        if (index == -1) {
            fileType = ".zip";
        } else {
            fileType = file.substring(index);
            if(!fileType.equals(".zip")) {
                fileType = ".zip";
            }
        }
        mLogsObjectKey = fileName + File.separator + phone + File.separator + "student_" + md5 + fileType;
        Utils.myLog(mLogsObjectKey);
        return mLogsObjectKey;
    }
    private static final String testBucketLogs = "lorrebex-logs";
    private static String mLogsObjectKey;

    /**
     * Shared by both upload methods; onSuccess gets the object key that was uploaded, onFailed a
     * fixed message.
     */
    public interface OnUploadToAliyunListener {
        abstract void onSuccess(String objectKey);

        abstract void onFailed(String reason);
    }


    /**
     * Negative input yields null; otherwise each part below 10 gets a leading zero. Example: 3725
     * gives 1 hour with 125 left over, then 2 minutes and 5 seconds, so "01", "02", "05". Hours
     * are not capped, so 360000 gives "100".
     */
    public static Time formateTime(int timeLong) {
        if (timeLong < 0) {
            return null;
        }
        long longTime = timeLong;
        long hours = longTime / 3600;
        longTime = longTime % 3600;
        long minute = longTime / 60;
        longTime = longTime % 60;
        long second = longTime;
        String strH = (hours < 10) ? "0" + hours : "" + hours;
        String strM = (minute < 10) ? "0" + minute : "" + minute;
        String strS = (second < 10) ? "0" + second : "" + second;
        return new Time(strH, strM, strS);
    }


    /**
     * 上传截屏图片文件
     */
    public static void uploadScreenCaptureFile(String file, final String userPhone, final OnUploadToAliyunListener listener) {
        // Same lazy client setup as the log upload, so either method can be called first.
        if (mOSS == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            OSSLog.enableLog();
            mOSS = new OSSClient(BaseApplication.getContext(), endpoint, credentialProvider, conf);
        }
        // Unlike the log key, this one includes the current time, so repeated uploads of the same
        // image get different keys.
        mScreenCapObjectKey = createUploadPicName(file, userPhone);
        PutObjectRequest put = new PutObjectRequest(testBucketScreenCap, mScreenCapObjectKey, file);
        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Utils.myLog("阿里云上传成功");
                listener.onSuccess(mScreenCapObjectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                listener.onFailed("阿里云上传异常");
            }
        });
    }

    /**
     * Builds android-screencapture/<formatted now>/<phone>/<millis>_<md5><ext>. A path with no dot
     * gets .png, and any other extension becomes .jpg. Example: shot.png has ".png", which is not
     * ".jpg", so its key ends in .jpg.
     */
    private static String createUploadPicName(String file, String userPhone) {
        String md5 = Utils.getFileMD5(file);

        String fileName = "android-screencapture";
        int index = file.lastIndexOf(".");
        String fileType = "";
        if (index == -1) {
            fileType = ".png";
        } else {
            fileType = file.substring(index);
            if(!fileType.equals(".jpg")) {
                fileType = ".jpg";
            }
        }
        mScreenCapObjectKey = fileName + File.separator + TimeUtils.getNowYMDHMSFormateStr() + File.separator + userPhone + File.separator + System.currentTimeMillis()+ "_" + md5 + fileType;
        LibUtils.myLog( "screenCapObjectKey screen capture: " + mScreenCapObjectKey);
        Utils.myLog(mScreenCapObjectKey);
        return mScreenCapObjectKey;
    }


}
