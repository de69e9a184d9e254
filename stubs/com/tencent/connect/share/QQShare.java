// Stand-in for QQ Connect's QQShare keys and share types (only those the app uses).
package com.tencent.connect.share;

public class QQShare {

    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final String SHARE_TO_QQ_REQUEST_TYPE = "req_type";
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

    private QQShare() {
    }
}
