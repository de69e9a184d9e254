/*
 * Loads one image URL into a SimpleDraweeView through a Fresco controller and, once a listener is
 * attached, walks a fallback chain when loading fails. build() copies the original URL into
 * mLoadingUrl and passes it to startLoadImg, which builds a new controller from the shared
 * mBuilder for whatever URL is current. The failure callback then picks the next URL. With safe
 * loading on, it retries the same URL up to mMaxRetryNum times, then tries a swapped mirror host,
 * then a proxy URL, and only then reports failed(). setControllerListener must be called before
 * build(), because build() attaches only a listener that already exists.
 */
package com.lorrebex.app.android.utils;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorrebex.app.android.R;
import com.lorrebex.app.android.model.bean.whiteboard.ExceptionInfo;

import java.net.SocketTimeoutException;

public class FrescoBuilder {

    private SimpleDraweeView mSdv;
    private String mOriginUrl;// 原始地址
    /**
     * When false, any failure other than a 404 is reported at once, with no retries or fallbacks.
     */
    private boolean mSafeLoad = true;
    private ControllerListener<? super ImageInfo> mControllerListener;
    private PipelineDraweeControllerBuilder mBuilder;

    private MyListener mListener;
    /**
     * The retry limit is static and shared; the retry count is kept per image.
     */
    private static int mMaxRetryNum = 2;//重试次数
    /**
     * Counts retries on the current URL; it is reset to zero before each switch to the host or
     * proxy fallback.
     */
    private int mRetryNum = 0;//已经重试次数
    private String mLoadingUrl;//当前加载的地址
    /**
     * Set once the proxy fallback has been tried; both pipe flags are cleared after the final
     * failure, so the next failure chain starts over.
     */
    private boolean mChangeIpPipe = false;
    private boolean mChangeHostPipe = false;
    private Throwable mThrowable;
    private boolean mIsRetry = false;

    /**
     * Only the first call takes effect; later calls return this without replacing either listener.
     */
    public FrescoBuilder setControllerListener(MyListener listener) {
        if (mControllerListener != null) {
            return this;
        }
        mListener = listener;
        mControllerListener = new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                Utils.myLog("fresco 回调 onFinalImageSet " + mOriginUrl);
                mListener.complete(imageInfo);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

                ExceptionInfo info = new ExceptionInfo();
                info.setId(2001);
                // Integer.parseInt throws if the controller id is not numeric text.
                info.setUid(Integer.parseInt(id));
                info.setBrief("FrescoBuilder->setControllerListener()->onFailure():throwable" + throwable.toString());

                StringBuilder sb = new StringBuilder();
                sb.append("异常详细信息:");

                Utils.myLog("fresco 回调 onFailure " + mOriginUrl);

                sb.append("fresco 回调 onFailure " + mOriginUrl);

                // A 404 is detected from the throwable's text and reported straight away, skipping
                // every retry and fallback step.
                if (throwable.toString().contains("code=404")) {
                    sb.append(",下载图片失败 404 地址：" + mOriginUrl + " 错误：" + throwable.toString());
                    info.setDetail(sb.toString());
                    mListener.failed("图片不存在", info);
                    return;
                }

                mIsRetry = true;
                mThrowable = throwable;

                if (mSafeLoad) {
                    sb.append(",是否需要安全加载TRUE");
                    boolean isSocketTimeout = throwable instanceof SocketTimeoutException;
                    // retry() fires on the first failure of a round and on every socket timeout; a
                    // second plain failure (mRetryNum 1) does not trigger it.
                    if (mRetryNum == 0 || isSocketTimeout) {
                        mListener.retry();
                    }

                    mRetryNum++;
                    // With mMaxRetryNum 2, the first two failures raise mRetryNum to 1 and 2 and
                    // reload mLoadingUrl; the third raises it to 3 and moves on to the fallbacks.
                    if (mRetryNum <= mMaxRetryNum) {
                        mListener.retryTime(mRetryNum);
                        Utils.myLog("fresco 失败" + throwable.toString() + " 重试：" + mRetryNum + " " + mLoadingUrl);
                        sb.append(",fresco 失败" + throwable.toString() + " 重试：" + mRetryNum + " " + mLoadingUrl);
                        startLoadImg(mLoadingUrl);
                    } else {
                        // Resetting the counter gives each fallback URL its own full set of
                        // same-URL retries.
                        mRetryNum = 0;
                        if (!mChangeHostPipe) {//如果没有更换备用域名
                            mChangeHostPipe = true;//设置为true,下次不进入此次操作
                            mLoadingUrl = getChangeHostUrl(mOriginUrl);
                            Utils.myLog("fresco 更换域名 重试：" + mRetryNum + " " + mLoadingUrl);

                            sb.append(",fresco 更换域名 重试：" + mRetryNum + " " + mLoadingUrl);

                            // getChangeHostUrl gives null for unknown hosts; the code then falls
                            // through to the proxy step within the same callback.
                            if (mLoadingUrl != null) {
                                startLoadImg(mLoadingUrl);
                                return;
                            }
                        }

                        if (!mChangeIpPipe) {//如果没有更换备用IP
                            mChangeIpPipe = true;
                            mLoadingUrl = getChangeIpUrl(mOriginUrl);
                            Utils.myLog("fresco 更换IP 重试：" + mRetryNum + " " + mLoadingUrl);

                            sb.append(",fresco 更换IP 重试：" + mRetryNum + " " + mLoadingUrl);
                            startLoadImg(mLoadingUrl);
                        } else {
                            // The detail reports mThrowable, the most recent failure.
                            sb.append(",下载图片 所有通道 失败 图片地址：" + mOriginUrl + " 错误：" + mThrowable.toString());
                            info.setDetail(sb.toString());
                            mListener.failed("下载图片失败，请检查网络", info);
                            // 所有通道都已失败，重置以便下次重新尝试
                            mChangeIpPipe = false;
                            mChangeHostPipe = false;

                        }
                    }

                } else {
                    sb.append(",是否需要安全加载FALSE");
                    info.setDetail(sb.toString());
                    mListener.failed("下载图片失败", info);
                }

            }

