/*
 * Loads one image URL into a SimpleDraweeView through Fresco and, when a load fails, works through
 * a fallback chain: it reloads the same URL, then tries a URL with the host swapped, then tries a
 * proxied URL, and only then reports failure. setControllerListener must be called before build,
 * because build attaches the listener only if it already exists. build resets the loading URL to
 * the original and sends the first request. The retry counter is static and shared by every
 * instance, while the two per-instance pipe flags decide which fallback stage runs next. Results
 * reach the caller through MyListener.
 */
package com.lorrebex.app.android.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorrebex.app.android.R;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.net.SocketTimeoutException;

public class ReviewFrescoBuilder {
    private SimpleDraweeView mSdv;
    private ControllerListener<? super ImageInfo> mControllerListener;
    private PipelineDraweeControllerBuilder mBuilder;
    private String mOriginUrl;
    private String mLoadingUrl;
    /**
     * When false, any failure other than a 404 is reported at once, with no reloads and no
     * fallbacks.
     */
    private boolean mSafeLoad = true;
    private static int maxRetryNum = 2;
    /**
     * Static, so failures in any instance advance the same count. It goes back to zero only when
     * one URL has used up its reloads.
     */
    private static int retryNum = 0;
    private Throwable mThrowable;
    /**
     * Set once the proxied URL has been tried. It is cleared, together with mChangeHostPipe, after
     * the final failure report, so a later failure starts the chain again.
     */
    private boolean mChangeIpPipe = false;
    private boolean mChangeHostPipe = false;
    private MyListener mListener;
    private boolean mIsRetry = false;

    public ReviewFrescoBuilder(SimpleDraweeView sdv, String url) {
        this.mSdv = sdv;
        this.mOriginUrl = url;
    }

    public interface MyListener{
        void complete(ImageInfo imageInfo);
        void failed(String msg);
        void retry();
    }

    /**
     * Only the first call creates the Fresco listener and stores nl. Later calls return without
     * replacing mListener, so the first MyListener stays in use.
     */
    public ReviewFrescoBuilder setControllerListener(MyListener nl) {
        if(mControllerListener == null) {
            this.mListener = nl;
            mControllerListener = new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    Utils.myLog("fresco 回调 onFinalImageSet "+ mOriginUrl);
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
                    Utils.myLog("fresco 回调 onFailure "+ mOriginUrl);
                    // A 404 is recognised from the exception's text and reported at once, because
                    // reloading a missing image cannot succeed.
                    if(throwable.toString().contains("code=404")){
                        mListener.failed("图片不存在");
                        return;
                    }
                    mIsRetry = true;
                    mThrowable = throwable;
                    if(!mSafeLoad){
                        mListener.failed("下载图片失败");
                        return;
                    }
                    boolean b = throwable instanceof SocketTimeoutException;
                    // retry() fires on the first failure of a round and on every socket timeout,
                    // but not on other later failures.
                    if(retryNum == 0 || b) {
                        mListener.retry();
                    }
                    retryNum++;

                    // With maxRetryNum at 2, the first and second failures raise retryNum to 1 and
                    // 2 and reload the same URL. The third failure makes it 3, which resets it to
                    // 0 and moves on to the next stage, so each stage gets up to two reloads.
                    if(retryNum <= maxRetryNum){
                        Utils.myLog("fresco 失败" + throwable.toString() + " 重试：" + retryNum + " " + mLoadingUrl );
                        startLoadImg(mLoadingUrl);
                    }else {
                        retryNum = 0;
                        if(!mChangeHostPipe){
                            mChangeHostPipe = true;
                            // The host swap starts from the original URL, not the current one.
                            // When getChangeHostUrl returns null, control falls through to the
                            // proxy stage in the same call.
                            mLoadingUrl = getChangeHostUrl(mOriginUrl);
                            Utils.myLog("fresco 更换域名 重试：" + retryNum + " " + mLoadingUrl );
                            if(mLoadingUrl!=null){
                                startLoadImg(mLoadingUrl);
                                return;
                            }
                        }
                        if(!mChangeIpPipe){
                            mChangeIpPipe = true;
                            mLoadingUrl = getChangeIpUrl(mOriginUrl);
                            Utils.myLog("fresco 更换IP 重试：" + retryNum + " " + mLoadingUrl );
                            // The proxy stage runs once the host stage is done, even when the host
                            // stage produced no URL.
                            startLoadImg(mLoadingUrl);
                            return;
                        }
                        // All stages are used up. retryNum is already 0 here, and clearing the
                        // flags lets a later build start the whole chain again.
                        mListener.failed("下载图片失败，请检查网络");
                        mChangeIpPipe = false;
                        mChangeHostPipe = false;
                    }
                }

                @Override
                public void onRelease(String id) {

                }
            };
        }
        return this;
    }

    public void setSafeLoad(boolean safeLoad) {
        this.mSafeLoad = safeLoad;
    }

    /**
     * Without a listener, the view's current controller is reused instead. mBuilder is kept so
     * that reloads from onFailure reuse the same settings.
     */
    public void build(){
        mLoadingUrl = mOriginUrl;
        mBuilder = Fresco.newDraweeControllerBuilder();
        if(mControllerListener !=null){
            mBuilder = mBuilder.setControllerListener(mControllerListener);
        }else {
            mBuilder = mBuilder.setOldController(mSdv.getController());
        }
        startLoadImg(mLoadingUrl);
    }
    private void startLoadImg(String url){
        LibUtils.myLog("加载图片 " + url);
        // CacheChoice.SMALL keeps the downloaded image in Fresco's small-image disk cache.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(ImageRequest.CacheChoice.SMALL).build();
        // Each attempt builds a new controller from the same builder, so the listener set in build
        // carries over to every reload.
        PipelineDraweeController controller = (PipelineDraweeController) mBuilder.setImageRequest(request).build();
        mSdv.setController(controller);
        mSdv.getHierarchy().setBackgroundImage(mSdv.getContext().getResources().getDrawable(R.color.white));
    }

    /**
     * Replaces the first known host found (every occurrence of it) with the mirror host, or
     * returns null when neither host appears.
     */
    private String getChangeHostUrl(String url){
        if(url.contains("images.tutorapp.example")){
            url = url.replace("images.tutorapp.example", "mirror-image.storage.example");
            return url;
        }
        if(url.contains("images.answerapp.example")){
            url = url.replace("images.answerapp.example", "mirror-image.storage.example");
            return url;
        }
        return null;

    }

    /**
     * Appends the whole URL as-is to the url query parameter of the proxy endpoint.
     */
    private String getChangeIpUrl(String url){
        url = "https://board.tutorapp.example/imgs/?url=" + url;
        return url;
    }

}
