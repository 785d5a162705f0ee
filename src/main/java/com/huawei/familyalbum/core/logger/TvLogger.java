/*
 * Sends messages to android.util.Log under the caller's tag, or under "TvLogger" for the
 * one-argument d and for json. eToFile also appends a timestamped line to a log file on external
 * storage. Every public method first turns its message into text, so a Throwable is logged as its
 * full stack trace.
 */
package com.huawei.familyalbum.core.logger;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具: 输出到 android.util.Log, eToFile 另外追加到日志文件(意见反馈上传该文件)
 */
public class TvLogger {
    private static final String TAG = "TvLogger";

    /**
     * 日志文件目录, 意见反馈页面检查、创建并在上传成功后删除它
     */
    public static String MYLOG_PATH_SDCARD_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/mcAlbumTV/log";

    /**
     * 日志文件
     */
    public static String fileLog = MYLOG_PATH_SDCARD_DIR + "/log.txt";

    private TvLogger() {
    }

    public static void d(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, text(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, text(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void json(String json) {
        Log.d(TAG, text(json));
    }

    /**
     * 输出错误日志并追加到日志文件
     */
    public static void eToFile(String tag, Object msg) {
        String text = text(msg);
        Log.e(tag, text);
        writeToFile(tag, text);
    }

    /**
     * Synchronized so that concurrent eToFile calls append whole lines one after another.
     */
    private static synchronized void writeToFile(String tag, String text) {
        File dir = new File(MYLOG_PATH_SDCARD_DIR);
        // If the directory is missing and cannot be created, the entry is dropped silently; the
        // Log.e output has already been written.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        FileWriter writer = null;
        try {
            // Append mode keeps earlier entries, and each entry ends with its own newline.
            writer = new FileWriter(fileLog, true);
            writer.write(time + " " + tag + ": " + text + "\n");
        } catch (IOException e) {
            // A write failure only produces a warning and is never thrown back to the caller.
            Log.w(TAG, "write log file failed: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing.
     */
    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }
}
