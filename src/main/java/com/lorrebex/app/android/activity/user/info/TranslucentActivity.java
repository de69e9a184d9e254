/*
 * Lets the user replace their avatar without a visible screen of its own. On creation it opens a
 * choice dialog, checks camera or storage permission, and launches the camera or a gallery picker.
 * onActivityResult turns the result into a file path. uploadToAliyun shrinks that image to a small
 * JPEG and uploads it to an Alibaba Cloud OSS bucket under an MD5-based key, and saveHeadImage
 * then sends that key to the server. The flags notUpload and mGetPic are shared by the dialog's
 * dismiss listener and onResume to decide when the activity closes itself, and every close uses
 * the empty animation.
 */
package com.lorrebex.app.android.activity.user.info;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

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
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseActivity;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.event.user.UserCenterEvent;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.utils.SentryUtil;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ConnetingDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class TranslucentActivity extends BaseActivity {

    /**
     * Set as soon as any camera or gallery result comes back with RESULT_OK. onResume reads it, so
     * returning from a cancelled picker closes the activity, while returning with a photo keeps it
     * open for the upload.
     */
    boolean mGetPic = false;
    /**
     * Progress dialog shown during upload and save, created lazily. When it is created on the
     * gallery path, dismissing it also finishes the activity.
     */
    private ConnetingDialog mConnetingDialog;
    private AlertDialog mAlertDialog;
    /**
     * Rotation read from the picked file and passed to Utils.reduce. It is only assigned on the
     * gallery path, so camera photos use whatever value it already holds (0 by default).
     */
    private int mPhotoDegree;

    //Add user avatar
    private static final String accessKeyId         = "YOUR_ACCESS_KEY_ID";
    private static final String accessKeySecret     = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Endpoint and bucket used only by uploadToAliyun when it builds the client and the
     * PutObjectRequest.
     */
    private static final String endpoint            = "http://oss-cn-shanghai.aliyuncs.com";
    private static final String testBucket          = "lorrebex-img-1";

    /**
     * Built once on first upload and reused afterwards.
     */
    private OSS mOSS;
    /**
     * Written by createUploadPicName and read by saveHeadImage after the upload succeeds, so it
     * must not change between those two steps.
     */
    private String mObjectKey;
    /**
     * Stays true until the user picks camera or gallery. While it is true, dismissing the choice
     * dialog finishes the activity and onResume never does.
     */
    boolean notUpload = true;

    /**
     * Request codes handed to checkMyPermission so the two permission requests can be told apart.
     */
    private final int REQUEST_PICK_PHOTO_PERMISSIONS = 1;
    private final int REQUEST_TAKE_PHOTO_PERMISSIONS = 2;

    /**
     * Left empty: the only UI here is the dialogs built in showChangeHeadImgDialog and
     * onActivityResult.
     */
    @Override
    public void initView() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);
        initRequest();
        // The source dialog opens immediately, and everything else follows from the user's choice.
        showChangeHeadImgDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result. mGetPic is set before the null checks, so a result without data or
        // without a resolvable path leaves the activity open with nothing shown.
        if (requestCode == Constants.PICK_PHOTO_REQUEST && resultCode == RESULT_OK) {//pickPhoto
            mGetPic = true;
            if (data == null) {
                return;
            }

            Uri uri = data.getData();
            String path = Utils.getPathFromUri(this, uri);
            if (path != null) {
                // The rotation must be read before uploadToAliyun, which uses mPhotoDegree when it
                // reduces the bitmap.
                mPhotoDegree = Utils.getPhotoDegree(path);
                if (mConnetingDialog == null) {
                    mConnetingDialog = new ConnetingDialog.Builder(this).create();
                    // Because dismissal finishes the activity, every later cancel of this dialog
                    // (success, upload failure, empty image) also closes the screen.
                    mConnetingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
                mConnetingDialog.show();
                uploadToAliyun(path);
            }
        }

        if (requestCode == Constants.TAKE_PHOTO_REQUEST && resultCode == RESULT_OK) {//takePhoto

            mGetPic = true;

            // Without an output URI the camera returns only a thumbnail bitmap in the "data"
            // extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            String path = null;

            Date date    = new Date();
            SimpleDateFormat dateFormat    = new SimpleDateFormat("yyyy-MM-dd_hh_mm_ss");
            String timestamp               = dateFormat.format(date);
            // The name has the form /Picture_<timestamp>.jpg under getCacheDir(), so
            // createUploadPicName always sees a .jpg suffix.
            String fileName              = "/Picture_" + timestamp + ".jpg";
            String filePath = getCacheDir() + fileName;
            try {
                path = Utils.saveBitmap(bitmap, filePath);

                if (bitmap != null && path != null) {
                    // A dialog created here has no dismiss listener, so cancelling it does not
                    // finish the activity by itself.
                    if (mConnetingDialog == null) {
                        mConnetingDialog = new ConnetingDialog.Builder(this).create();
                    }
                    mConnetingDialog.show();

                    uploadToAliyun(path);
                } else {
                    SentryUtil.captureMessage("TakePhotoResult Error");
                    showToast("保存图片失败，请检查权限是否正常");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the OSS client once, with 15 s connect and socket timeouts, at most 5 concurrent
     * requests and 2 retries. It then derives the key, compresses the image and sends it
     * asynchronously. onFailure switches to the UI thread before touching the dialog, while
     * onSuccess goes straight to saveHeadImage, which starts the server request.
     */
    private void uploadToAliyun(String filePath) {
        if (mOSS == null) {
            OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            OSSLog.enableLog();
            mOSS = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        }

        // The key comes from the MD5 of the source file, not of the compressed bytes, so the same
        // file always maps to the same object name.
        mObjectKey = createUploadPicName(filePath);
        byte[] imgBytes = getBitmapByte(filePath);

        // Null means the bitmap could not be loaded or reduced. Cancelling the dialog here also
        // finishes the activity on the gallery path.
        if (imgBytes == null) {
            showToast("获取图片失败");
            mConnetingDialog.cancel();
            return;
        }

        PutObjectRequest test = new PutObjectRequest(testBucket, mObjectKey, imgBytes);

        mOSS.asyncPutObject(test, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Utils.myLog("阿里云上传成功");
                saveHeadImage();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Utils.myLog("阿里云上传失败");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("上传头像失败");
                        mConnetingDialog.cancel();
                    }
                });
            }
        });
    }

    /**
     * Picks the key suffix. With no dot at all it is ".png"; any other extension becomes ".jpg".
     * For example, "/a/b.jpeg" gives md5 + ".jpg" and "/a/b" gives md5 + ".png". lastIndexOf scans
     * the whole path, so "/a.b/c" yields "/c", which is then replaced by ".jpg". It also stores
     * the result in mObjectKey as well as returning it.
     */
    private String createUploadPicName(String path) {
        String md5 = Utils.getFileMD5(path);
        int index = path.lastIndexOf(".");
        String suffix;
        if (index == -1) {
            suffix = ".png";
        } else {
            suffix = path.substring(index);
            if (!suffix.equals(".jpg")) {
                suffix = ".jpg";
            }
        }

        mObjectKey = md5 + suffix;

        Utils.myLog(mObjectKey);

        return mObjectKey;
    }

    /**
     * Reports the uploaded key to the server. onNext posts a UserCenterEvent so subscribers can
     * reload, and onComplete cancels the dialog and closes the screen. onError only logs and shows
     * a toast, and an exception thrown while building the request is only logged.
     */
    private void saveHeadImage() {
        try {
            commonRequest(mServerApi.saveHeadImg(mObjectKey), new SimpleCallBack<Object>() {

                @Override
                public void onNext(Object o) {
                    Utils.myLog("保存头像成功 " + "md5 " + mObjectKey);

                    EventBus.getDefault().post(new UserCenterEvent());

                }

                @Override
                public void onComplete() {
                    mConnetingDialog.cancel();
                    finish();
                    overridePendingTransition(R.anim.empty, R.anim.empty);
                }

                @Override
                public void onError() {
                    Utils.myLog("保存头像失败");
                    showToast("上传头像失败");
                }
            });
        } catch (Exception e) {
            Utils.myLog("exception " + e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!notUpload && !mGetPic) {
            finish();
        }
    }

    /**
     * The dialog is built once and reused. Items 0, 1 and 2 of R.array.action_item mean camera,
     * gallery and cancel. An item dialog dismisses itself after a click, and because notUpload is
     * cleared first for camera and gallery, that dismissal does not finish the activity. Cancel,
     * Back or an outside tap leave notUpload true, so they do.
     */
    private void showChangeHeadImgDialog() {
        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(R.array.action_item, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Reports the click to the GrowingIO agent before it is handled.
                    VdsAgent.onClick(this, dialog, which);

                    if (which == 0) {
                        notUpload = false;
                        checkPermissionTakePhoto();
                    }

                    if (which == 1) {
                        notUpload = false;
                        checkPermissionPickPhoto();
                    }

                    if (which == 2) {
                        mAlertDialog.cancel();
                    }
                }
            });

            mAlertDialog = builder.create();
            mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (notUpload) {
                        finish();
                    }
                }
            });
        }
        mAlertDialog.show();
    }

    /**
     * The picker opens only once READ_EXTERNAL_STORAGE is granted; a denial shows a toast instead.
     */
    private void checkPermissionPickPhoto() {
        checkMyPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PICK_PHOTO_PERMISSIONS,
                new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        pickPhoto();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getResources().getString(R.string.permission_denied));
                    }
                });
    }

    /**
     * Same flow as checkPermissionPickPhoto, but for CAMERA and takePhoto.
     */
    private void checkPermissionTakePhoto() {
        checkMyPermission(new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSIONS,
                new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        takePhoto();
                    }

                    @Override
                    public void onPermissionDenied() {
                        showToast(getResources().getString(R.string.permission_denied));
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAlertDialog == null || !mAlertDialog.isShowing()) {
                finish();
                return true;
            }

            if (mConnetingDialog.isShowing()) {
                mConnetingDialog.cancel();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.empty, R.anim.empty);
    }

    private byte[] getBitmapByte(String url) {
        Bitmap bitmap = Utils.getBitmapByUrl(url);
        return impressPic(bitmap);
    }

    /**
     * Reduces the bitmap to 200x200 with rotation mPhotoDegree, then encodes it as JPEG at quality
     * 100. It returns null when reduce returns null, and uploadToAliyun treats that as a failed
     * load.
     */
    private byte[] impressPic(Bitmap bitmap) {

        bitmap = Utils.reduce(bitmap, 200, 200, true, mPhotoDegree);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap == null) {
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * The chosen image comes back to onActivityResult under PICK_PHOTO_REQUEST.
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), Constants.PICK_PHOTO_REQUEST);
    }


    /**
     * The camera starts only if some activity can handle the capture intent; otherwise nothing
     * happens.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, Constants.TAKE_PHOTO_REQUEST);
        }
    }
 }
