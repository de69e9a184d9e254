// Stand-in for the Alipay share SDK's send-message request.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {

    private SendMessageToZFB() {
    }

    public static class Req extends BaseReq {

        public APMediaMessage message;
    }
}
