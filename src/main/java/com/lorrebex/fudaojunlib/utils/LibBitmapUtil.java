/*
 * Converts bitmaps for sharing. One method writes a bitmap out as PNG bytes and can free it
 * afterwards. The other builds a smoothly scaled copy at half size. Both work on the bitmap the
 * caller passes in.
 */
package com.lorrebex.fudaojunlib.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for sharing: byte arrays for thumbnails and a halved copy of a screenshot.
 */
public class LibBitmapUtil {

    /**
     * The bitmap as PNG bytes; with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is safe here because compress has already written all pixels to the stream;
        // after this the caller's bitmap can no longer be drawn or compressed.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream does nothing to data already copied out by toByteArray,
        // so result stays valid.
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A copy of the image at half its width and height (at least 1 pixel each); null gives null.
     */
    public static Bitmap ImageCropWithHalf(Bitmap bitmap) {
        if (bitmap == null) return null;
        // Integer halving rounds down, and a 1-pixel side would become 0; for example, 3x1 gives
        // 1x1. The floor of 1 is needed because createScaledBitmap rejects zero sizes.
        int width = Math.max(1, bitmap.getWidth() / 2);
        int height = Math.max(1, bitmap.getHeight() / 2);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
