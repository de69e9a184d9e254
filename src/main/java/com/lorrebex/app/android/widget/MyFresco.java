/*
 * Shows a whiteboard image in a Fresco drawee view and draws it through one accumulated Matrix, so
 * the image can be moved, scaled and rotated in place. setImgInfo takes a RotateOrScale bean and
 * sends its parts to setScale, setTranslate and rotate. Each of these post-concatenates onto
 * mMatrix and updates the tracked top-left, scaled size and degree that later calls use as pivots.
 * setRealWidthAndHeight should come before scaling or rotating, because the tracked size starts
 * from it. setViewInfo must be called before the getRect* methods return anything but -1, and
 * reset returns everything to identity.
 */
package com.lorrebex.app.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.utils.Utils;

/**
 * 白板上的图片类型
 */
public class MyFresco extends SimpleDraweeView {

    /**
     * Latest scale factors; each setScale multiplies the matrix by them again, so scaling
     * compounds rather than replaces.
     */
    private float mScaleX = 1;
    private float mScaleY = 1;
    /**
     * Tracked image size after scaling, seeded from the real size; it sets the pivots used by
     * rotate and by 90/270-degree scaling.
     */
    private int mScaledWidth, mScaledHeight;//缩放后的宽高
    private int mImgWidthInPhone = -1;//图片在手机上的实际大小
    private int mImgHeightInPhone = -1;//图片在手机上的实际大小
    private int mViewWidth = -1;//图片所在控件的宽
    private int mViewHeight = -1;//图片所在控件的高
    /**
     * Accumulated rotation; rotate subtracts 360 once it reaches 360, so 270 plus 180 becomes 90.
     */
    private int mDegree;//顺时针旋转的角度
    /**
     * Drawn in onDraw; every move, scale and rotate is post-concatenated, so operations compose in
     * call order.
     */
    private Matrix mMatrix;
    /**
     * Tracked top-left of the image, updated by setTranslate and the five-argument setScale; it is
     * the base for every pivot.
     */
    private int mTopLeftX, mTopLeftY;

    /**
     * Reused by getDisplayRect, so a returned rect is overwritten by the next call.
     */
    private RectF mDisplayRect = new RectF();


    public MyFresco(Context context) {
        super(context);
        init(context);
    }

    public MyFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyFresco(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init(context);
    }

    /**
     * 设置控件信息 显示区域大小
     *
     * @param width  宽
     * @param height 高
     */
    public void setViewInfo(int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
        Utils.myLog("setViewInfo width " + mImgWidthInPhone + " height " + mImgHeightInPhone);
    }

    private void init(Context context) {
        // Translating by 0 and scaling by the initial 1 leaves the matrix as identity.
        mMatrix = new Matrix();
        mMatrix.postTranslate(0, 0);
        mMatrix.postScale(mScaleX, mScaleY);
    }

