/*
 * Empty FileProvider subclass that gives the image picker its own provider type.
 */
package com.lorrebex.fudaojunlib.imagePicker;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
