/*
 * Loader supplied by the caller: it shows an image path in a SimpleDraweeView at a given size and
 * can clear its memory cache.
 */
package com.lorrebex.fudaojunlib.imagePicker.loader;

import android.app.Activity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;

/**
 * Descriptions: 需要外部设置的图片加载器
 */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, SimpleDraweeView imageView, int width, int height);

    void clearMemoryCache();
}
