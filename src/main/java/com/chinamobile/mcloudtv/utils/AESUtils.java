/*
 * Encrypts and decrypts strings with AES-CBC, taking the key and IV from the SHA-256 of the app's
 * package name, so both directions build the same cipher in one app. Ciphertext is unwrapped
 * Base64 of UTF-8 bytes.
 */
package com.chinamobile.mcloudtv.utils;

import android.util.Base64;

import com.chinamobile.mcloudtv.BootApplication;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地存储字符串的加解密, 密钥由包名派生
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Rebuilt on each call: digest bytes 0-15 form the AES-128 key and bytes 16-31 the IV.
     */
    private static Cipher cipher(int mode) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(BootApplication.getAppContext().getPackageName().getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(hash, 16, 16));
        return cipher;
    }

    public static String encryptString(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // On failure the input comes back unchanged rather than null.
            return value;
        }
    }

    /**
     * 无法解密时返回null
     */
    public static String decryptString(String value) {
        // Empty input also gives null, not an empty string.
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
