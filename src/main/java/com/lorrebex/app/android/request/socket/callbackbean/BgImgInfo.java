/*
 * Packages what a background-image update needs into one object, built in one of three shapes. The
 * shapes are a do-nothing flag with a ratio, a remove-background flag with a ratio, or a full set
 * of BgImgBean, ImageInfo, ratio and remote width and height. All values are public fields that
 * also have getters and setters, so either route reads the same state.
 */
package com.lorrebex.app.android.request.socket.callbackbean;

import com.lorrebex.app.android.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.request.socket.bean.SlidesBean;

public class BgImgInfo {
    public boolean mDoNothing;
    public SlidesBean.PagesBean.BgImgBean mBgImgBean;
    public ImageInfo mImageInfo;
    /**
     * Each constructor assigns mRatio, so this initial 1 is always replaced before construction
     * ends.
     */
    public float mRatio = 1;
    /**
     * In the two short constructors mRemoteWidth and mRemoteHeight are never assigned, so they
     * stay 1 rather than 0.
     */
    public int mRemoteWidth = 1;
    public int mRemoteHeight = 1;
    public boolean mIsRemoveBg;

    public BgImgInfo(float ratio, boolean mIsRemoveBg) {
        this.mRatio = ratio;
        this.mIsRemoveBg = mIsRemoveBg;
    }

    public BgImgInfo(SlidesBean.PagesBean.BgImgBean bgImgBean, ImageInfo imageInfo, float ratio, int remoteWidth, int remoteHeight) {
        this.mBgImgBean = bgImgBean;
        this.mImageInfo = imageInfo;
        this.mRatio = ratio;
        this.mRemoteWidth = remoteWidth;
        this.mRemoteHeight = remoteHeight;
    }

    /**
     * This form leaves mIsRemoveBg false and mBgImgBean and mImageInfo null. The remove-background
     * constructor likewise leaves mDoNothing false.
     */
    public BgImgInfo(boolean doNothing, float ratio) {
        this.mDoNothing = doNothing;
        this.mRatio = ratio;
    }

    public boolean isDoNothing() {
        return mDoNothing;
    }

    public void setDoNothing(boolean doNothing) {
        this.mDoNothing = doNothing;
    }

    public int getRemoteHeight() {
        return mRemoteHeight;
    }

    public void setRemoteHeight(int remoteHeight) {
        this.mRemoteHeight = remoteHeight;
    }

    public SlidesBean.PagesBean.BgImgBean getBgImgBean() {
        return mBgImgBean;
    }

    public void setBgImgBean(SlidesBean.PagesBean.BgImgBean bgImgBean) {
        this.mBgImgBean = bgImgBean;
    }

    public ImageInfo getImageInfo() {
        return mImageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.mImageInfo = imageInfo;
    }

    public float getRatio() {
        return mRatio;
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public int getRemoteWidth() {
        return mRemoteWidth;
    }

    public void setRemoteWidth(int remoteWidth) {
        this.mRemoteWidth = remoteWidth;
    }

    public boolean isRemoveBg() {
        return mIsRemoveBg;
    }

    public void setRemoveBg(boolean removeBg) {
        mIsRemoveBg = removeBg;
    }
}
