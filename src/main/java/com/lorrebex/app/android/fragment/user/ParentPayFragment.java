/*
 * Shows a payment QR code for one payment category (WeChat or Alipay) and builds a shareable
 * poster image from it. Once the view exists, a pay request for the order number returns a payment
 * string. That string is posted as an event and turned into a QR code on an EventBus background
 * thread, with the category icon in its centre. Share actions arrive as ParentPayEvent types 2 to
 * 5: they load the user name once, check storage permission, draw a 752x1334 poster once and cache
 * it, then save the poster or hand it to WeChat, QQ or Alipay. UI work goes back through
 * ParentPayMainEvent on the main thread, and both event kinds are filtered by category so only the
 * fragment of the matching category reacts.
 */
package com.lorrebex.app.android.fragment.user;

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
import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.base.BaseFragment;
import com.lorrebex.app.android.event.user.pay.ParentPayEvent;
import com.lorrebex.app.android.event.user.pay.ParentPayMainEvent;
import com.lorrebex.app.android.model.bean.user.pay.PayBean;
import com.lorrebex.app.android.request.SimpleCallBack;
import com.lorrebex.app.android.sql.UserInfo;
import com.lorrebex.app.android.utils.HostUtils;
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
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.connect.share.QQShare;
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
 * Description：支付页面，直接生成分享图片，可直接保存到手机
 */


public class ParentPayFragment extends BaseFragment implements View.OnClickListener {

    private int mCategory = 0;//支付类别 0表示微信支付，1表示支付宝支付
    private static final String COURSE_TYPE = "course_type";

    /**
     * Values of mCategory; the same value travels in both event types, so each fragment instance
     * ignores events meant for the other category.
     */
    public static final int WXPAY = 0;
    public static final int ALIPAY = 1;

    private TextView mTvTips;
    /**
     * Put after the user name in the poster's first caption line; stays empty when no description
     * argument was given.
     */
    private String mDescribe = "";
    private View mShareBtn;
    private ImageView mIgQRCode;
    private TextView mTvPrice;

    //分享权限请求码
    private final int REQUEST_PERMISSIONS = 1;

