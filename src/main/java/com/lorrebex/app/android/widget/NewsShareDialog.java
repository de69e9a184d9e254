/*
 * Shows a bottom-sheet dialog that shares a web link, a local image file or a WeChat mini-program
 * card to WeChat chat, WeChat Moments, QQ or QQ Zone. Callers fill in content with setShareInfo,
 * setShareImage or setShareMiniData before the dialog is shown. onClick picks the path: image
 * sharing wins whenever both image path and name are non-empty; otherwise a link is shared, and
 * the WeChat chat button sends the mini-program card instead when the dialog was built in mini
 * mode. QQ results all arrive at qqShareListener, which records success and may broadcast an
 * ad-share event. Every click ends by dismissing the dialog.
 */
package com.lorrebex.app.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.BaseApplication;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.constants.Constants;
import com.lorrebex.app.android.utils.SPUtils;
import com.lorrebex.app.android.utils.ShareUtils;
import com.lorrebex.app.android.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibBitmapUtil;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseBottomDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 类描述：分享弹出框
 */

public class NewsShareDialog extends BaseBottomDialog<NewsShareDialog> implements View.OnClickListener {

    /**
     * Cast to Activity by every QQ call, so the dialog must be built with an Activity context
     * whenever a QQ target can be tapped.
     */
    private Context mContext;
    private String mUrl;
    private String mTitle;
    private String mDescribe;
    /**
     * The existence check and the QQ calls join path and name by plain string concatenation, while
     * the WeChat image share uses new File(path, name), so the path should end with a separator
     * for both to name the same file.
     */
    private String mShareImagePath, mShareImageName, mAdUrl;
    private RelativeLayout mRlFriendsCircle, mRlQQ, mRlQzone;
    /**
     * Fixed at construction; it decides both which buttons stay visible and whether WeChat chat
     * sends a mini-program card.
     */
    private boolean mIsMiNiShare;
    private String mShareMiniName, mShareMiniCourse, mShareToken;
    /**
     * Read by shareMiniProgram without a null check, so it must be set through setShareMiniData
     * before the WeChat button is tapped in mini mode.
     */
    private Bitmap mShareMiniBitMap;
    private boolean mIsOffical;
    /**
     * Square thumbnail side in pixels; a source image of any aspect ratio is stretched to 120 by
     * 120.
     */
    private static final int THUMB_SIZE = 120;//微信发送图片的大小

    public NewsShareDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Passing true limits the dialog to WeChat chat; setBeforeShow hides the other three targets.
     */
    public NewsShareDialog(Context context, boolean isMiNiShare) {
        super(context);
        this.mContext = context;
        mIsMiNiShare = isMiNiShare;
    }

    @Override
    public View onCreateView() {
        // Inflated without a parent, so the returned view carries no layout params from a
        // container.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_news_share, null, false);
        inflate.findViewById(R.id.rl_wechat).setOnClickListener(this);
        inflate.findViewById(R.id.rl_wechat_circle).setOnClickListener(this);
        inflate.findViewById(R.id.rl_qq).setOnClickListener(this);
        inflate.findViewById(R.id.rl_qq_zone).setOnClickListener(this);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mRlFriendsCircle = (RelativeLayout) inflate.findViewById(R.id.rl_wechat_circle);
        mRlFriendsCircle.setOnClickListener(this);
        mRlQQ = (RelativeLayout) inflate.findViewById(R.id.rl_qq);
        mRlQQ.setOnClickListener(this);
        mRlQzone = (RelativeLayout) inflate.findViewById(R.id.rl_qq_zone);
        mRlQzone.setOnClickListener(this);


        return inflate;
    }

    /**
     * Once both path and name are non-empty, every share button sends this image instead of the
     * link set by setShareInfo.
     */
    public void setShareImage(String path, String name, String adUrl) {
        mShareImagePath = path;
        mShareImageName = name;
        mAdUrl = adUrl;
    }

    /**
     * Only shareMiniProgram reads these values; the token is appended to the mini-program page
     * path as the lesson_token query value.
     */
    public void setShareMiniData(String mShareMiniNameString, String mShareMiniCourseString, Bitmap mShareMiniBitMap, String token, boolean isOffical) {
        mShareMiniName = mShareMiniNameString;
        mShareMiniCourse = mShareMiniCourseString;
        this.mShareMiniBitMap = mShareMiniBitMap;
        this.mShareToken = token;
        this.mIsOffical = isOffical;
    }

