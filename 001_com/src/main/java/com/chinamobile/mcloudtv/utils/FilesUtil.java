package com.chinamobile.mcloudtv.utils;

import android.os.Environment;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具: 判断文件是否存在, 删除文件或目录, 读取文件内容
 */
public class FilesUtil {

    private static final String TAG = "FilesUtil";

    private FilesUtil() {
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean isHasFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 删除文件, 目录连同其中的内容一起删除
     *
     * @return 删除后路径不再存在时为 true
     */
    public static boolean delete(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        deleteFile(file, true);
        return !file.exists();
    }

    /**
     * 删除文件; 目录先删除其中的内容
     *
     * @param deleteSelf 目录本身是否也删除
     */
    public static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
            if (deleteSelf && !file.delete()) {
                TvLogger.d(TAG, "delete dir failed: " + file.getPath());
            }
        } else if (!file.delete()) {
            TvLogger.d(TAG, "delete file failed: " + file.getPath());
        }
    }

    /**
     * 文件名(不含目录)
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * 文件字节数, 文件不存在时为 0
     */
    public static long getFileLength(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 读取外部存储上 dirName 目录中的 fileName 文件的全部内容
     *
     * @throws IOException 文件不存在或读取失败
     */
    public static String readFromFile(String dirName, String fileName) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + dirName, fileName);
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