            @Override
            public void onRelease(String id) {

            }
        };
        return this;
    }

    public FrescoBuilder(SimpleDraweeView sdv, String url) {
        mSdv = sdv;
        mOriginUrl = url;
    }

    public void setSafeLoad(boolean isSafe) {
        mSafeLoad = isSafe;
    }

    public void build() {
        mLoadingUrl = mOriginUrl;
        mBuilder = Fresco.newDraweeControllerBuilder();
        if (mControllerListener != null) {
            mBuilder = mBuilder.setControllerListener(mControllerListener);
        } else {
            // Without a listener, the view's current controller is passed as the old one so Fresco
            // can reuse it.
            mBuilder = mBuilder.setOldController(mSdv.getController());
        }
        startLoadImg(mLoadingUrl);
    }

    /**
     * 开始请求图片
     */
    private void startLoadImg(String url) {
        // mBuilder keeps its listener between calls, so every rebuilt controller reports back into
        // the same failure chain.
        mBuilder.setUri(url);
        PipelineDraweeController draweeController = (PipelineDraweeController) mBuilder.build();
        mSdv.setController(draweeController);
        mSdv.getHierarchy().setBackgroundImage(mSdv.getContext().getResources().getDrawable(R.color.white));
    }

    /**
     * 获取更换域名的URL
     */
    public static String getChangeHostUrl(String url) {
        // Only the first matching known host is replaced; any other URL yields null.
        if (url.contains("images.primary.example")) {
            return url.replace("images.primary.example", "images.mirror.example");
        }
        if (url.contains("images.secondary.example")) {
            return url.replace("images.secondary.example", "images.mirror.example");
        }
        return null;
    }

    /**
     * 获取更换ip的图片地址
     */
    public static String getChangeIpUrl(String url) {
        // The whole original URL is appended as-is as a query value of a fixed proxy address.
        return "https://proxy.example/imgs/?url=" + url;
    }


    /**
     * retryTime receives counts from 1 to mMaxRetryNum; failed carries a user message and an
     * ExceptionInfo with the accumulated detail text.
     */
    public interface MyListener {
        void complete(ImageInfo imageInfo);

        void failed(String failedMessage, ExceptionInfo exceptionInfo);

        void retry();

        void retryTime(int time);
    }
}
