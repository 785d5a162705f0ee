/*
 * Reads and writes small text files for the app: a one-line value on shared external storage in a
 * folder named after the package, a one-line value in the app's private files directory, and
 * rolling log files in that same external folder. Paths come from Environment and the application
 * context from BootApplication. Every method catches its own exceptions, so a failure shows only
 * as a printed stack trace and an empty, null or missing result. getStoragePathByRemovale
 * separately finds a storage volume through reflection on StorageManager.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.chinamobile.mcloudtv.BootApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil {
    /**
     * Thin wrapper around FileWriter.append, used by setLoggerToSDCard. It adds no line separator,
     * so callers must include their own.
     */
    private static void appendText(FileWriter fileWriter, String content) throws IOException {
        fileWriter.append(content);
    }

    /**
     * 获取android设备默认的缓存路径
     *
     * @return
     */
    public static String getDiskCachePath() {
        // Returns the external storage root when it is mounted. When it is not, the app's external
        // cache directory is used if one exists; otherwise the root path is still returned.
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!isMounted && BootApplication.getAppContext().getExternalCacheDir() != null) {
            return BootApplication.getAppContext().getExternalCacheDir().getAbsolutePath();
        }
        return rootPath;
    }

    /**
     * @param context
     * @param isRemoval 是否移除，如果是true,可移除的，false返回内部存储
     * @return
     */
    public static String getStoragePathByRemovale(Context context, boolean isRemoval) {
        // Calls StorageManager.getVolumeList and StorageVolume.getPath and isRemovable by
        // reflection. It returns the path of the first volume, in list order, whose removable flag
        // equals isRemoval.
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // Example: with isRemoval false, the first non-removable volume wins and later
                // volumes are not examined.
                if (isRemoval == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached when no volume matches or when any reflective step throws.
        return null;
    }

    /**
     * 保存需要存储的数据至SDCard
     *
     * @param data
     */
    public static void setStorageDataToSDCard(String data) {
        try {
            Context context = BootApplication.getAppContext();
            File rootFile = Environment.getExternalStorageDirectory();
            // The folder is <external root>/<package name>; getStorageDataToSDCard and
            // setLoggerToSDCard build the same path.
            File parentFile = new File(rootFile.getPath(), context.getPackageName());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            File dataFile = new File(parentFile.getPath(), "/device.txt");
            if (!dataFile.exists()) {
                dataFile.createNewFile();
            }
            // A FileOutputStream opened without append truncates, so each call replaces the whole
            // file.
            FileOutputStream fout = new FileOutputStream(dataFile);
            try {
                // getBytes() uses the platform default charset, which is also the charset the
                // reader's InputStreamReader decodes with.
                fout.write(data.getBytes());
                fout.flush();
            } finally {
                fout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取存储在SDCard中的数据
     *
     * @return
     */
    public static String getStorageDataToSDCard() {
        // Returns only the first line of <external root>/<package name>/device.txt. Gives "" on any
        // failure, and null when the file is empty.
        try {
            Context context = BootApplication.getAppContext();
            File rootFile = Environment.getExternalStorageDirectory();
            File parentFile = new File(rootFile.getPath(), context.getPackageName());
            File dataFile = new File(parentFile, "/device.txt");
            FileInputStream fin = new FileInputStream(dataFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(fin));
            try {
                return br.readLine();
            } finally {
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置存储信息到包内
     *
     * @param data
     */
    public static void setStorageDataToPackageData(String data) {
        try {
            Context context = BootApplication.getAppContext();
            // MODE_PRIVATE replaces any existing data.txt in the app's files directory rather than
            // appending to it.
            FileOutputStream fout = context.openFileOutput("data.txt", Context.MODE_PRIVATE);
            try {
                fout.write(data.getBytes());
            } finally {
                fout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取包内的存储的数据
     *
     * @return
     */
    public static String getStorageDataToPackageData() {
        try {
            Context context = BootApplication.getAppContext();
            context.getFilesDir().getAbsolutePath();
            // Reads back the file written by setStorageDataToPackageData. Only the first line is
            // returned, and "" when the file is missing or reading fails.
            FileInputStream fin = context.openFileInput("data.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(fin));
            try {
                return br.readLine();
            } finally {
                br.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保存日志至文件
     */
    public static void setLoggerToSDCard(String content) {
        try {
            Context context = BootApplication.getAppContext();
            File rootFile = Environment.getExternalStorageDirectory();
            File parentFile = new File(rootFile.getPath(), context.getPackageName());
            if (!parentFile.exists())
                parentFile.mkdirs();
            // Picks a logger_N.txt file in the package folder so that each log file stays near 500
            // KB.
            File dataFile = getLogFile(parentFile.getPath(), "logger");
            FileWriter fout = null;
            try {
                // Opened in append mode, so successive calls add to the same file until getLogFile
                // moves on to the next one.
                fout = new FileWriter(dataFile, true);
                appendText(fout, content);
                fout.flush();
                fout.close();
            } catch (IOException e) {
                // On a write failure the writer, if it was opened, is flushed and closed here so
                // the file handle is released.
                if (fout != null) {
                    try {
                        fout.flush();
                        fout.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans logger_0.txt, logger_1.txt and so on until the first missing name, remembering the
     * last one that exists. That file is reused while it is below 500 * 1024 = 512000 bytes. Once
     * it reaches that size the first missing name is returned instead, and when no files exist
     * logger_0.txt is returned. Example: logger_0 and logger_1 exist and logger_1 holds 600 KB, so
     * logger_2.txt is returned; at 100 KB, logger_1.txt is reused.
     */
    private static File getLogFile(String parent, String fileName) {
        int nextFile = 0;
        File result = null;
        File dirs = new File(parent);
        if (!dirs.exists())
            dirs.mkdirs();
        File dataFile = new File(dirs, String.format("%s_%s.txt", fileName, nextFile));
        // The scan stops at the first gap in the numbering, so files numbered after a missing
        // index are never considered.
        while (dataFile.exists()) {
            result = dataFile;
            dataFile = new File(dirs, String.format("%s_%s.txt", fileName, ++nextFile));
        }
        if (result != null) {
            if (result.length() >= 500 * 1024L) {//500k为单位
                result = dataFile;
            }
        } else {
            result = dataFile;
        }
        return result;
    }

}
