// Stand-in for the Alipay share SDK's factory: the handle it gives cannot reach Alipay, so Alipay reads as not
// installed, nothing is sent and no intent carries an Alipay answer.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class APAPIFactory {

    private APAPIFactory() {
    }

    /**
     * Ignores context, appId and checkSignature, which the real factory uses to set up its handle.
     */
    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }
        };
    }
}
