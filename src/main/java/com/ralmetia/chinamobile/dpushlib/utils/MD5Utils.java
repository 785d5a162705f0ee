/*
 * Hashing helpers that turn MD5, SHA-1 or HMAC-SHA1 digests into lowercase hex strings through
 * toHex. Each method catches failures inside its try and returns an empty string instead of
 * throwing. hmacSha1 is the exception: it converts the key to bytes before its try, so it still
 * declares UnsupportedEncodingException.
 */
package com.ralmetia.chinamobile.dpushlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Title: MD5加密帮助类<br>
 * Description: 出错时返回空串""<br>
 */
public final class MD5Utils {

    /** 参数不可为空, 出错时返回空串"" */
    public static String encrypt(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The UTF-8 bytes are hashed, so the result does not depend on the platform's default
            // charset; a null argument ends in the catch and yields "".
            md.update(str.getBytes("UTF-8"));
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }
    
    public static String encrypt(byte[] content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(content);
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }
    
    
    public static String encrypt(File file) {
        FileInputStream fis = null;
        
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            // The file is streamed in 10 KB chunks, so it is never loaded into memory whole. A
            // missing or unreadable file yields an empty string, and the stream is still closed in
            // finally.
            byte[] data = new byte[1024 * 10];
            int len = -1;
            while((len = fis.read(data)) != -1) {
                md.update(data, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            IOUtils.close(fis);
        }
    }

    private static String toHex(byte digest[]) {
        StringBuffer sb = new StringBuffer(digest.length * 2);
        for (int i = 0; i < digest.length; i++) {
            // Each byte becomes two hex digits, high nibble first. Masking with 0xF0 before the
            // shift keeps a negative byte's sign extension out of the result. Example: byte 0xA3
            // gives 0xA0 >> 4 = 10, written as 'a', then 0x03, written as '3'.
            int b = (digest[i] & 0xF0) >> 4;
            sb.append(Character.forDigit(b, 16));
            b = (digest[i]) & 0x0F;
            sb.append(Character.forDigit(b, 16));
        }
        return sb.toString();

    }

    public static String hmacSha1(String value, String key) throws UnsupportedEncodingException {
        String type = "HmacSHA1";
        SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), type);
        Mac mac;
        try {
            mac = Mac.getInstance(type);
            mac.init(secret);
            mac.update(value.getBytes("UTF-8"));
            // doFinal returns the 20-byte HMAC-SHA1 tag, which toHex turns into a 40-character
            // string.
            byte[] digest = mac.doFinal();
            return toHex(digest);
        } catch (Exception e) {
            return "";
        }
    }

    public static String sha1(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // The SHA-1 digest of the UTF-8 bytes is 20 bytes, which gives 40 hex characters.
            byte[] digest = md.digest(value.getBytes("UTF-8"));
            return toHex(digest);
        } catch (Exception e) {
            return "";
        }
    }
}
