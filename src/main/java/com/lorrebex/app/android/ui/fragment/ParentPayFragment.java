/*
 * Shows a scan-to-pay QR code for one payment channel (WeChat or Alipay, picked by the category
 * argument) and builds a shareable poster image from it. Once the view exists, pay() asks the
 * server for a payment string for the bill number and posts it as a ParentPayEvent; the async
 * handler then encodes it into a logo-centred QR bitmap. Later ParentPayEvents of types 2 to 5
 * record a share type, load the user name, check storage permission and draw the poster once;
 * handleShareBitmap then saves it or posts ParentPayMainEvents that the main-thread handler turns
 * into WeChat, QQ or Alipay shares and dialog updates. Both handlers ignore events whose category
 * differs from mCategory, and bus registration lasts from onCreate to onDestroy.
 */
package com.lorrebex.app.android.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APImageObject;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseApplication;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.event.ParentPayEvent;
import com.lorrebex.app.android.event.ParentPayMainEvent;
import com.lorrebex.app.android.model.bean.PayBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.ScannerClient;
import com.lorrebex.app.android.utils.ShareUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.app.android.widget.ConnetingDialog;
import com.lorrebex.app.android.widget.ShareDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家教 - 支付 - 扫一扫支付
 */

public class ParentPayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the channel; onCreate reads it without a containsKey check.
     */
    private static final String COURSE_TYPE = "course_type";

    /**
     * Values of mCategory; every check compares against ALIPAY only, so any other value takes the
     * WeChat branch.
     */
    public static final int WXPAY = 0;
    public static final int ALIPAY = 1;

    private int mCategory = 0;

    /**
     * Latest QR bitmap, written on the event bus worker thread and read inside the runnable posted
     * to the ImageView.
     */
    private Bitmap mBitmap;
    private TextPaint mPaint;

    private ImageView mIgQRCode;
    private View mLoadingProgress;
    private ShareDialog mShareDialog;
    private TextView mTvTips, mTvPrice, mTvStatus;
    private View mRlLoading, mShareBtn;

    /**
     * Default when the argument is absent; it is appended after the user name in the poster's
     * first text line.
     */
    private String mDescribe = "";
    /**
     * Edge length in pixels of the square thumbnail attached to WeChat messages.
     */
    private final static int THUMB_SIZE = 150;
    /**
     * mSn is the bill number sent to the pay endpoint; mTimeFormat is the timestamp in the file
     * name, fixed once so repeated saves reuse one name; mResultSavePath caches the saved poster
     * path and is null after a failed save.
     */
    private String mSn, mTimeFormat, mResultSavePath;
    private int mShareType = -1;    // -1 未收到event之前和分享不要执行任何操作
    /**
     * checkMyPermission returns at once while this is negative, so no poster is drawn without a
     * fee.
     */
    private double mFee = -1;       // -1 默认值
    /**
     * Poster drawn once by createShareBitmap and reused for every later share until onDestroy
     * recycles it.
     */
    private Bitmap mShareBitmap;
    private Paint mPaint2;
    private ConnetingDialog mLoadingDialog;
    /**
     * Loaded from the first UserInfo row on the first share event only.
     */
    private String mUserName;
    /**
     * Request code that onRequestPermissionsResult matches before drawing the poster.
     */
    private final int REQUEST_PERMISSIONS = 1;

    public ParentPayFragment() {
    }

    /**
     * Packs the keys that onCreate reads back; fee, bill number and description stay at their
     * field defaults when missing.
     */
    public static ParentPayFragment getInstance(int category, double price, String sn, String describe) {
        ParentPayFragment fragment = new ParentPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COURSE_TYPE, category);
        bundle.putDouble("FEE", price);
        bundle.putString("SN", sn);
        bundle.putString("PAY_DESCRIBE", describe);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered in onDestroy, so events for this
        // channel arrive for the whole fragment lifetime.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();

        mCategory = bundle.getInt(COURSE_TYPE);
        if (bundle.containsKey("PAY_DESCRIBE"))
            mDescribe = bundle.getString("PAY_DESCRIBE");
        if (bundle.containsKey("FEE"))
            mFee = bundle.getDouble("FEE");
        if (bundle.containsKey("SN"))
            mSn = bundle.getString("SN");
    }

    /**
     * ASYNC delivery runs this on a background thread, so QR encoding and poster drawing stay off
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(ParentPayEvent event) {
        // Events for the other channel's fragment are dropped here.
        if (event.getCategoty() == mCategory) {
            switch (event.getType()) {
                // Type 1 carries the payment string from pay(); it is encoded at the QR
                // ImageView's current laid-out size.
                case 1:
                    final String str = event.getStr();
                    if (str != null && !str.isEmpty()) {
                        createQRCode(str, mIgQRCode.getWidth(), mIgQRCode.getHeight());
                    }
                    break;
                // handleShareBitmap maps these types: 2 saves to the gallery, 3 leads to a WeChat
                // share, 4 to an Alipay share, 5 saves the file and then leads to a QQ share.
                case 2:
                case 3:
                case 4:
                case 5:
                    // Only the save action shows the loading dialog, through a main-thread event
                    // of type 5; it is closed by main event types 2 or 6.
                    if (event.getType() == 2)
                        EventBus.getDefault().post(new ParentPayMainEvent(5, mCategory));
                    mShareType = event.getType();
                    if (mUserName == null) {
                        UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
                        mUserName = userInfo.userName;
                    }
                    // Drawing continues on this background thread unless a permission dialog is
                    // needed first.
                    checkMyPermission();
                    break;
            }
        }
    }

    /**
     * The text lines passed to createShareBitmap are the user name, three spaces and the
     * description, plus "¥" followed by the fee as formatted by Utils.showDecimalValue.
     */
    private void checkMyPermission() {
        if (mFee < 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionResult != PackageManager.PERMISSION_GRANTED)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            else
                createShareBitmap(mUserName + "   " + mDescribe, "¥" + Utils.showDecimalValue(mFee), mCategory == ALIPAY);
        } else {
            createShareBitmap(mUserName + "   " + mDescribe, "¥" + Utils.showDecimalValue(mFee), mCategory == ALIPAY);
        }
    }

    /**
     * A grant draws the poster with the same text as checkMyPermission; a denial or an empty
     * result (dialog dismissed) shows a toast and posts main event 6 to close the loading dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQUEST_PERMISSIONS:
                    createShareBitmap(mUserName + "   " + mDescribe, "¥" + Utils.showDecimalValue(mFee), mCategory == ALIPAY);
                    break;
            }
        } else {
            showToast(getString(R.string.permission_denied));
            EventBus.getDefault().post(new ParentPayMainEvent(6, mCategory));
        }
    }

    /**
     * MAIN delivery puts the toasts, dialog changes and share SDK calls that the background code
     * requests onto the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ParentPayMainEvent event) {
        if (mCategory == event.getCategory()) {
            switch (event.getType()) {
                case 0:
                    // Sends the in-memory poster to a WeChat chat; true selects WXSceneSession
                    // instead of the timeline.
                    share2Wx(mShareBitmap, true);
                    break;
                case 1:
                    showToast(event.getStr());
                    break;
                // Carries the result message of a save attempt, so the loading dialog opened for
                // it is closed here.
                case 2:
                    showLongToast(event.getStr());
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    break;
                case 3:
                    // getResultSavePath writes the poster to disk first if the file is not already
                    // there.
                    share2QQ(getResultSavePath());
                    break;
                case 4:
                    shareURL2Alipay(getResultSavePath());
                    break;
                case 5:
                    // The dialog is built once and reused for later saves.
                    if (mLoadingDialog == null)
                        mLoadingDialog = new ConnetingDialog.Builder(getActivity()).create();
                    mLoadingDialog.show();
                    break;
                case 6:
                    if (mLoadingDialog != null && mLoadingDialog.isShowing())
                        mLoadingDialog.dismiss();
                    break;
            }
        }

    }

    /**
     * Passed both to shareToQQ and to Tencent.onActivityResultData, so the result returned by the
     * QQ activity reaches these callbacks.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast("分享已取消");
        }

        @Override
        public void onComplete(Object response) {
            showToast("onComplete: " + response.toString());
        }

        @Override
        public void onError(UiError e) {
            showToast("错误: " + e.errorMessage);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the QQ SDK pick out its own result and report it to qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the poster's pixel memory; later events cannot use it because the bus registration
        // is removed next.
        if (mShareBitmap != null) {
            mShareBitmap.recycle();
            mShareBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initRequest();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request runs only after the view exists because its callbacks touch
        // mLoadingProgress, mTvStatus and the QR ImageView.
        pay();
    }

    /**
     * Chooses the wap endpoint by channel and sends the bill number with the platform string
     * "android".
     */
    private void pay() {
        String url;
        if (mCategory == ALIPAY)
            url = "/bill/pay/alipay/wap";
        else
            url = "/bill/pay/wepay/wap";
        // With no bill number no request is sent, so the loading overlay stays and
        // createShareBitmap keeps refusing to draw.
        if (mSn != null && !mSn.isEmpty()) {
            commonRequest(mServerApi.pay(url, mSn, "android", false), new SimpleCallBack<PayBean>() {
                @Override
                public void onError() {
                    showToast(getString(R.string.request_error));
                    mLoadingProgress.setVisibility(View.GONE);
                    mTvStatus.setText(getString(R.string.request_error));
                }

                @Override
                public void onNext(PayBean payBean) {
                    // The result goes through the bus instead of being encoded here, so encoding
                    // runs on the ASYNC handler.
                    if (payBean != null) {
                        ParentPayEvent parentPayEvent = new ParentPayEvent(mCategory, 1);
                        Utils.myLog(payBean.getThird());
                        parentPayEvent.setStr(payBean.getThird());
                        EventBus.getDefault().post(parentPayEvent);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Encodes data into a width by height QR matrix with the highest error correction and no
     * margin, then overlays the channel icon, requested at a quarter of each dimension, in the
     * centre. For a 600x600 view and a 150x150 icon, startX = startY = (600 - 150) / 2 = 225, so
     * the icon covers pixels 225 to 374 on both axes.
     */
    private void createQRCode(String data, int width, int height) {
        if (data.isEmpty()) return;

        try {
            Bitmap camera;
            if (mCategory == ALIPAY)
                camera = Utils.getBitmap(getActivity(), width / 4, height / 4, R.mipmap.pay_icon_alipay_qr);
            else
                camera = Utils.getBitmap(getActivity(), width / 4, height / 4, R.mipmap.pay_icon_wechat_qr);

            int imgWidth = 0;
            int imgHeight = 0;
            int startX = width / 2;
            int startY = height / 2;
            // With no icon, imgWidth and imgHeight stay 0, so the overlay test never matches and
            // every pixel comes from the matrix.
            if (camera != null) {
                imgWidth = camera.getWidth();
                imgHeight = camera.getHeight();
                startX = (width - imgWidth) / 2;
                startY = (height - imgHeight) / 2;
            }

            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();

            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            /*
             * 设置容错级别，默认为ErrorCorrectionLevel.L
             * 因为中间加入logo所以推荐使用最高级别H
             */
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            /* 设置空白边距的宽度 */
            hints.put(EncodeHintType.MARGIN, 0);

            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major ARGB buffer; pixel (x, y) is at index y * width + x.
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (x >= startX && x < startX + imgWidth
                            && y >= startY && y < startY + imgHeight) {//该位置用于存放图片信息
                        //记录图片每个像素信息
                        int color = camera.getPixel(x - startX, y - startY);
                        if (color == 0) {//如果图片的像素为透明，则替换成二维码颜色
                            if (matrix.get(x, y)) {
                                color = 0xff000000;
                            } else {
                                color = 0xffffffff;
                            }
                        }
                        pixels[y * width + x] = color;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
            }
            // The bitmap is filled on this worker thread, but setting it on the ImageView must
            // happen on the UI thread, hence post().
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            mIgQRCode.post(new Runnable() {
                @Override
                public void run() {
                    mIgQRCode.setImageBitmap(mBitmap);
                    // Hiding mRlLoading marks the QR code as ready; createShareBitmap checks this
                    // before copying the ImageView.
                    mRlLoading.setVisibility(View.GONE);
                }
            });

        } catch (WriterException e) {
            // If encoding fails the loading overlay stays visible, so the poster cannot be drawn.
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, sets the scan hint for the channel and shows the share button only for
     * Alipay.
     */
    @Override
    public void initView() {
        mTvTips = (TextView) mContentView.findViewById(R.id.tv_title);
        mIgQRCode = (ImageView) mContentView.findViewById(R.id.iv_QR_code);
        mTvPrice = (TextView) mContentView.findViewById(R.id.tv_price);
        mRlLoading = mContentView.findViewById(R.id.rl_loading);
        mLoadingProgress = mContentView.findViewById(R.id.progress_wheel);
        mTvStatus = (TextView) mContentView.findViewById(R.id.tv_qr_status);

        mShareBtn = mContentView.findViewById(R.id.tv_share);
        if (mCategory == ALIPAY) {
            mTvTips.setText("打开支付宝扫描二维码支付");
            mShareBtn.setVisibility(View.VISIBLE);
        } else {
            mTvTips.setText("打开微信扫描二维码支付");
            mShareBtn.setVisibility(View.GONE);
        }

        // A fee of 0 or the default -1 leaves the price view as laid out.
        if (mFee > 0)
            mTvPrice.setText("¥ " + Utils.showDecimalValue(mFee));

        Date date = new Date();
        // Captured once here so every saved file of this fragment gets the same name; getSavePath
        // refills it if it is still null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_hh_mm_ss");
        mTimeFormat = sdf.format(date);
    }

    @Override
    public void bindEvent() {
        mShareBtn.setOnClickListener(this);
        mShareDialog = new ShareDialog(getActivity(), mCategory);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_parent_pay;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // GrowingIO analytics hook for the click, run before the normal handling.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_share:
                mShareDialog.show();
                break;
        }
    }

    /**
     * Appends the file name to the directory, e.g. a directory path followed by "/lorrebex_pay_" +
     * timestamp + "_alipay.jpg"; WeChat gets the "_wxpay" suffix.
     */
    private String getSavePath(String path, boolean isAlipay) {
        // 如果没保存时间？那就再保存一次
        if (mTimeFormat == null) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_hh_mm_ss");
            mTimeFormat = sdf.format(date);
        }

        if (isAlipay)
            path += "/lorrebex_pay_" + mTimeFormat + "_alipay.jpg";
        else
            path += "/lorrebex_pay_" + mTimeFormat + "_wxpay.jpg";
        return path;
    }

    /**
     * Three outcomes: QR not ready gives a toast and closes the dialog, an existing poster is
     * reused, otherwise a new poster is drawn. Layout values are in units multiplied by times = 2,
     * so the canvas is 188 * 2 * 2 = 752 wide and 667 * 2 = 1334 high.
     */
    private void createShareBitmap(String drawUsernameAndDescribe, String drawPrice, boolean isAlipay) {
        // mRlLoading is hidden only after createQRCode has set the bitmap, so while it shows the
        // ImageView has nothing to copy.
        if (mRlLoading.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.creating_qrcode));
            EventBus.getDefault().post(new ParentPayMainEvent(6, mCategory));
        } else if (mShareBitmap != null) { // 已经创建过了，就不用创建了
            handleShareBitmap();
        } else {
            if (mPaint == null) {
                mPaint = new TextPaint();
                mPaint.setAntiAlias(true);
                mPaint.setDither(true);
            }
            int times = 2;

            Bitmap logoBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.pay_logo);
            Bitmap commonLogoBitmap = Utils.scaleBitmap(logoBitmap, 132, 62);

            // Stops before mShareBitmap is assigned, so a later share event tries the whole
            // drawing again.
            if (commonLogoBitmap == null) return;

            int qrWidth = mIgQRCode.getWidth();
            int qrHeight = mIgQRCode.getHeight();

            int outWidth = 188 * times * times;
            int outHeight = 667 * times;

            mShareBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mShareBitmap);

            Utils.myLog("create bitmap");

            canvas.drawColor(getResources().getColor(R.color.white));

            canvas.drawBitmap(commonLogoBitmap, 30 * times, 30 * times, null);

            // Copies the ImageView as it is rendered on screen, at its current pixel size.
            Bitmap qrbitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            Canvas qrcanvas = new Canvas(qrbitmap);
            mIgQRCode.draw(qrcanvas);

            // The copy is scaled to 500x500; a 600 px wide view gives scaleWidth = 500 / 600 ≈
            // 0.83, and the result is drawn at (126, 516).
            int wantWidth = 250 * times;
            int wantHeight = 250 * times;
            float scaleWidth = ((float) wantWidth / qrWidth);
            float scaleHeight = ((float) wantHeight / qrHeight);

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            Bitmap newQrbitmap = Bitmap.createBitmap(qrbitmap, 0, 0, qrWidth, qrHeight, matrix, true);
            canvas.drawBitmap(newQrbitmap, 63 * times, 258 * times, null);

            mPaint.setTextSize(15 * times);
            mPaint.setColor(getResources().getColor(R.color.default_text_color));
            float textDescribeLen = mPaint.measureText(drawUsernameAndDescribe);
            canvas.drawText(drawUsernameAndDescribe, (outWidth - textDescribeLen) / 2, 108 * times, mPaint);

            mPaint.setTextSize(16 * times);
            mPaint.setColor(getResources().getColor(R.color.default_color_can_edit));
            String str = "扫一扫付款（元）";
            float tipLen = mPaint.measureText("扫一扫付款(元)");
            canvas.drawText(str, (outWidth - tipLen) / 2, 159 * times, mPaint);

            mPaint.setTextSize(30 * times);
            mPaint.setColor(getResources().getColor(R.color.orange));
            float price = mPaint.measureText(drawPrice);
            canvas.drawText(drawPrice, (outWidth - price) / 2, 200 * times, mPaint);

            Bitmap bottomBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.pay_icon_scan);
            Bitmap commonBottomBitmap = Utils.scaleBitmap(bottomBitmap, 50, 44);
            // Scan icon at (240, 1020), with its label to the right at (314, 1054).
            canvas.drawBitmap(commonBottomBitmap, 120 * times, 510 * times, null);

            mPaint.setTextSize(16 * times);
            mPaint.setColor(getResources().getColor(R.color.default_text_color));
            str = "支付方式选择";
            canvas.drawText(str, 157 * times, 527 * times, mPaint);

            mPaint.setTextSize(12 * times);
            mPaint.setColor(getResources().getColor(R.color.default_text_color_pressed));
            str = "保存本地，打开支付宝扫一扫>相册>图片";
            tipLen = mPaint.measureText(str);
            canvas.drawText(str, (outWidth - tipLen) / 2, 560 * times, mPaint);

            str = "或直接分享到支付宝中，长按识别二维码";
            tipLen = mPaint.measureText(str);
            canvas.drawText(str, (outWidth - tipLen) / 2, 580 * times, mPaint);

            if (mPaint2 == null) {
                mPaint2 = new Paint();
                mPaint2.setDither(true);
                mPaint2.setColor(getResources().getColor(R.color.cannot_hear_press));
                mPaint2.setStrokeWidth(2);
                mPaint2.setAntiAlias(true);
                mPaint2.setStyle(Paint.Style.STROKE);
                mPaint2.setStrokeJoin(Paint.Join.ROUND);    // set the join to round you want
                mPaint2.setStrokeCap(Paint.Cap.ROUND);
            }
            // Border rectangle from (110, 494) to (640, 1194), enclosing the QR code drawn at
            // (126, 516).
            Path dashedPath = new Path();
            dashedPath.moveTo(55 * times, 247 * times);
            dashedPath.lineTo(320 * times, 247 * times);
            dashedPath.lineTo(320 * times, 597 * times);
            dashedPath.lineTo(55 * times, 597 * times);
            dashedPath.close();
            canvas.drawPath(dashedPath, mPaint2);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();

            // Only intermediate bitmaps are recycled; mShareBitmap is kept for reuse.
            newQrbitmap.recycle();
            qrbitmap.recycle();
            bottomBitmap.recycle();
            logoBitmap.recycle();
            commonLogoBitmap.recycle();

            // Goes on to the share action on the same thread.
            handleShareBitmap();
        }
    }

    /**
     * Computes the target path once, saves the poster if no file is there, and on failure switches
     * to the fallback directory and saves once more; returns null when both attempts fail.
     */
    private String getResultSavePath() {
        if (mResultSavePath == null) {
            String path = Utils.getSavePicDir();
            mResultSavePath = getSavePath(path, mCategory == ALIPAY);
        }

        // A repeat call finds the file already on disk, so the same path is returned without
        // writing again.
        if (saveFile() != null) {
            return mResultSavePath;
        } else {
            // 默认目录保存失败时换一个目录再试
            String path = Utils.getPathWhenError(getActivity());
            mResultSavePath = getSavePath(path, mCategory == ALIPAY);
            return saveFile();
        }
    }

    /**
     * Writes the poster only when no file exists at mResultSavePath and stores the path returned
     * by Utils.saveBitmap; an IOException sets the path to null, which the caller treats as
     * failure.
     */
    private String saveFile() {
        File f = new File(mResultSavePath);
        if (!f.exists()) {
            try {
                mResultSavePath = Utils.saveBitmap(mShareBitmap, mResultSavePath);
            } catch (IOException e) {
                e.printStackTrace();
                Utils.myLog(e.toString());
                mResultSavePath = null;
            }
        }
        return mResultSavePath;
    }

    /**
     * Runs the action chosen by mShareType; work that needs the UI thread is posted as
     * ParentPayMainEvents.
     */
    private void handleShareBitmap() {
        if (mShareBitmap == null) { // 创建失败了
            EventBus.getDefault().post(
                    new ParentPayMainEvent("生成图片失败", 1, mCategory));
        } else {
            switch (mShareType) {
                case 2:
                    // Saves the file, then registers it with the gallery; the path toast is posted
                    // only after the media scan finishes.
                    final String savePath = getResultSavePath();
                    if (savePath != null) {
                        Utils.insertImageToGallery(getActivity(), savePath, null, new ScannerClient.ScanListener() {
                            @Override
                            public void onScanFinish() {
                                EventBus.getDefault().post(
                                        new ParentPayMainEvent(
                                                "图片保存地址：" + savePath,
                                                2, mCategory)
                                );
                            }
                        });
                    } else {
                        EventBus.getDefault().post(
                                new ParentPayMainEvent("保存失败，请重试",
                                        2, mCategory));
                    }

                    break;
                case 3:
                    // WeChat shares the in-memory bitmap, so no file is written for this type.
                    EventBus.getDefault().post(new ParentPayMainEvent(0, mCategory));
                    break;
                case 4:
                    // Main event 4 runs shareURL2Alipay, whose getResultSavePath call writes the
                    // file on the main thread.
                    EventBus.getDefault().post(new ParentPayMainEvent(4, mCategory));
                    break;
                case 5:
                    // Saves here first; main event 3 then calls share2QQ, whose getResultSavePath
                    // finds the existing file.
                    if (getResultSavePath() != null)
                        EventBus.getDefault().post(new ParentPayMainEvent(3, mCategory));
                    else {
                        EventBus.getDefault().post(
                                new ParentPayMainEvent("生成图片失败，请重试",
                                        2, mCategory));
                    }
                    break;
            }
        }
    }

    /**
     * Wraps the bitmap with a 150x150 thumbnail; formFriend picks chat versus timeline, and a
     * false sendReq result shows a toast asking to install WeChat.
     */
    private void share2Wx(Bitmap bitmap, boolean formFriend) {
        if (bitmap == null) {
            showToast("图片不存在");
            return;
        }

        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is forced square whatever the source's aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = formFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        boolean sendResult = ShareUtils.getWXApi(getActivity()).sendReq(req);
        if (!sendResult) {
            showToast(getString(R.string.please_install_wxpay));
        }
    }

    /**
     * File-based WeChat variant: the message points at the image path, and the file is decoded
     * only to build the thumbnail before the full bitmap is freed.
     */
    private void shareUrl2Wx(String path, boolean formFriend) {
        File file = new File(path);
        if (!file.exists()) {
            VdsAgent.showToast(Toast.makeText(BaseApplication.getInstance(), "图片不存在", Toast.LENGTH_LONG));
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap bmp = BitmapFactory.decodeFile(path);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);

        bmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = formFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        boolean sendResult = ShareUtils.getWXApi(getActivity()).sendReq(req);
        if (!sendResult) {
            showToast(getString(R.string.please_install_wxpay));
        }
    }

    /**
     * Sends the saved image to Alipay by path; the sendReq result is not checked.
     */
    private void shareURL2Alipay(String path) {
        File file = new File(path);
        if (!file.exists()) {
            showToast("选择的文件不存在");
        } else {
            APImageObject imageObject = new APImageObject();
            imageObject.imagePath = path;

            APMediaMessage mediaMessage = new APMediaMessage();
            mediaMessage.mediaObject = imageObject;

            SendMessageToZFB.Req req = new SendMessageToZFB.Req();
            req.message = mediaMessage;
            req.transaction = buildTransaction("image");
            ShareUtils.getAPApi(getActivity()).sendReq(req);
        }
    }

    /**
     * Builds the local-image share parameters for the QQ SDK; the outcome arrives through
     * qqShareListener.
     */
    private void share2QQ(String path) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);
        params.putString("appName", "辅导君");
        params.putInt("req_type", 5);
        ShareUtils.getTencent(getActivity()).shareToQQ(getActivity(), params, qqShareListener);
    }

    /**
     * Prefixes the current milliseconds with the type, e.g. "img" and 12345 give "img12345"; a
     * null type yields the number alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
