// Stand-in for the Alipay share SDK's media message.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
