/*
 * Lazily creates and caches one SDK client per share target in static fields: WeChat, Alipay, QQ,
 * and a second WeChat client used for mini programs. Each getter builds its client on the first
 * call only and returns that same object afterwards, so the Context passed on later calls is
 * ignored.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareUtils {

    public static IWXAPI mWxapi;
    public static IAPApi mAPApi;
    private static IWXAPI mMiniWxapi;
    public static Tencent mTencent;

    /**
     * Created with a null app id and registered afterwards.
     */
    public static IWXAPI getWXApi(Context c){
        if(mWxapi == null) {
            mWxapi = WXAPIFactory.createWXAPI(c, null);
            mWxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return mWxapi;
    }

    public static IAPApi getAPApi(Context c){
        if(mAPApi == null) {
            mAPApi = APAPIFactory.createZFBApi(c, "YOUR_ALIPAY_APP_ID", false);
        }
        return mAPApi;
    }

    public static Tencent getTencent(Context c){
        if(mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", c);
        }
        return mTencent;
    }

    /**
     * Unlike getWXApi, this client receives the app id at creation as well as at registration.
     */
    public static IWXAPI getMiniWXApi(Context c){
        if(mMiniWxapi == null) {
            mMiniWxapi = WXAPIFactory.createWXAPI(c, "YOUR_WECHAT_APP_ID");
            mMiniWxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return mMiniWxapi;
    }
}
