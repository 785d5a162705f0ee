/*
 * Computes MD5 digests of strings and of file contents, and every result goes through toHex to
 * give 32 lowercase hex characters. The three entry points differ in how they fail. getMD5String
 * returns an empty string, Encode throws its checked exceptions, and getMD5 logs the error and
 * returns null.
 */
package com.chinamobile.mcloudtv.utils;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, 结果为 32 位小写十六进制串
 */
public class MD5 {

    private static final String TAG = "MD5";

    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private MD5() {
    }

    /**
     * 字符串(UTF-8)的 MD5, 出错时为空串
     */
    public static String getMD5String(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Passing a Charset object instead of a charset name avoids the checked
            // UnsupportedEncodingException.
            return toHex(digest.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            TvLogger.e(TAG, "getMD5String failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * 字符串按 charsetName 编码后的 MD5
     */
    public static String Encode(String origin, String charsetName)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // A charset given by name can throw UnsupportedEncodingException, and that exception is
        // passed on to the caller.
        return toHex(digest.digest(origin.getBytes(charsetName)));
    }

    /**
     * 文件内容的 MD5, 读取失败时为 null
     */
    public static String getMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is fed to the digest in 8192-byte chunks, so memory use does not grow with
            // the file's size.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            TvLogger.e(TAG, "getMD5 failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        // Each byte gives two characters, so the 16-byte MD5 digest becomes 32 characters.
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends, and the mask then keeps only the high nibble. For example,
            // the byte 0xAB (-85) shifts to 0xFFFFFFFA, masks to 0xA and gives 'a', and its low
            // nibble 0xB gives 'b'.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
