/*
 * Provides static helpers for packet encoding: hex and big-endian byte conversion, a 16-bit
 * byte-sum checksum, and an XOR check byte over a message header. It also keeps shared key state
 * in static fields. The AES key and IV are each generated once and then reused. A session key is
 * formed by XOR-ing a supplied key with that AES key.
 */
package com.ralmetia.chinamobile.dpushlib.utils;

import com.ralmetia.chinamobile.dpushlib.message.Message;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class SecurityUtils {

    private static final String TAG = SecurityUtils.class.getSimpleName();

    public static final String charset = "UTF-8";
    public static String CLIENT_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkazvHyCD2W2z4xfXJHWk8bHOCgamcmO9VJqUgLPkC6G58/qq0CiqeFF9aGOql8AuDzpfIiopAtdgs44Nbo+jaaF2RMHRIJYODfGh1jueSd7M+Cy7yu6n+/SoNjWybPBwarYCprUF3h4VVgJD2v4T9+AcESamGfQQQEPjUqJfey70qUOfvlu/+m7lhewTG97SigyDBlN0+BeFBahbO+2eXfCLjL7PysaOUyQVbDXv7hsMET6sSj4DyVPqvwnrYmj97N9jot99uOL3lbFwlHIPkZyKxRNSmL2vo4c9YMUigaNM7eAs06TTMIERmHSSLSbz8niqh/1XET33nS9bv+B3iQIDAQAB";


    private static byte[] sessionKey;
    private static byte[] aesKey;
    private static byte[] iv;

    private static final int AES_KEY_LENGHT = 16;
    private static final int AES_IV_LENGHT = 16;

    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input yields null rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        try {
            for (int i = 0; i < src.length; i++) {
                int v = src[i] & 0xFF;
                String hv = Integer.toHexString(v);
                // Pads single-digit values, so 0x0A becomes "0a" and then "0A", not "A".
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString().toUpperCase();
    }

    public static short bytesToShort(byte[] b, int index) {
        // Big-endian: {0x12, 0x34} at index 0 gives 0x1234; index + 1 must be in range.
        return (short) (((b[index] & 0xff) << 8) | b[index + 1] & 0xff);
    }

    /**
     * 计算checkcode校验值
     * @param body 传入body字节值
     * @return checkcode校验值
     */
    public static short calcuCheckCode(byte[] body) {
        int checkCode = 0;
        if (body == null)
            return 0;

        // Sums unsigned byte values, and the cast keeps only the low 16 bits: {0xFF, 0x02} gives
        // 257.
        for (int i = 0; i < body.length; i++) {
            checkCode = checkCode + (body[i] & 0xff);
        }
        return (short)checkCode;
    }

    public static byte calcuLrc(Message msg) {
        byte lrc = 0;
        // The header fields take 4 + 1 + 2 + 1 + 4 = 12 bytes, filling the buffer exactly in
        // big-endian order; the LRC is the XOR of all twelve.
        byte[] needLrcByteArray = ByteBuffer.allocate(12)
                .putInt(msg.bodyLenght).put(msg.cmd)
                .putShort(msg.checkCode)
                .put(msg.flags)
                .putInt(msg.sessionId)
                .array();

        for (int i = 0; i < needLrcByteArray.length; i++) {
            lrc = (byte) (needLrcByteArray[i] ^ lrc);
        }
        return lrc;
    }

    public static byte[] getAESIV() {
        // Generated lazily once, and every later call returns the same array instance.
        if (iv != null)
            return iv;
        byte[] t = new byte[AES_IV_LENGHT];
        new SecureRandom().nextBytes(t);
        iv = t;
        return t;
    }

    public static byte[] getAESKey() {
        if (aesKey != null)
            return aesKey;
        byte[] t = new byte[AES_KEY_LENGHT];
        new SecureRandom().nextBytes(t);
        aesKey = t;
        return t;
    }

    public static byte[] getSessionKey() {
        return sessionKey;
    }

    public static byte[] mixKey(byte[] k1, byte[] k2) {
        byte[] mixKey = new byte[AES_KEY_LENGHT];
        // Both arrays need at least 16 bytes; each output byte is k2[i] ^ k1[i].
        for (int i = 0; i < AES_KEY_LENGHT; i++) {
            if ((Math.abs(k2[i] + k1[i]) % 2) == 0)
                mixKey[i] = (byte) (k2[i] ^ k1[i]);
            else
                mixKey[i] = (byte) (k2[i] ^ k1[i]);
        }
        return mixKey;
    }

    public static void setSessionKey(byte[] k1) {
        // Calls getAESKey, which creates the AES key if absent; getSessionKey returns null before
        // this runs.
        sessionKey = mixKey(k1, getAESKey());
    }

    public static byte[] intToBytes(int data) {
        byte[] bytesNum = new byte[4];
        // Big-endian, most significant byte first: 0x01020304 becomes {1, 2, 3, 4}.
        bytesNum[0] = (byte) ((data >> 24) & 0xFF);
        bytesNum[1] = (byte) ((data >> 16) & 0xFF);
        bytesNum[2] = (byte) ((data >> 8) & 0xFF);
        bytesNum[3] = (byte) (data & 0xFF);

        return bytesNum;
    }
}