    /**
     * Packs the four values into the arguments bundle that onCreate reads back; the literal keys
     * used here must match the ones checked there.
     */
    public static ParentPayFragment getInstance(int category, double fee, String sn, String describe) {

        ParentPayFragment fragment = new ParentPayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COURSE_TYPE, category);
        bundle.putDouble("FEE", fee);
        bundle.putString("SN", sn);
        bundle.putString("PAY_DESCRIBE", describe);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mUserName;
    /**
     * -1 means no fee was given: checkMyPermission then skips building the poster, and initView
     * shows a price only when it is above 0.
     */
    private double mFee = -1;
    private String mSn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, even before the view is created.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // getInt returns 0 for a missing key, which falls back to WeChat.
        mCategory = bundle.getInt(COURSE_TYPE);
        if (bundle.containsKey("PAY_DESCRIBE")) {
            mDescribe = bundle.getString("PAY_DESCRIBE");
        }
        if (bundle.containsKey("FEE")) {
            mFee = bundle.getDouble("FEE");
        }
        if (bundle.containsKey("SN")) {
            mSn = bundle.getString("SN");
        }
    }

    /**
     * Runs on an EventBus background thread, so QR encoding and poster drawing stay off the main
     * thread; view changes are posted back to the UI.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleEvent(ParentPayEvent event) {
        if (event.getCategoty() != mCategory) {
            return;
        }
        // Type 1 carries the payment string from pay(); types 2 to 5 are share actions kept in
        // mShareType and acted on in handleShareBitmap (2 save, 3 WeChat, 4 Alipay, 5 QQ).
        switch (event.getType()) {
            case 1:
                String reply = event.getStr();
                if (reply == null || reply.isEmpty()) {
                    return;
                }
                // The ImageView's current size becomes the QR bitmap size, so the code is rendered
                // at the displayed pixel size.
                createQRCode(reply, mIgQRCode.getWidth(), mIgQRCode.getHeight());
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // Only saving shows the loading dialog; the type 2 or type 6 main-thread event
                // hides it again when saving ends or fails.
                if (event.getType() == 2) {
                    EventBus.getDefault().post(new ParentPayMainEvent(5, mCategory));
                }
                mShareType = event.getType();
                // Read from the local database on the first share action only and cached for later
                // ones.
                if (mUserName == null) {
                    UserInfo info = new Select().from(UserInfo.class).querySingle();
                    mUserName = info.userName;
                }
                checkMyPermission();
                break;

        }
    }

    private void checkMyPermission() {
        // Without a fee the price line can't be drawn, so the share action quietly does nothing.
        if (mFee < 0) {
            return;
        }
        // Runtime permission checks apply from Android 6.0 on; earlier versions grant storage at
        // install time, so the poster is built directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查是否拥有写sd卡权限
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                //没有权限则申请权限，回调到onRequestPermissionsResult中
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);
            } else {
                // First caption is the user name and the description joined by three spaces; price
                // text is "¥" plus the formatted fee.
                createShareBitmap(mUserName + "   " + mDescribe, "¥" + Utils.showDecimalValue
                                (mFee),
                        mCategory == ALIPAY ? true : false);
            }
        } else {
            createShareBitmap(mUserName + "   " + mDescribe, "¥" + Utils.showDecimalValue(mFee),
                    mCategory == ALIPAY ? true : false);
        }
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as from an interrupted request, is treated as a denial.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only REQUEST_PERMISSIONS resumes poster building; any grant returns without the
                // denial toast.
                switch (requestCode) {
                    case REQUEST_PERMISSIONS:
                        createShareBitmap(mUserName + "   " + mDescribe, "¥" +
                                Utils.showDecimalValue(mFee), mCategory == ALIPAY ? true : false);
                        break;
                }
                return;
            }
        }
        showToast(getString(R.string.permission_denied));
        // Type 6 hides the loading dialog a save action may have opened.
        EventBus.getDefault().post(new ParentPayMainEvent(6, mCategory));

    }

    /**
     * Main-thread handler with event codes: 0 share to WeChat, 1 short toast, 2 long toast and
     * hide dialog, 3 QQ, 4 Alipay, 5 show dialog, 6 hide dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ParentPayMainEvent event) {
        if (mCategory != event.getCategory()) {
            return;
        }
        switch (event.getType()) {
            case 6:
                //取消动画
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 5:
                // Dialog is created on first use and reused afterwards.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new ConnetingDialog.Builder(getActivity()).create();
                }
                mLoadingDialog.show();
                break;
            case 1:
                showToast(event.getStr());
                break;
            case 2:
                //保存成功后没有动画，再取消动画
                showLongToast(event.getStr());
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            // QQ and Alipay share by file path, so getResultSavePath writes the poster to disk
            // first if needed.
            case 3:
                //分享到QQ
                share2QQ(getResultSavePath());
                break;
            case 4:
                //分享到支付宝
                shareURL2Alipay(getResultSavePath());
                break;
            case 0:
                // WeChat gets the in-memory bitmap, so no file is written on this path.
                share2Wx(mShareBitmap, true);
                break;
        }
    }

    /**
     * Poster built once and reused by every later share until onDestroy recycles it; mBitmap holds
     * the QR code rendered by createQRCode.
     */
    private Bitmap mShareBitmap;
    private Bitmap mBitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Tencent SDK so qqShareListener learns how a QQ share started by
        // share2QQ ended.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }

    /**
     * Receives the outcome of QQ shares; every callback just shows a toast.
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
    public void onDestroy() {
        super.onDestroy();

        if (mShareBitmap != null) {
            mShareBitmap.recycle();
            mShareBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        //此处解决网络请求失败，切换到副域名后，需要重新初始化ApiService
        initRequest();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only once the view exists, because the QR size and the loading views
        // come from the inflated layout.
        pay();
    }


    private void pay() {
        // Endpoint path depends on the category; without an order number no request is sent and
        // the loading view stays visible.
        String type = mCategory == ALIPAY ? "/bill/pay/alipay/wap" : "/bill/pay/wepay/wap";
        if (mSn == null || mSn.isEmpty()) {
            return;
        }
        commonRequest(mServerApi.pay(type, mSn, "android", false), new SimpleCallBack<PayBean>() {
            @Override
            public void onError() {
                // Switches to the backup host and rebuilds the request service, so the next
                // request goes there. The loading area stays visible with an error text, which
                // also keeps createShareBitmap from sharing.
                HostUtils.changeBackupHost();
                initRequest();
                showToast(getString(R.string.request_error));
                mLoadingProgress.setVisibility(View.GONE);
                mTvStatus.setText(getString(R.string.request_error));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(PayBean payBean) {
                //先生成二维码，再显示出来，create QR code
                if (payBean != null) {
                    // The payment string is posted as a type 1 event, so encoding runs in the
                    // async handler rather than inside this callback.
                    ParentPayEvent event = new ParentPayEvent(mCategory, 1);
                    Utils.myLog(payBean.getThird());
                    event.setStr(payBean.getThird());
                    EventBus.getDefault().post(event);
                }
            }
        });

    }

    private ConnetingDialog mLoadingDialog;
    /**
     * Visibility of this view doubles as the "QR not ready" flag checked by createShareBitmap.
     */
    private View mRlLoading;
    private View mLoadingProgress;
    private TextView mTvStatus;

    /**
     * Example: for a 400x400 view the icon is requested at 100x100. If it comes back that size,
     * centerX = centerY = (400 - 100) / 2 = 150, so the icon covers x and y from 150 to 249.
     */
    private void createQRCode(String content, int width, int height) {
        if (content.isEmpty()) {
            return;
        }
        try {
            Bitmap centerBitmap = null;
            // Kept when no icon loads: with centerWidth and centerHeight at 0 the icon rectangle
            // is empty and every pixel comes from the QR matrix.
            int centerX = width / 2;
            int centerY = height / 2;
            int centerWidth = 0;
            int centerHeight = 0;

            if (mCategory == ALIPAY) {
                centerBitmap = Utils.getBitmap(getActivity(), width / 4, height / 4, R.mipmap
                        .pay_icon_alipay_qr);
            } else {
                centerBitmap = Utils.getBitmap(getActivity(), width / 4, height / 4, R.mipmap
                        .pay_icon_wechat_qr);
            }

            if (centerBitmap != null) {
                centerWidth = centerBitmap.getWidth();
                centerHeight = centerBitmap.getHeight();
                centerX = (width - centerWidth) / 2;
                centerY = (height - centerHeight) / 2;
            }

            //二维码容错级别，H为最高
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // H is the highest QR error-correction level, restoring about 30% of damaged
            // codewords, which lets the centre icon hide modules without breaking decoding.
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置白边大小，取值【0-4】，0表示基本没有白边，默认是4
            hashtable.put(EncodeHintType.MARGIN, 0);

            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
                    height, hashtable);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Inside the icon rectangle the icon pixel is used, except value 0 (fully
                    // transparent), where the QR module shows through.
                    if (x >= centerX && x < centerX + centerWidth && y >= centerY && y < centerY +
                            centerHeight) {
                        int pixel = centerBitmap.getPixel(x - centerX, y - centerY);
                        if (pixel == 0) {
                            if (matrix.get(x, y)) {
                                pixel = 0xff000000;
                            } else {
                                pixel = 0xffffffff;
                            }
                        }
                        // Row-major index: pixel (x, y) sits at y * width + x, e.g. (3, 2) in a
                        // 400-wide image is index 803.
                        pixels[y * width + x] = pixel;
                    } else {
                        if (matrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0xffffffff;
                        }
                    }
                }
            }

            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // This method runs on a background thread, so the image update and loading-view change
            // are posted to the UI thread. Hiding mRlLoading is what later lets createShareBitmap
            // proceed.
            mIgQRCode.post(new Runnable() {
                @Override
                public void run() {
                    mIgQRCode.setImageBitmap(mBitmap);
                    mRlLoading.setVisibility(View.GONE);
                }
            });
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_parent_pay;
    }

    /**
     * Both paints are created on the first poster build and reused; mPaint gets a new size and
     * colour before each text.
     */
    private TextPaint mPaint;
    private Paint mPaint2;

    @Override
    public void initView() {
        mTvTips = (TextView) mContentView.findViewById(R.id.tv_title);
        mIgQRCode = (ImageView) mContentView.findViewById(R.id.iv_QR_code);
        mTvPrice = (TextView) mContentView.findViewById(R.id.tv_price);

        mRlLoading = mContentView.findViewById(R.id.rl_loading);
        mLoadingProgress = mContentView.findViewById(R.id.progress_wheel);
        mTvStatus = (TextView) mContentView.findViewById(R.id.tv_qr_status);

        mShareBtn = mContentView.findViewById(R.id.tv_share);

        // The share button is shown only in Alipay mode; in WeChat mode it stays hidden.
        if (mCategory == ALIPAY) {
            //支付宝支付显示分享按钮
            mTvTips.setText("打开支付宝扫描二维码支付");
            mShareBtn.setVisibility(View.VISIBLE);
        } else {
            //微信支付
            mTvTips.setText("打开微信扫描二维码支付");
            //分享功能微信支付不需要了
            mShareBtn.setVisibility(View.GONE);

        }

        if (mFee > 0) {
            mTvPrice.setText("¥ " + Utils.showDecimalValue(mFee));
        }

        Date date = new Date();
        // The timestamp is fixed once per fragment, so every save of this poster uses the same
        // file name; "hh" is the 12-hour clock field.
        mTimeFormat = new SimpleDateFormat("yyyy-MM-dd_hh_mm_ss").format(date);
    }

    @Override
    public void bindEvent() {
        mShareBtn.setOnClickListener(this);
        mShareDialog = new ShareDialog(getActivity(), mCategory);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                mShareDialog.show();
                break;
        }
    }

    private String mTimeFormat;

    /**
     * Builds "<dir>/xueban_pay_<timestamp>_alipay.jpg" or the "_wxpay.jpg" form; the null check
     * covers calls made before initView.
     */
    private String getSavePath(String path, boolean isAlipay) {
        if (mTimeFormat == null) {
            Date date = new Date();
            mTimeFormat = new SimpleDateFormat("yyyy-MM-dd_hh_mm_ss").format(date);
        }
        if (isAlipay) {
            return path + "/xueban_pay_" + mTimeFormat + "_alipay.jpg";//支付宝保存路径
        }
        return path + "/xueban_pay_" + mTimeFormat + "_wxpay.jpg";//微信保存路径
    }

    private ShareDialog mShareDialog;

    private void createShareBitmap(String text, String price, boolean isAlipay) {
        // A visible loading view means no QR code yet (or a failed pay request), so the poster
        // would miss it; type 6 hides any loading dialog.
        if (mRlLoading.getVisibility() == View.VISIBLE) {
            showToast(getString(R.string.creating_qrcode));
            //二维码正在生成中，无法分享
            EventBus.getDefault().post(new ParentPayMainEvent(6, mCategory));
            return;
        }

        // A poster built before is reused, so later share actions skip all drawing.
        if (mShareBitmap != null) {
            //说明图片已经生成
            handleShareBitmap();
            return;
        }

        //生成分享图片
        int bmpWidth = 752;
        // All coordinates below are absolute pixels on this 752x1334 poster.
        int bmpHeight = 1334;
        if (mPaint == null) {
            mPaint = new TextPaint();
            mPaint.setAntiAlias(true);//打开抗锯齿
            mPaint.setDither(true);//设置防抖动
        }

        Bitmap logoSrc = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap
                .pay_logo);
        //scale
        int logoWidth = 132;
        int logoHeight = 62;
        Bitmap logoBitmap = Utils.scaleBitmap(logoSrc, logoWidth, logoHeight);
        if (logoBitmap == null) {
            return;
        }

        // The QR image is copied by drawing the ImageView itself, so its current on-screen size
        // sets the source size.
        int qrCodeWidth = mIgQRCode.getWidth();
        int qrCodeHeight = mIgQRCode.getHeight();

        mShareBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mShareBitmap);
        Utils.myLog("create bitmap");

        //白色底
        canvas.drawColor(getResources().getColor(R.color.white));

        //画logo
        canvas.drawBitmap(logoBitmap, 60, 60, null);

        //第2个bitmap用于存储二维码
        Bitmap qrSrc = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(qrSrc);
        mIgQRCode.draw(canvas1);

        int size = 500;//二维码缩放到500x500
        // These factors map the view size to 500x500, e.g. a 400x400 view gives 1.25 on both axes.
        float scaleWidth = ((float) size) * 1 / qrCodeWidth;
        float scaleHeight = ((float) size) * 1 / qrCodeHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap qrBitmap = Bitmap.createBitmap(qrSrc, 0, 0, qrCodeWidth, qrCodeHeight, matrix, true);

        // At (126, 516) the 500x500 code spans x 126 to 626 and y 516 to 1016, inside the frame
        // drawn later.
        float qr_x = 126;
        float qr_y = 516;
        canvas.drawBitmap(qrBitmap, qr_x, qr_y, null);

        //用户名及描述
        mPaint.setTextSize(30);
        mPaint.setColor(getResources().getColor(R.color.default_text_color));
        float textLength = mPaint.measureText(text);
        // Centred text starts at (752 - text width) / 2, e.g. a 300-pixel caption starts at 226; y
        // values are text baselines.
        canvas.drawText(text, (bmpWidth - textLength) / 2f, 216, mPaint);

        //扫一扫付款（元）
        mPaint.setTextSize(32);
        mPaint.setColor(getResources().getColor(R.color.default_color_can_edit));
        text = "扫一扫付款（元）";
        textLength = mPaint.measureText(text);
        canvas.drawText(text, (bmpWidth - textLength) / 2f, 318, mPaint);

        mPaint.setTextSize(60);
        mPaint.setColor(getResources().getColor(R.color.orange));
        textLength = mPaint.measureText(price);
        canvas.drawText(price, (bmpWidth - textLength) / 2f, 400, mPaint);

        Bitmap iconSrc = BitmapFactory.decodeResource(getActivity().getResources(), R
                .mipmap.pay_icon_scan);
        int iconWidth = 50;
        int iconHeight = 44;
        Bitmap iconBitmap = Utils.scaleBitmap(iconSrc, iconWidth, iconHeight);
        // Scan icon at (240, 1020) sits to the left of the heading text that starts at x 314, both
        // below the QR code.
        canvas.drawBitmap(iconBitmap, 240, 1020, null);

        mPaint.setTextSize(32);
        mPaint.setColor(getResources().getColor(R.color.default_text_color));
        text = "支付方式选择";
        canvas.drawText(text, 314, 1054, mPaint);

        mPaint.setTextSize(24);
        mPaint.setColor(getResources().getColor(R.color.default_text_color_pressed));
        text = "保存本地，打开支付宝扫一扫>相册>图片";
        textLength = mPaint.measureText(text);
        canvas.drawText(text, (bmpWidth - textLength) / 2f, 1120, mPaint);

        text = "或直接分享到支付宝中，长按识别二维码";
        textLength = mPaint.measureText(text);
        canvas.drawText(text, (bmpWidth - textLength) / 2f, 1160, mPaint);

        if (mPaint2 == null) {
            mPaint2 = new Paint();
            mPaint2.setDither(true);
            mPaint2.setColor(getResources().getColor(R.color.cannot_hear_press));
            mPaint2.setStrokeWidth(2);
            mPaint2.setAntiAlias(true);
            mPaint2.setStyle(Paint.Style.STROKE);
            mPaint2.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
            mPaint2.setStrokeCap(Paint.Cap.ROUND);
        }

        // Closed rectangle from (110, 494) to (640, 1194) frames the QR code and the instructions
        // under it, stroked 2 pixels wide with round joins.
        Path path = new Path();
        path.moveTo(110, 494);
        path.lineTo(640, 494);
        path.lineTo(640, 1194);
        path.lineTo(110, 1194);
        path.close();

        canvas.drawPath(path, mPaint2);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The temporary bitmaps are recycled once drawn into the poster; only mShareBitmap is
        // kept.
        qrBitmap.recycle();
        qrSrc.recycle();
        iconSrc.recycle();
        logoSrc.recycle();
        logoBitmap.recycle();
        handleShareBitmap();
    }

    private String mResultSavePath;

    /**
     * Picks a path in the main picture directory on first use and writes the poster there; if
     * writing fails, it retries in the directory from Utils.getPathWhenError. Returns null when
     * both fail, leaving mResultSavePath null, so the next call starts again from the main
     * directory.
     */
    private String getResultSavePath() {
        if (mResultSavePath == null) {
            mResultSavePath = getSavePath(Utils.getSavePicDir(), mCategory == ALIPAY);
        }
        if (saveFile() != null) {
            return mResultSavePath;
        }
        //保存失败时改用备用目录
        mResultSavePath = getSavePath(Utils.getPathWhenError(getActivity()), mCategory == ALIPAY
                ? true : false);
        return saveFile();
    }

    private String saveFile() {
        // An existing file is reused without rewriting, since the poster and file name stay the
        // same for this fragment.
        File f = new File(mResultSavePath);
        if (f.exists()) {
            return mResultSavePath;
        }

        try {
            // Keeps the path saveBitmap returns, so later calls use the path actually written.
            mResultSavePath = Utils.saveBitmap(mShareBitmap, mResultSavePath);
        } catch (IOException e) {
            e.printStackTrace();
            Utils.myLog(e.toString());
            // Null reports the failure to getResultSavePath and its callers.
            mResultSavePath = null;
        }
        return mResultSavePath;
    }

    private static final int THUMB_SIZE = 150;
    private int mShareType = -1;

    private void handleShareBitmap() {
        // A missing poster is reported as type 1, a short toast.
        if (mShareBitmap == null) {
            //发出一个事件显示生成失败
            EventBus.getDefault().post(new ParentPayMainEvent("生成图片失败", 1, mCategory));
            return;
        }

        // Acts on the share type stored by handleEvent; WeChat, QQ and Alipay sharing continue in
        // the main-thread handler.
        switch (mShareType) {
            case 2:
                //保存到系统相册
                final String savePath = getResultSavePath();
                // The success message is posted only after the media scan finishes; success and
                // failure both use type 2, which also hides the loading dialog.
                if (savePath != null) {

                    Utils.insertImageToGallery(getActivity(), savePath, null,
                            new ScannerClient.ScanListener() {
                                //扫描保存结果
                                @Override
                                public void onScanFinish() {
                                    EventBus.getDefault().post(new ParentPayMainEvent("图片保存地址：" +
                                            savePath, 2,
                                            mCategory));
                                }
                            });

                } else {
                    EventBus.getDefault().post(new ParentPayMainEvent("保存失败，请重试", 2, mCategory));
                }
                break;
            case 3:
                //分享到微信
                EventBus.getDefault().post(new ParentPayMainEvent(0, mCategory));
                break;
            // The file is written here first; the main-thread handler then calls getResultSavePath
            // again and finds the existing file.
            case 5:
                //分享到QQ
                if (getResultSavePath() != null) {
                    EventBus.getDefault().post(new ParentPayMainEvent(3, mCategory));
                } else {
                    EventBus.getDefault().post(new ParentPayMainEvent("生成图片失败，请重试",
                            2, mCategory));
                }
                break;
            case 4:
                //分享到支付宝
                EventBus.getDefault().post(new ParentPayMainEvent(4, mCategory));
                break;
        }
    }

    /**
     * Sends the full bitmap and a THUMB_SIZE square thumbnail to WeChat; isTimeLine true selects
     * WXSceneSession, false WXSceneTimeline.
     */
    private void share2Wx(Bitmap bitmap, boolean isTimeLine) {

        if (bitmap == null) {
            showToast("图片不存在");
            return;
        }
        WXImageObject imgObj = null;
        WXMediaMessage msg = new WXMediaMessage();

        //设置大小，必须小于32K
        Bitmap thumpBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        imgObj = new WXImageObject(bitmap);
        msg.mediaObject = imgObj;

        msg.thumbData = Utils.bmpToByteArray(thumpBmp, true);// 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req
                .WXSceneTimeline;
        // A false return from sendReq is reported as WeChat not being installed.
        if (!ShareUtils.getWXApi(getActivity()).sendReq(req)) {
            showToast(getString(R.string.please_install_wxpay));
        }
    }

    private void shareUrl2Wx(String path, boolean isTimeLine) {
        File f = new File(path);
        if (!f.exists()) {
            Toast.makeText(BaseApplication.getInstance(), "图片不存在", Toast.LENGTH_LONG).show();
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(path);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bmp = BitmapFactory.decodeFile(path);
        Bitmap thumpBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumpBmp, true);// 设置缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req
                .WXSceneTimeline;
        if (!ShareUtils.getWXApi(getActivity()).sendReq(req)) {
            showToast(getString(R.string.please_install_wxpay));
        }
    }

    /**
     * Shares by file path through the Alipay share SDK; nothing is sent when the file is missing.
     */
    private void shareURL2Alipay(String imgPath) {
        if (!new File(imgPath).exists()) {
            showToast("选择的文件不存在");
            return;
        }

        APImageObject imageObject = new APImageObject();
        imageObject.imagePath = imgPath;

        APMediaMessage mediaMessage = new APMediaMessage();
        mediaMessage.mediaObject = imageObject;

        SendMessageToZFB.Req req = new SendMessageToZFB.Req();
        req.message = mediaMessage;
        req.transaction = buildTransaction("image");
        ShareUtils.getAPApi(getActivity()).sendReq(req);
    }

    /**
     * QQ receives the local image path and app name; the result comes back through
     * onActivityResult to qqShareListener.
     */
    private void share2QQ(String path) {

        Bundle bundle = new Bundle();
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "学伴");
        bundle.putInt(QQShare.SHARE_TO_QQ_REQUEST_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);

        ShareUtils.getTencent(getActivity()).shareToQQ(getActivity(), bundle, qqShareListener);
    }

    /**
     * Transaction id is the prefix plus the current milliseconds, e.g. "img" at 1500 gives
     * "img1500"; a null type gives the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis();
    }
}
