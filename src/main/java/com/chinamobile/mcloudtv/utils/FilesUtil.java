/*
 * Wraps java.io.File for four jobs: existence checks, recursive deletion, reading a whole file
 * under external storage, and copying a raw resource once into the app's files directory. It also
 * has two helpers that switch a file-name TextView between marquee scrolling and end ellipsis.
 * delete and deleteFilesByDirectory both go through deleteFile, which walks depth first so that a
 * directory is emptied before its own delete is tried. Failed deletions are only logged, and
 * delete works out its result by checking whether the path still exists afterwards.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.chinamobile.caiyun.CaiyunBootApplication;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具: 判断文件是否存在, 删除文件或目录, 读取文件内容; 文件列表中文件名的选中(跑马灯)与未选中样式
 */
public class FilesUtil {

    private static final String TAG = "FilesUtil";

    private FilesUtil() {
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean isHasFile(String path) {
        // new File(null) throws a NullPointerException, so a null or empty path is answered with
        // false before any File is built.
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
        // deleteFile returns nothing, so success is judged by existence afterwards. A directory
        // that keeps a child that can't be deleted still exists, and the call returns false.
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
            // listFiles returns null when the directory can't be listed. The children are then
            // skipped, and the directory delete below can only succeed if the directory is empty.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always deleted with deleteSelf true. The flag spares only the
                    // top directory, which is how deleteFilesByDirectory keeps its directory.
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
        // isFile rules out directories and missing paths, so neither of them reports a size.
        return file.isFile() ? file.length() : 0;
    }

    /**
     * 读取外部存储上 dirName 目录中的 fileName 文件的全部内容
     *
     * @throws IOException 文件不存在或读取失败
     */
    public static String readFromFile(String dirName, String fileName) throws IOException {
        // The path is the external storage root, then "/", then dirName, with fileName inside it.
        // A missing file makes the FileInputStream constructor throw FileNotFoundException, which
        // is an IOException.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + dirName, fileName);
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Bytes are gathered first and decoded only once at the end. A multi-byte UTF-8
            // character split across two 1024-byte reads is therefore still decoded whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 清空目录中的内容, 目录本身保留
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            deleteFile(directory, false);
        }
    }

    /**
     * 获得焦点的文件名: 完整显示不下时跑马灯滚动
     */
    public static void textItemSelected(Context context, TextView textView) {
        // A marquee only scrolls while the view is selected, so selection is set after the
        // ellipsis mode. A repeat limit of -1 keeps it scrolling without end.
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }

    /**
     * 失去焦点的文件名: 停止跑马灯, 显示不下的部分以省略号结尾
     */
    public static void textItemUnSelected(Context context, TextView textView) {
        // Deselecting stops the marquee before the view switches back to a trailing ellipsis.
        textView.setSelected(false);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 将raw资源拷贝到应用files目录(只拷贝一次), 返回其路径
     */
    public static String getFliesPathFromRaw(int resId, String name) throws IOException {
        Context context = CaiyunBootApplication.getAppContext();
        File file = new File(context.getFilesDir(), name);
        // Only the final name is checked, so a file already copied is returned as it is, without
        // comparing it to the resource.
        if (!file.exists()) {
            // The copy goes to a ".tmp" file and is renamed only when it is complete. An
            // interrupted copy never takes the final name, and the next call copies again over the
            // leftover temp file.
            File tmp = new File(context.getFilesDir(), name + ".tmp");
            InputStream in = context.getResources().openRawResource(resId);
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            // A failed rename is reported as an IOException, so the caller never gets a path that
            // has no file behind it.
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed: " + file);
            }
        }
        return file.getAbsolutePath();
    }
}
