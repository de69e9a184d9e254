/*
 * Presenter for a replay screen: it passes the view's lifecycle and playback commands (init, play,
 * pause, seek) straight to a model built from the replay key. It also hands canvas size and image
 * data down to the model. The only data that flows back to the view is the background-image result
 * from saveBgImgBeanWidthAndHeight.
 */
package com.lorrebex.app.android.ui.activity.review;

import com.lorrebex.app.android.base.BasePresenter;
import com.lorrebex.app.android.model.whiteboard.DataCallBack;
import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.callbackbean.BgImgInfo;

public class ReviewPresenter extends BasePresenter<ReviewContract.View> implements ReviewContract.Presenter{

    private ReviewModelImp mModel;

    /**
     * Each presenter owns one model, tied to the replay key given here.
     */
    public ReviewPresenter(ReviewContract.View view, String replayKey){
        super(view);
        mModel = new ReviewModel(replayKey);
    }

    @Override
    public void saveCanvasInfo(int[] layoutInfo){
        mModel.saveCanvasInfo(layoutInfo);
    }

    @Override
    public void destroy() {
        // The base presenter's teardown runs before the model is released.
        super.onDestroy();
        mModel.destroy();
    }

    @Override
    public void onResume() {
        // The base resume step runs first, then the model resumes.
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
    public void seekTo(int seekToPos) {
        mModel.seekTo(seekToPos);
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
    public void saveBgImgBeanWidthAndHeight(int[] layoutInfo) {
        // The model reports the background image through this callback, and the presenter passes
        // it to the view. A failure does nothing, so the view is not told.
        mModel.saveBgImgBeanInfo(layoutInfo, new DataCallBack<BgImgInfo>() {
            @Override
            public void onSuccess(BgImgInfo bgImgInfo) {
                mView.setBgImage(bgImgInfo);
            }

            @Override
            public void onFail() {

            }
        });
    }

}