    /**
     * True only when both parts are non-empty, for example path "/sdcard/pic/" with name "" still
     * yields false and falls back to link sharing.
     */
    public boolean isShareImg() {
        return !LibUtils.isNullOrEmpty(mShareImagePath) && !LibUtils.isNullOrEmpty(mShareImageName);
    }

    /**
     * Depends on onCreateView having already assigned the three layout fields; in mini mode only
     * the WeChat chat button and cancel remain.
     */
    @Override
    public void setBeforeShow() {
        if (mIsMiNiShare) {
            mRlFriendsCircle.setVisibility(View.GONE);
            mRlQQ.setVisibility(View.GONE);
            mRlQzone.setVisibility(View.GONE);
        }
    }

    /**
     * Link data used by both WeChat and QQ link shares; the same title and description go to every
     * target.
     */
    public void setShareInfo(String url, String title, String describe) {
        mUrl = url;
        mTitle = title;
        mDescribe = describe;
    }

    //path不存在就return false
    public boolean fileIsExists(String strFile) {
        // Any exception while building or probing the File is treated the same as a missing file,
        // so the caller simply skips the share.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Flag is raised for every button and lowered again only in the cancel branch.
        Constants.isClick = true;
        switch (v.getId()) {
            case R.id.rl_wechat:
                if (isShareImg()) {
                    // SHARE_TYPE is written before the file check, so it is recorded even when the
                    // file is missing and nothing is sent.
                    SPUtils.putString("SHARE_TYPE", "weixin");
                    if (fileIsExists(mShareImagePath + mShareImageName)) {
                        shareImageToWeXin(mShareImagePath, mShareImageName, false);
                    }
                } else {
                    if (mIsMiNiShare) {
                        shareMiniProgram();
                    } else {
                        // True selects a one-to-one chat as the target scene rather than Moments.
                        shareToWeixin(true);
                    }
                }
                break;
            case R.id.rl_wechat_circle:
                if (isShareImg()) {
                    SPUtils.putString("SHARE_TYPE", "weixincircle");
                    if (fileIsExists(mShareImagePath + mShareImageName)) {
                        shareImageToWeXin(mShareImagePath, mShareImageName, true);
                    }
                } else {
                    shareToWeixin(false);
                }
                break;
            case R.id.rl_qq:
                if (isShareImg()) {
                    SPUtils.putString("SHARE_TYPE", "qq");
                    if (fileIsExists(mShareImagePath + mShareImageName)) {
                        shareImageToQQ(mShareImagePath, mShareImageName);
                    }
                } else {
                    shareToQQ();
                }
                break;
            case R.id.rl_qq_zone:
                if (isShareImg()) {
                    SPUtils.putString("SHARE_TYPE", "qqzone");
                    if (fileIsExists(mShareImagePath + mShareImageName)) {
                        shareImageToQQZone(mShareImagePath, mShareImageName);
                    }
                } else {
                    shareToQQZone();
                }
                break;

            case R.id.tv_cancel:
                Constants.isClick = false;
                break;
            default:
                break;
        }
        // Runs for every button, including when a share was skipped because the image file was
        // missing.
        dismiss();
    }

