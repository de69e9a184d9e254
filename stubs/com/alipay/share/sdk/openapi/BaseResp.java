// Stand-in for the Alipay share SDK's response base type.
package com.alipay.share.sdk.openapi;

public class BaseResp {

    public int errCode;
}
