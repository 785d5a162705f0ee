package com.ralmetia.chinamobile.dpushlib.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密，公钥为Base64编码的X.509格式
 */
public final class RSAUtils {

    private static final String KEY_ALGORITHM = "RSA";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * PKCS1 padding takes 11 bytes of each block.
     */
    private static final int PADDING_LENGHT = 11;

    /**
     * Data longer than one block (key size in bytes minus 11, 245 for a 2048-bit key) is
     * encrypted block by block, and the output is the encrypted blocks one after another, each as
     * long as the key.
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        int maxBlock = (key.getModulus().bitLength() + 7) / 8 - PADDING_LENGHT;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int offset = 0;
            while (offset < data.length) {
                int len = Math.min(maxBlock, data.length - offset);
                out.write(cipher.doFinal(data, offset, len));
                offset += len;
            }
            return out.toByteArray();
        } finally {
            IOUtils.close(out);
        }
    }
}
