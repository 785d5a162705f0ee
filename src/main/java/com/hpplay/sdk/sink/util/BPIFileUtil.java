/*
 * File helpers for the upgrade flow. They extract a zip into its own directory, hash files as MD5
 * hex, parse "key:value" config files, and delete or copy directory trees recursively. They also
 * mirror a version directory between the data and sdcard update roots. Most helpers log and
 * swallow exceptions and report failure as "", null, false or an empty map; copyDirectiory(String,
 * String) and copyFile propagate IOException instead.
 */
package com.hpplay.sdk.sink.util;

import android.text.TextUtils;

import com.hpplay.gson.Gson;
import com.hpplay.sdk.sink.upgrade.support.ContextPath;
import com.hpplay.sdk.sink.upgrade.support.SinkLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BPIFileUtil {
    /**
     * The data and sdcard roots share the same fixed segment under their respective base paths;
     * the single-argument copyDirectiory uses the pair to find the opposite root.
     */
    public final static String UPDATE_API_HOME_PATH_IN_DATA = ContextPath.jointPath(ContextPath.getPath("data_update"), 60010);
    public final static String UPDATE_API_HOME_PATH_IN_SDCARD = ContextPath.jointPath(ContextPath.getPath("sdcard_update"), 60010);
    private static final String TAG = "BPIFileUtil";
    private static Gson sGson = new Gson();


    /**
     * Extracts every entry beneath the zip's parent directory and returns that path with a
     * trailing "/", or "" after any exception. Directory entries only recreate the parent itself.
     * Subdirectories come from scanning each file name for "/", so "lib/arm/x.so" creates "lib"
     * and then "lib/arm" before writing. Bytes are copied one at a time through buffered streams.
     */
    public static String unzipFile(String strZipPath) {
        ZipFile zfile = null;
        try {
            File fileZipFile = new File(strZipPath);
            String strEnd;
            zfile = new ZipFile(strZipPath);
            if (!fileZipFile.exists() && fileZipFile.length() <= 0) {
                if (zfile != null) {
                    zfile.close();
                }
                return "";
            }
            File fileParent = new File(fileZipFile.getParent());
            String strParentPath = fileParent.getAbsolutePath();
            strEnd = strParentPath + "/";
            Enumeration<? extends ZipEntry> zList = zfile.entries();
            ZipEntry ze = null;
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                if (ze.isDirectory()) {
                    String strDirPath = strParentPath + "/";
                    strEnd = strParentPath + "/";
                    File decompressDirFile = new File(strDirPath);
                    decompressDirFile.mkdirs();
                    continue;
                }
                String strFilePath = ze.getName();
                String strDecompressFilePath = strParentPath + "/" + strFilePath;
                // An entry such as "../x" canonicalizes outside the parent directory and is
                // skipped rather than written.
                if (!isInsideDir(fileParent, new File(strDecompressFilePath))) {
                    SinkLog.w(TAG, "unzipFile skip entry outside target dir: " + strFilePath);
                    continue;
                }
                BufferedOutputStream os = null;
                FileOutputStream fos = null;
                InputStream is = zfile.getInputStream(ze);
                BufferedInputStream bis = new BufferedInputStream(is);
                for (int i = 0; i < strFilePath.length(); i++) {
                    if (strFilePath.substring(i, i + 1).equalsIgnoreCase("/")) {
                        String strDir = strParentPath + "/" + strFilePath.substring(0, i);
                        File decompressDirFile = new File(strDir);
                        if (!decompressDirFile.exists()) {
                            decompressDirFile.mkdirs();
                        }
                    }
                }
                fos = new FileOutputStream(strDecompressFilePath);
                os = new BufferedOutputStream(fos);
                try {
                    int readCount = bis.read();
                    while (readCount != -1) {
                        os.write((byte) readCount);
                        readCount = bis.read();
                    }
                } finally {
                    os.close();
                    fos.close();
                }
            }
            if (zfile != null) {
                zfile.close();
            }
            return strEnd;
        } catch (Exception e) {
            SinkLog.w(TAG, e);
            return "";
        } finally {
            if (zfile != null) {
                try {
                    zfile.close();
                } catch (IOException e) {
                    SinkLog.w(TAG, e);
                }
            }
        }
    }

    /**
     * The separator is appended before the prefix test so a sibling such as "/a/bc" is not taken
     * as inside "/a/b".
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    /**
     * Reads available() bytes in a single read and decodes them as UTF-8; a missing file or an
     * error yields "".
     */
    public static String file2String(String absolute_path) {
        SinkLog.i(TAG, "file2String");
        FileInputStream input = null;
        String res = "";
        File file = new File(absolute_path);
        if (!file.exists()) {
            SinkLog.w(TAG, absolute_path + " is not exist: ");
            return res;
        }

        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            res = new String(buffer, "UTF-8");
            input.close();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    SinkLog.w(TAG, e);
                }
            }
        }

        return res;
    }

    /**
     * Replaces any existing file and writes the bytes in the platform default charset; errors are
     * only logged.
     */
    public static void string2File(String value, String absolute_path) {
        try {
            File file = new File(absolute_path);
            file.delete();
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            out.write(value.getBytes());
            out.flush();
            out.close();
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    /**
     * Children are deleted first because File.delete refuses non-empty directories. The result
     * reflects only whether the top-level entry was removed.
     */
    public static boolean deleteDir(File dir) {
        SinkLog.i(TAG, "delete dir: " + dir.getAbsolutePath());
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean sucess = deleteDir(new File(dir, children[i]));
                    if (!sucess) {
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Exact string match on the "api" and "bu" entries; a missing key compares against null and
     * fails.
     */
    public static boolean checkVersion(HashMap<String, String> hashMap, String version_api, String version_bu) {
        String api_version = hashMap.get("api");
        String bu_version = hashMap.get("bu");
        if (!version_api.equals(api_version)) {
            SinkLog.w(TAG, "invalid update file, wrong api version: " + api_version);
            return false;
        } else if (!version_bu.equals(bu_version)) {
            SinkLog.w(TAG, "invalid update file, wrong bu version: " + bu_version);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies regular files under the same names and recurses into subdirectories. Existing target
     * files are overwritten because FileOutputStream truncates them.
     */
    public static void copyDirectiory(String sourceDir, String targetDir)
            throws IOException {
        File file_targetDir = new File(targetDir);
        if (!file_targetDir.exists()) {
            file_targetDir.mkdirs();
        }
        File[] file = (new File(sourceDir)).listFiles();
        for (int i = 0; i < file.length; i++) {
            if (file[i].isFile()) {
                //源文件
                File sourceFile = file[i];
                //目标文件
                File targetFile = new File(ContextPath.jointPath(new File(targetDir).getAbsolutePath(), file[i].getName()));
                copyFile(sourceFile, targetFile);
            }
            if (file[i].isDirectory()) {
                //准备复制的源文件夹
                String dir1 = ContextPath.jointPath(sourceDir, file[i].getName());
                //准备复制的目标文件夹
                String dir2 = ContextPath.jointPath(targetDir, file[i].getName());
                copyDirectiory(dir1, dir2);
            }
        }
    }

    /**
     * Byte-by-byte buffered copy that flushes before closing; the target is created or truncated.
     */
    public static void copyFile(File sourceFile, File targetFile)
            throws IOException {
        // 新建文件输入流并对它进行缓冲
        FileInputStream input = new FileInputStream(sourceFile);
        BufferedInputStream inBuff = new BufferedInputStream(input);
        FileOutputStream output = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输出流并对它进行缓冲
            output = new FileOutputStream(targetFile);
            outBuff = new BufferedOutputStream(output);
            int b;
            while ((b = inBuff.read()) != -1) {
                outBuff.write(b);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
        } finally {
            // 关闭流
            inBuff.close();
            input.close();
            if (outBuff != null) {
                outBuff.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }


    /**
     * Returns null for an empty path or missing file, "" if hashing throws, and otherwise 32
     * lowercase hex characters. The whole file is memory-mapped read-only.
     */
    public static String getMd5ByFile(String path) {
        String value = "";
        SinkLog.i(TAG, "getMd5ByFile: " + path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);

            byte[] b = md5.digest();
            for (byte aB : b) {
                String s = Integer.toHexString(aB & 0xFF);
                // Pads single-digit bytes, so 0x0A becomes "0a" rather than "a", which keeps every
                // byte at two characters.
                if (s.length() == 1) {
                    s = "0" + s;
                }
                value += s;
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    SinkLog.e(TAG, "getMd5ByFile " + e);
                }
            }
        }

        SinkLog.i(TAG, "getMd5ByFile: " + value);
        return value;
    }

    /**
     * Mirrors a version directory that lies under one update root to the same name under the other
     * root, chosen by a substring match on the path. If the counterpart directory is missing,
     * everything is copied. Otherwise only FILE_LELINK_LIB_SO is copied, and only if it is absent
     * there. Paths under neither root are ignored.
     */
    public static void copyDirectiory(String lelinkSoPath) {
        try {
            String desPath;
            if (lelinkSoPath.contains(UPDATE_API_HOME_PATH_IN_DATA)) {
                desPath = UPDATE_API_HOME_PATH_IN_SDCARD;
            } else if (lelinkSoPath.contains(UPDATE_API_HOME_PATH_IN_SDCARD)) {
                desPath = UPDATE_API_HOME_PATH_IN_DATA;
            } else {
                return;
            }
            String buVDir = new File(lelinkSoPath).getName();
            String srcDir = ContextPath.jointPath(desPath, buVDir);
            File srcDirFile = new File(srcDir);
            if (!srcDirFile.exists()) {
                copyDirectiory(lelinkSoPath, srcDir);
            } else {
                File srcFile = new File(srcDirFile, FilenameConstants.FILE_LELINK_LIB_SO);
                if (!srcFile.exists()) {
                    File desFile = new File(lelinkSoPath, FilenameConstants.FILE_LELINK_LIB_SO);
                    copyFile(desFile, srcFile);
                }
            }
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }
    }

    /**
     * A missing or unreadable file gives an empty map.
     */
    public static HashMap<String, String> readConfig(String path) {
        File file = new File(path);
        HashMap<String, String> hashMap = new HashMap<>();
        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(path);
                hashMap = readConfig(is);
            } catch (Exception e) {
                SinkLog.w(TAG, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        SinkLog.w(TAG, e);
                    }
                }
            }
        }

        return hashMap;
    }

    /**
     * Each line is split at ":" and only the first two pieces are used, so "k:v:w" stores "v".
     * Lines with an empty key or value are skipped. The dat file names are remapped to the dex and
     * so names so callers look up hashes by installed name. The map is cleared unless the dex
     * hash, VERSION_API and VERSION_BU are all present, so callers get all or nothing. The reader
     * uses the platform default charset.
     */
    public static HashMap<String, String> readConfig(InputStream is) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            String res = "";
            while ((line = br.readLine()) != null) {
                res += line + "\n";
                String[] strs = line.split(":");
                if (strs.length < 2 || TextUtils.isEmpty(strs[0]) || TextUtils.isEmpty(strs[1])) {
                    continue;
                }

                if (strs[0].equals(FilenameConstants.FILE_BU_DAT)) {
                    strs[0] = FilenameConstants.FILE_BU_DEX;
                }

                if (strs[0].equals(FilenameConstants.FILE_LELINK_DAT)) {
                    strs[0] = FilenameConstants.FILE_LELINK_LIB_SO;
                }

                hashMap.put(strs[0], strs[1]);
            }

            if (TextUtils.isEmpty(hashMap.get(FilenameConstants.FILE_BU_DEX))) {
                hashMap.clear();
            }

            if (TextUtils.isEmpty(hashMap.get(FilenameConstants.VERSION_API))
                    || TextUtils.isEmpty(hashMap.get(FilenameConstants.VERSION_BU))) {
                hashMap.clear();
            }

            SinkLog.i(TAG, res);
        } catch (Exception e) {
            SinkLog.w(TAG, e);
        }

        return hashMap;
    }
}
