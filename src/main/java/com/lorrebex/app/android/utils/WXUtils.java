/*
 * Opens a given page of a WeChat mini program from the app. Each call creates a new WeChat API
 * client from the application context, and if WeChat is not installed, a toast is shown instead.
 */
package com.lorrebex.app.android.utils;

import com.lorrebex.app.android.BaseApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtils {
    /**
     * 跳转到小程序
     * @param path 拉起小程序页面的路径
     */
    public static void openWXApplet(String path) {
        IWXAPI audit = WXAPIFactory.createWXAPI(BaseApplication.getContext(), "YOUR_WECHAT_APP_ID");
        if (audit.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req ();
            //小程序的原始id，以gh开头
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // The release type launches the published version of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            audit.sendReq (req);
        }else {
            Utils.showToast("请先安装微信客户端");
        }
    }
}
