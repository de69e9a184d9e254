/*
 * Keeps one log file in the app's files area and appends timestamped lines to it. init picks the
 * directory and must run before write; until then write drops every line. The 5 MB limit is
 * checked only in init, so the file can grow past it until a later init deletes it.
 */
package com.lorrebex.app.android.utils;

import android.content.Context;

import com.lorrebex.app.android.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志写入文件（上课出问题时上传该文件）。MainActivity 启动时调用 init，之后 Utils.myLog(tag, msg, true) 的内容追加进文件。
 */
public class LogToFileUtils {

    private static final String LOG_DIR = "Log";
    private static final String LOG_FILE_NAME = "log.txt";
    /**
     * 文件超过这个大小时清空重写
     */
    private static final long MAX_LOG_SIZE = 5 * 1024 * 1024;

    private static File mLogFile;
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized write.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    private LogToFileUtils() {
    }

    public static void init(Context context) {
        // External app storage may be unavailable, in which case this returns null and the
        // internal files directory is used instead.
        File dir = context.getExternalFilesDir(LOG_DIR);
        if (dir == null) {
            dir = new File(context.getFilesDir(), LOG_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mLogFile = new File(dir, LOG_FILE_NAME);
        if (mLogFile.exists() && mLogFile.length() > MAX_LOG_SIZE) {
            mLogFile.delete();
        }
    }

    /**
     * 日志文件，init 之前为 null
     */
    public static File getLogFile() {
        return mLogFile;
    }

    /**
     * 追加一行日志，未 init 或关闭了写日志时不写
     */
    public static synchronized void write(String msg) {
        if (mLogFile == null || !BuildConfig.WRITE_LOG_TO_SDCARD) {
            return;
        }
        FileWriter writer = null;
        try {
            // Append mode. The writer is opened and closed for each line, so each line is handed
            // to the file before write returns.
            writer = new FileWriter(mLogFile, true);
            writer.write(TIME_FORMAT.format(new Date()) + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
