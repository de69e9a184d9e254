/*
 * Bitmap helpers: save a bitmap as a PNG file, decode a photo file at reduced size turned upright
 * from its EXIF orientation, rotate a bitmap, and encode it as PNG bytes.
 */
package com.lorrebex.app.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

  /**
   * Returns "" for a null bitmap, null when external storage is not mounted or an IOException
   * occurs, otherwise the file path. path and fileName are joined directly, so "/a/" plus "b.png"
   * gives "/a/b.png".
   */
  public static String saveToLocalPNG(Bitmap bitmap, String fileName, String path) {

    if (bitmap == null) {

      return "";

    }

    String status = Environment.getExternalStorageState();

    if (!status.equals(Environment.MEDIA_MOUNTED)) {
      return null;
    }

    File dirFile = new File(path);//自定义路径

    // 判断文件所在目录是否存在  

    if (!dirFile.exists()) {
      // 如果目录不存在，则创建一个目录  

      dirFile.mkdirs();//创建文件夹

    }

    String fileUrl = path + fileName;

    File myCaptureFile = new File(fileUrl);

    // 删除已存在的同名文件

    if (myCaptureFile.exists()) {

      myCaptureFile.delete();

    }

    FileOutputStream out = null;

    try {
      myCaptureFile.createNewFile();

      out = new FileOutputStream(fileUrl);

      // PNG is lossless, so the quality value of 100 does not change the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

    } catch (IOException e) {
      return null;
    } finally {
      try {
        if (out != null) {
          out.flush();

          out.close();
        }

      } catch (IOException e) {

        return null;

      }
    }

    return fileUrl;

  }

  public static Bitmap createBitmap(String srcFilePath) {
    try{
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first decode only fills in the image dimensions, without allocating pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(srcFilePath, options);
      int h = options.outHeight;
      int w = options.outWidth;
      BitmapFactory.Options options2 = new BitmapFactory.Options();
      // inSampleSize 4 decodes at a quarter of the width and height; for example, 4000x3000
      // becomes 1000x750.
      options2.inSampleSize = 4;
      options2.inJustDecodeBounds = false;
      // 设置大小，
      options2.outHeight = h;
      options2.outWidth = w;
      Bitmap bt = BitmapFactory.decodeFile(srcFilePath, options2);

      int degree = getBitmapDegree(srcFilePath);
      // Rotation happens only for the 90, 180 or 270 degrees reported by getBitmapDegree.
      if (degree > 0) {
        bt = rotateBitmapByDegree(bt, degree);
      }
      return bt;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 读取图片的旋转的角度
   *
   * @param path 图片绝对路径
   * @return 图片的旋转角度
   */
  public static int getBitmapDegree(String path) {
    // Stays 0 for normal orientation, for any other EXIF value, and when the file cannot be read.
    int degree = 0;
    try {
      // 从指定路径下读取图片，并获取其EXIF信息
      ExifInterface exifInterface = new ExifInterface(path);
      // 获取图片的旋转信息
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  /**
   * 将图片按照某个角度进行旋转
   *
   * @param bm 需要旋转的图片
   * @param degree 旋转角度
   * @return 旋转后的图片
   */
  public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
    Bitmap returnBm = null;
    // 根据旋转角度，生成旋转矩阵
    Matrix matrix = new Matrix();
    matrix.postRotate(degree);
    // If making the rotated copy runs out of memory, the input bitmap is returned unrotated.
    try {
      // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
      returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    } catch (OutOfMemoryError e) {
    }
    if (returnBm == null) {
      returnBm = bm;
    }
    // The input is recycled only when a new bitmap was created, so callers must not use bm
    // afterwards in that case.
    if (bm != returnBm) {
      bm.recycle();
    }
    return returnBm;
  }

  public static byte[] bitmap2Bytes(Bitmap bm) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
    return baos.toByteArray();
  }
}
