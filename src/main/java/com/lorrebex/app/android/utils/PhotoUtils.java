/*
 * Turns an image-picker result Intent into a file path, or null when there is no data or no path.
 */
package com.lorrebex.app.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PhotoUtils {
  public static String getAlbumeResponse(Intent data, Activity activity) {
    String path = null;
    if (data == null) {
      return path;
    }
    Uri uri = data.getData();

    // A file: URI already holds the path, so no query is needed.
    if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
      File file = new File(uri.getPath());
      path = file.getAbsolutePath();
      return path;
    }
    String[] proj = {MediaStore.Images.Media.DATA};
    // 获取选中图片的路径
    Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
    // Otherwise the path is read from the media DATA column; a null or empty cursor leaves the
    // path null.
    if (cursor != null && cursor.moveToFirst()) {
      int column_index = cursor.getColumnIndex(proj[0]);
      path = cursor.getString(column_index);
      cursor.close();
    }
    return path;
  }
}
