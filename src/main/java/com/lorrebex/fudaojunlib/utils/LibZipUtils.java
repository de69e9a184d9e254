/*
 * Derives a lower-case file extension from a path or url and unpacks zip archives into a single
 * output file. getFileType strips any query and fragment, then keeps the last path segment and
 * reads the text after its last dot. UnZipWithOutName clears the target first, then streams every
 * file entry's bytes into one output stream through a shared copy loop.
 */
package com.lorrebex.fudaojunlib.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip helpers: file types by extension and unpacking a zip's content into one file.
 */
public class LibZipUtils {

    /**
     * An 8 KB buffer is allocated on each copy call.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Lower-case extension of a path or url (query and fragment ignored), e.g. "zip" for
     * ".../a.zip?x=1"; "" when there is none.
     */
    public static String getFileType(String path) {
        return getFileType(path, "");
    }

    /**
     * Like getFileType(path), with defaultType when the path has no extension.
     */
    public static String getFileType(String path, String defaultType) {
        if (LibUtils.isNullOrEmpty(path)) return defaultType;
        String name = path;
        // The query is cut before the fragment, so a "#" inside the query is removed with it.
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        // Only the last segment is searched, so a dot in a folder name such as "dir.v2" is not
        // taken as the extension.
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) return defaultType;
        return name.substring(dot + 1).toLowerCase();
    }

    /**
     * Unpacks the zip at zipPath into the single file outPath, ignoring the names of its entries:
     * the content of every file entry is written there in the zip's order (a zip of one file gives
     * that file). An existing file at outPath is replaced.
     */
    public static void UnZipWithOutName(String zipPath, String outPath) throws IOException {
        File outFile = new File(outPath);
        // Missing parent folders are created; the result of mkdirs is not checked, so a failure
        // shows up when the FileOutputStream opens.
        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (outFile.exists()) {
            // Goes through deleteFile, so even a folder at outPath is removed with its content.
            LibFileUtils.deleteFile(outPath);
        }
        ZipInputStream zis = null;
        OutputStream os = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipPath));
            os = new BufferedOutputStream(new FileOutputStream(outFile));
            ZipEntry entry;
            // All file entries go to the same stream one after another, so a zip with several
            // files gives their bytes joined in entry order.
            while ((entry = zis.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    // ZipInputStream's read returns -1 at the end of the current entry, so copy
                    // stops at each entry's end and does not run into the next one.
                    copy(zis, os);
                }
                zis.closeEntry();
            }
            os.flush();
        } finally {
            // The output is closed before the input, and both are closed when an exception is
            // thrown while unpacking.
            if (os != null) os.close();
            if (zis != null) zis.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
