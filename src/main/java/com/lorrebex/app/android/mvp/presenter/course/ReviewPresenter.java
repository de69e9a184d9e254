/*
 * Passes each review-screen call to a ReviewModel built from the video URL given at construction.
 * The model does the playback and canvas work. The presenter only adds base-class lifecycle calls
 * and turns the background-image callback into a view update.
 */
package com.lorrebex.app.android.mvp.presenter.course;

import com.lorrebex.app.android.base.BasePresenter;
import com.lorrebex.app.android.model.whiteboard.DataCallBack;
import com.lorrebex.app.android.mvp.contract.course.ReviewContract;
import com.lorrebex.app.android.mvp.model.course.ReviewModel;
import com.lorrebex.app.android.mvp.model.course.ReviewModelImp;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;

public class ReviewPresenter extends BasePresenter<ReviewContract.View> implements ReviewContract.Presenter {

    private ReviewModelImp mModel;

    public ReviewPresenter(ReviewContract.View view,String vedioUrl) {
        super(view);
        mModel = new ReviewModel(vedioUrl);
    }

    @Override
    public void saveCanvasInfo(int[] rect) {
        mModel.saveCanvasInfo(rect);
    }

    @Override
    public void destroy() {
        super.onDestroy();
        mModel.destroy();
    }

    @Override
    public void onResume() {
        // Base resume runs first, then the model; onPause below only notifies the model and calls
        // no base method.
        super.resume();
        mModel.onResume();
    }

    @Override
    public void onPause() {
        mModel.onPause();
    }

    @Override
    public void init() {
        mModel.init();
    }

    @Override
    public void seekTo(int progress) {
        mModel.seekTo(progress);
    }

    @Override
    public void play() {
        mModel.play();
    }

    @Override
    public void pause() {
        mModel.pause();
    }

    @Override
    public void saveImageInfo(ImageInfo imageInfo) {
        mModel.setImageInfo(imageInfo);
    }

    @Override
    public void saveBgImgBeanWidthAndHeight(int[] bgImgRect) {
        // The model reports through DataCallBack: on success the BgImgInfo goes to the view's
        // setBgImage, and on failure the view is not called.
        mModel.saveBgImgBeanInfo(bgImgRect, new DataCallBack<BgImgInfo>() {
            @Override
            public void onSuccess(BgImgInfo bean) {
                mView.setBgImage(bean);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void setIsPlaying(boolean isPlaying) {
        // The view's current play state is stored as the state before seeking.
        mModel.setIsPlayingBeforeSeeking(isPlaying);
    }
}
