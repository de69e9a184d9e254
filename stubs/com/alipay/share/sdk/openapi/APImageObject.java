// Stand-in for the Alipay share SDK's image object.
package com.alipay.share.sdk.openapi;

public class APImageObject implements APMediaMessage.IMediaObject {

    public String imagePath;
}
