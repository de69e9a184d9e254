/*
 * A plain serializable value holding one image's name and path, with public fields read and
 * written directly by callers.
 */
package com.lorrebex.fudaojunlib.imagePicker.bean;

import java.io.Serializable;

/**
 * One picked image, kept by ImageFolder as its cover and in its image list.
 */
public class ImageItem implements Serializable {
    public String name;       //图片的名字
    public String path;       //图片的路径
}