    @Override
    public void setImageURI(String uriString) {
        setImageURI(uriString, null);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The pivot depends on mDegree: at 0 or 180 it is the tracked top-left; at 90 or 270 it is
     * shifted by half the width/height difference. For example, a 200x100 box at (50,50) gives
     * (100,0), where the top-left lands after turning about the centre. At any other degree the
     * matrix is left unchanged.
     */
    public void setScale(boolean scale, float scalex, float scaley) {
        Utils.myLog("setScale scaleX " + scalex);
        Utils.myLog("setScale 缩放后的宽高 w " + mScaledWidth + " h " + mScaledHeight);
        Utils.myLog("setScale mX " + mTopLeftX + " mY " + mTopLeftY);
        Utils.myLog("setScale 角度 " + mDegree);
        mScaleX = scalex;
        mScaleY = scaley;
        int centerX = 0, centerY = 0;
        if (mDegree == 0) {
            centerX = mTopLeftX;
            centerY = mTopLeftY;
            mMatrix.postScale(mScaleX, mScaleY, centerX, centerY);
        } else if (mDegree == 180) {
            centerX = mTopLeftX;
            centerY = mTopLeftY;
            mMatrix.postScale(mScaleX, mScaleY, centerX, centerY);
        } else if (mDegree == 90) {
            centerX = mTopLeftX + mScaledWidth / 2 - mScaledHeight / 2;
            centerY = mTopLeftY - mScaledWidth / 2 + mScaledHeight / 2;
            mMatrix.postScale(mScaleX, mScaleY, centerX, centerY);
        } else if (mDegree == 270) {
            centerX = mTopLeftX + mScaledWidth / 2 - mScaledHeight / 2;
            centerY = mTopLeftY - mScaledWidth / 2 + mScaledHeight / 2;
            mMatrix.postScale(mScaleX, mScaleY, centerX, centerY);
        }

        Utils.myLog("缩放中心点 centerX " + centerX + " centerY " + centerY);
        // Only when scale is true is the tracked size multiplied, truncated to int: 200 at 1.5
        // becomes 300.
        if (scale) {
            mScaledWidth = (int) (mScaledWidth * mScaleX);
            mScaledHeight = (int) (mScaledHeight * mScaleX);
            Utils.myLog("mScaledWidth " + mScaledWidth + " mScaledHeight " + mScaledHeight);
        }
        invalidate();
    }


    /**
     * Scales about the old top-left first, then records the caller's new top-left without moving
     * the matrix.
     */
    public void setScale(boolean scale, float scaleX, float scaleY, int x, int y) {
        setScale(scale, scaleX, scaleY);
        mTopLeftX = x;
        mTopLeftY = y;
        Utils.myLog("缩放后 设置mX " + mTopLeftX + " mY " + mTopLeftY);
    }

    /**
     * A nonzero scaleX means a scale request. With scale true, it scales, stores x and y and
     * returns, skipping translate and rotate. With scale false, it scales without resizing the
     * tracked box, then translates, then rotates.
     */
    public void setImgInfo(boolean scale, RotateOrScale bean) {
        float scaleX = bean.getScaleX();
        float scaleY = bean.getScaleY();
        int rotate = bean.getRotate();
        if (scaleX != 0) {
            if (scale) {
                setScale(scale, scaleX, scaleY, bean.getX(), bean.getY());
                return;
            } else {
                setScale(scale, scaleX, scaleY);
            }
        }
        boolean hasTranslate = setTranslate(bean.getX(), bean.getY());
        if (hasTranslate && scale)
            return;
        if (rotate != 0) {
            rotate(rotate);
        }
    }

    /**
     * 平移
     *
     * @param x
     * @param y
     * @return :平移成功返回 true  否则false
     */
    public boolean setTranslate(int x, int y) {
        Utils.myLog("平移 x " + x + " y " + y + " mX " + mTopLeftX + " mY " + mTopLeftY);
        // A (0,0) target is ignored unless the image is already at the origin; an unchanged
        // position is also ignored.
        if (x == 0 && y == 0 && (mTopLeftX != 0 || mTopLeftY != 0)) return false;
        if (x == mTopLeftX && y == mTopLeftY) {
            return false;
        }

        // The matrix moves by the difference, e.g. from (10,20) to (40,20) it posts a translate of
        // (30,0).
        mMatrix.postTranslate(x - mTopLeftX, y - mTopLeftY);
        mTopLeftX = x;
        mTopLeftY = y;

        invalidate();
        Utils.myLog("长宽 " + mScaledWidth + " " + mScaledHeight);
        Utils.myLog("平移后 mX " + mTopLeftX + " mY " + mTopLeftY);

        return true;
    }


    /**
     * setScale and then setTranslate each replace the matrix contents, leaving identity. The view
     * size is cleared, so the getRect* methods return -1 until setViewInfo is called again.
     */
    public void reset() {
        mScaleX = 1;
        mScaleY = 1;
        mScaledWidth = mImgWidthInPhone;
        mScaledHeight = mImgHeightInPhone;
        Utils.myLog("mScaledWidth " + mScaledWidth + " mScaledHeight " + mScaledHeight);
        mMatrix = new Matrix();
        mMatrix.setScale(mScaleX, mScaleY);
        mMatrix.setTranslate(0, 0);
        mViewWidth = -1;
        mViewHeight = -1;
        mDegree = 0;
        mTopLeftX = 0;
        mTopLeftY = 0;
    }

    /**
     * Rotates about the centre of the tracked box: top-left (50,50) with size 200x100 pivots at
     * (150,100).
     */
    public void rotate(int degree) {
        mDegree += degree;
        if (mDegree >= 360) {
            mDegree = mDegree - 360;
        }
        int centerX = mTopLeftX + mScaledWidth / 2;
        int centerY = mTopLeftY + mScaledHeight / 2;

        mMatrix.postRotate(degree, centerX, centerY);
        invalidate();
        Utils.myLog("rotate degree " + degree);
        Utils.myLog("rotate 中心 center x " + centerX + " y " + centerY);
        Utils.myLog("rotate 宽高 w " + mScaledWidth + " h " + mScaledHeight);
        Utils.myLog("rotate mX " + mTopLeftX + " mY " + mTopLeftY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取图层数量
        int sc = canvas.save();
        // Concatenating before super.onDraw makes the drawee paint transformed, and restoreToCount
        // then undoes it for later drawing.
        canvas.concat(mMatrix);
        super.onDraw(canvas);


        canvas.restoreToCount(sc);
    }


    /**
     * Centre of the transformed image bounds, truncated to int, or -1 when no view size is set.
     */
    public int getRectCenterX() {

        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return (int) rect.centerX();
        }
        return -1;
    }

    public int getRectCenterY() {
        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return (int) rect.centerY();
        }
        return -1;
    }

    public float getRectHieght() {
        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return rect.height();
        }
        return -1;

    }

    public float getRectWidth() {
        RectF rect = getDisplayRect(mMatrix);
        if (rect != null) {
            return rect.width();
        }
        return -1;
    }

    /**
     * 设置图片类型跟白板大小无关 而是与图片在手机上实际大小有关
     *
     * @param mImgWidthInPhone
     * @param mImgHeightInPhone
     */
    public void setRealWidthAndHeight(int mImgWidthInPhone, int mImgHeightInPhone) {
        this.mImgWidthInPhone = mImgWidthInPhone;
        this.mImgHeightInPhone = mImgHeightInPhone;
        mScaledWidth = this.mImgWidthInPhone;
        mScaledHeight = this.mImgHeightInPhone;
        Utils.myLog("mScaledWidth " + mScaledWidth + " mScaledHeight " + mScaledHeight);
    }

    /**
     * Starts from the view bounds, lets the hierarchy narrow them to the actual image bounds, then
     * maps them through the matrix to get the on-screen box.
     */
    private RectF getDisplayRect(Matrix matrix) {
        if (mViewWidth != -1 && mViewHeight != -1) {
            mDisplayRect.set(0, 0, mViewWidth, mViewHeight);
            getHierarchy().getActualImageBounds(mDisplayRect);
            matrix.mapRect(mDisplayRect);
            return mDisplayRect;
        }
        return null;
    }


    /**
     * The pixel array starts as zeros, and ORing each channel with 255 makes every pixel opaque
     * white.
     */
    private Bitmap getWhiteBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pix = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int index = y * w + x;

                int r = (pix[index] >> 16) & 0xff;
                int g = (pix[index] >> 8) & 0xff;
                int b = pix[index] & 0xff;

                r |= 255;
                g |= 255;
                b |= 255;
                pix[index] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
