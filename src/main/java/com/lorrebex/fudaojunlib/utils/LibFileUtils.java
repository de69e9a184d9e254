/*
 * Deletes files and folders recursively and totals the bytes in a file or folder tree. Also
 * formats byte counts for display. Size units are binary, so each unit is 1024 times the one
 * before.
 */
package com.lorrebex.fudaojunlib.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File helpers: deleting, measuring and showing sizes.
 */
public class LibFileUtils {

    /**
     * Binary units: 1 KB is 1024 bytes, 1 MB is 1048576 bytes and 1 GB is 1073741824 bytes.
     */
    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * Deletes the file or folder (with its content) at path; null, empty or missing paths are
     * ignored. Returns whether nothing is left at the path.
     */
    public static boolean deleteFile(String path) {
        // An empty or null path counts as already deleted, so true is returned without touching
        // the file system.
        if (LibUtils.isNullOrEmpty(path)) return true;
        return deleteFile(new File(path));
    }

    /**
     * Children are deleted before the folder itself because File.delete fails on a folder that
     * still has content. The results of the child deletions are ignored, so only the final delete
     * decides the return value.
     */
    private static boolean deleteFile(File file) {
        if (!file.exists()) return true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error; the loop is then skipped and the folder's
            // own delete reports the failure.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Length in bytes of a file, or the summed length of a folder's files; 0 when missing.
     */
    public static long getFileSize(File file) {
        // Null and missing paths count as size 0 rather than as errors.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // The recursion sums file lengths only, so folders add nothing of their own; an unreadable
        // folder, for which listFiles is null, counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as text in the largest fitting unit, e.g. 1536 gives "1.50KB" and 500 "500B".
     */
    public static String transferSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // The bounds are exclusive: 1023 gives "1023B" and 1048576 gives "1.00MB". DecimalFormat
        // uses the default locale's symbols, so the decimal separator can be a comma.
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return format.format((double) size / KB) + "KB";
        } else if (size < GB) {
            return format.format((double) size / MB) + "MB";
        } else {
            return format.format((double) size / GB) + "GB";
        }
    }
}