    /**
     * //*----------------------------------QQ------------------------------------------
     **/
    private void shareToQQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mTitle);
        params.putString("summary", mDescribe);
        params.putString("targetUrl", mUrl);
        // Link shares to QQ always use this fixed remote logo instead of any local image.
        params.putString("imageUrl", "http://files.sharehost.example/app/logo_share.png");
        params.putString("appName", mContext.getString(R.string.app_name));
        ShareUtils.getTencent(mContext).shareToQQ((Activity) mContext, params, qqShareListener);
    }

    private void shareToQQZone() {
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("http://files.sharehost.example/app/logo_share.png");
        final Bundle params = new Bundle();
        params.putString("title", mTitle);//必填
        params.putString("summary", mDescribe);//选填
        params.putString("targetUrl", mUrl);//必填
        // The QQ Zone call takes its image as a list of URLs, so the single logo is wrapped in a
        // one-element list.
        params.putStringArrayList("imageUrl", arrayList);
        params.putString("appName", mContext.getString(R.string.app_name));//必填
        ShareUtils.getTencent(mContext).shareToQzone((Activity) mContext, params, qqShareListener);
    }

    /**
     * Shared by all four QQ share paths; cancel and error both toast and broadcast, while only
     * completion records success.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            //分享取消
            sendBro();
            LibUtils.showToast(BaseApplication.getContext(), "分享已取消");
        }

        @Override
        public void onComplete(Object response) {
            //分享成功
            SPUtils.putBoolean("SHARE_SUC", true);
            sendBro();
        }

        @Override
        public void onError(UiError e) {
            //分享出错
            sendBro();
            LibUtils.showToast(BaseApplication.getContext(), "错误: " + e.errorMessage);
        }

    };

    /**
     * Sends the "com.share.ad" broadcast only while Constants.isAdShare is set, whatever the share
     * outcome.
     */
    private void sendBro() {
        if (Constants.isAdShare) {
            Intent in = new Intent("com.share.ad");
            mContext.sendBroadcast(in);
        }
    }

    //********************************微信*****************************************************
    private void shareToWeixin(boolean isSomebody) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mTitle;
        msg.description = mDescribe;

        // The link thumbnail is always the app launcher icon, converted to bytes for the message.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_app);
        msg.thumbData = LibBitmapUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type prefix plus the current millisecond time, so two requests
        // in the same millisecond share an id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // True posts to a single chat; false posts to Moments, matching the two WeChat buttons in
        // onClick.
        if (isSomebody) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // A false return from sendReq is reported to the user with the install-WeChat message.
        boolean shareSuc = ShareUtils.getWXApi(mContext).sendReq(req);
        if (!shareSuc) {
            Utils.showToast(mContext.getString(R.string.please_install_wxpay));
        }

    }

    private String buildTransaction(final String type) {
        // Example: type "webpage" at millisecond 12345 gives "webpage12345"; a null type gives
        // just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //********************************QQ分享图片*****************************************************
    private void shareImageToQQ(String mShareImagePath, String mShareImageName) {

        //分享图片到qq
        String path = mShareImagePath + mShareImageName;
        // Points QQ at a local file rather than a URL, built by concatenating path and name.
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);// 本地图片路径
        params.putString("appName",
                mContext.getResources().getString(R.string.app_name));
        params.putInt("req_type", 5);
        ShareUtils.getTencent(mContext).shareToQQ((Activity) mContext, params, qqShareListener);
    }

    private void shareImageToQQZone(String mShareImagePath, String mShareImageName) {

        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", mShareImagePath
                + mShareImageName);
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        ShareUtils.getTencent(mContext).shareToQQ((Activity) mContext, params, qqShareListener);
    }

    //********************************微信分享图片*****************************************************
    private void shareImageToWeXin(String imgPath, String imgName, boolean isSession) {
        try {
            // decodeStream returns null for unreadable image data, in which case the share is
            // dropped silently; a missing file throws FileNotFoundException, caught below as an
            // IOException.
            Bitmap bmp = BitmapFactory.decodeStream(new FileInputStream(new File(imgPath, imgName)));
            if (bmp == null) {
                return;
            }

            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The thumbnail must be scaled before bmp is recycled, because scaling reads the full
            // bitmap's pixels.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = LibBitmapUtil.bmpToByteArray(thumbBmp, true);  // 设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            // The Moments button passes true, so true selects the Moments scene and false a single
            // chat.
            if (isSession) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            boolean wxPlay = ShareUtils.getWXApi(mContext).sendReq(req);
            if (!wxPlay) {
                LibUtils.showToast(BaseApplication.getContext(), mContext.getString(R.string.please_install_wxpay));
            }
        } catch (IOException e) {
            Utils.showToast("分享出错，请重新尝试");
        }

    }

    //********************************* 小程序分享********************************************************
    private void shareMiniProgram() {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        // mIsOffical chooses between the two report pages; the token is appended without URL
        // encoding.
        if (mIsOffical)
            miniProgramObj.path = "pages/own/report/index" + "?lesson_token=" + mShareToken;            //小程序页面路径
        else
            miniProgramObj.path = "pages/own/reporttest/index" + "?lesson_token=" + mShareToken;            //小程序页面路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // Title is built from the student name and course passed to setShareMiniData.
        msg.title = mShareMiniName + "同学的" + mShareMiniCourse + "课诊断报告已完成请查看";                    // 小程序消息title


        mShareMiniBitMap.getByteCount();

        msg.thumbData = LibBitmapUtil.bmpToByteArray(mShareMiniBitMap, true);  // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // The card always goes to a chat, and the sendReq result is not checked, so no toast
        // appears on failure.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
        // Uses the mini-program WeChat API instance and the dialog's own context rather than
        // mContext.
        ShareUtils.getMiniWXApi(getContext()).sendReq(req);

    }


}
