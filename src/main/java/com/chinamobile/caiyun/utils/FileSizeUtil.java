/*
 * Measures the byte size of a file, or of a whole directory tree by recursion, and turns it into a
 * B, KB, MB or GB figure using powers of 1024. Both public measuring methods share the same walk:
 * getDirectorySize descends into subdirectories and adds getFileSize for each plain file. Any
 * exception during the walk is logged, and the total then stays 0, because the assignment is
 * skipped. formetFileSize picks the unit by itself and returns text, while convertSize returns a
 * number in the unit the caller asks for.
 */
package com.chinamobile.caiyun.utils;

import android.util.Log;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
    /**
     * Unit selectors for getFileOrFilesSize. Any other value gives 0.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_GB = 4;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;

    /**
     * Takes FileInputStream.available() as the size. A missing file is created empty as a side
     * effect and counts as 0.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;

        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 
     * 取得文件夹大小
     * 
     * @param f
     *            文件对象
     */

    private static long getDirectorySize(File f) throws Exception {
        long size = 0;
        // listFiles returns null for a path that is not a directory or cannot be read, and that
        // yields 0.
        File flist[] = f.listFiles();
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * Picks the largest unit below the value, e.g. 1536 gives "1.50KB" and 512 gives "512.00B".
     * The "#.00" pattern always shows two decimals, and its separator follows the default locale.
     */
    public static String formetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 
     * 取得文件或文件夹大小
     * 
     * @param filePath 文件路径
     */
    public static int getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                // An exception here leaves blockSize at 0.
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        TvLogger.e("blockSize", "blockSize = " + blockSize);
        // The narrowing cast wraps for totals of 2^31 bytes or more.
        return (int) blockSize;
    }

    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertSize(blockSize, sizeType);
    }

    private static double convertSize(long blockSize, int sizeType) {
        double fileSizeLong = 0;
        // Locale.US forces a '.' separator so that Double.valueOf can parse the text. The effect
        // is rounding to two decimals, e.g. 1536 bytes in KB becomes 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (sizeType) {
        case SIZETYPE_B:
            fileSizeLong = Double.valueOf(df.format((double) blockSize));
            break;
        case SIZETYPE_KB:
            fileSizeLong = Double.valueOf(df.format((double) blockSize / 1024));
            break;
        case SIZETYPE_MB:
            fileSizeLong = Double.valueOf(df.format((double) blockSize / 1048576));
            break;
        case SIZETYPE_GB:
            fileSizeLong = Double.valueOf(df.format((double) blockSize / 1073741824));
            break;
        default:
            break;
        }
        return fileSizeLong;
    }

}
