/*
 * Captures the given activity's window into a bitmap through the root view's drawing cache and
 * writes it as a quality-50 JPEG, named by the current time string, into a "lorrebex" folder. It
 * then decodes that file back and passes the result through LibBitmapUtil.ImageCropWithHalf. Any
 * Throwable along the way is printed and null is returned.
 */
package com.lorrebex.app.android.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.lorrebex.app.android.BaseApplication
import com.lorrebex.fudaojunlib.utils.LibBitmapUtil
import com.lorrebex.fudaojunlib.utils.TimeUtils
import java.io.File
import java.io.FileOutputStream

class ScreenCaptureUtils {
    companion object {
        /**
         * 截取屏幕
         */
        fun getScreenCapture(activity: Activity): Bitmap? {
            try {
                val dir: File
                // External storage is used only when mounted; otherwise the app's internal files
                // directory holds the "lorrebex" folder.
                if (Environment.MEDIA_MOUNTED == android.os.Environment.getExternalStorageState()) {
                    dir = File(Environment.getExternalStorageDirectory().absolutePath + "/lorrebex/")
                } else {
                    dir = File(BaseApplication.getContext().filesDir.path + "/lorrebex/")
                }
                if (!dir.exists())
                    // mkdir creates only the final "lorrebex" folder, so its parent directory must
                    // already exist, and its result is not checked.
                    dir.mkdir()
                val view = activity.window.decorView
                // The drawing cache is switched on only for the copy made on the next line and is
                // switched off right after it.
                view.rootView.isDrawingCacheEnabled = true
                var bmp = Bitmap.createBitmap(view.rootView.drawingCache)
                view.rootView.isDrawingCacheEnabled = false
                val screenShotPath = dir.path + "/" + TimeUtils.getNowYMDHMSFormateStr() + ".jpg"
                val file = File(screenShotPath)
                val os = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, os)
                os.flush()
                os.close()
                // The bitmap returned is the one decoded from the saved JPEG, so it carries the
                // quality-50 compression rather than the in-memory capture.
                bmp = LibBitmapUtil.ImageCropWithHalf(BitmapFactory.decodeFile(file.absolutePath))
                return bmp
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return null
        }
    }
}
