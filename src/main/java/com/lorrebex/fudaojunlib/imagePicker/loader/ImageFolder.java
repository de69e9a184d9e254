/*
 * Holds one image folder's name, path, cover image and full image list, and is Serializable.
 */
package com.lorrebex.fudaojunlib.imagePicker.loader;

import com.lorrebex.fudaojunlib.imagePicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name;      //当前文件夹的名字
    public String path;      //当前文件夹的路径
    public ImageItem cover;  //将第一个图像，作为封面展示
    public ArrayList<ImageItem> images;  //当前文件夹下所有图片的集合

    /** 只要文件夹的路径和名字相同，就认为是相同的文件夹 */
    @Override public boolean equals(Object other) {
        // Two folders are equal when both path and name match, ignoring case. An argument of
        // another type fails the cast, prints its trace and falls back to identity equality.
        try {
            ImageFolder otherFolder = (ImageFolder) other;
            return this.path.equalsIgnoreCase(otherFolder.path)
                    && this.name.equalsIgnoreCase(otherFolder.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(other);
    }
}
