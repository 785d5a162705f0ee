package com.chinamobile.mcloudtv.utils;

import android.util.Base64;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns the loginInfo of a sign-in answer (CommonLoginRsp2) back into the CommonLoginRsp XML.
 * An answer sent in the clear (it starts with "<") is returned as it is; otherwise loginInfo is
 * Base64 of AES/ECB/PKCS5 ciphertext whose key is the MD5 of "cpid:secret" (Constant).
 */
public class AASRespHandleUtil {

    private static final String TAG = "AASRespHandleUtil";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private AASRespHandleUtil() {
    }

    /**
     * @param loginInfo the answer's loginInfo
     * @param pinType   the sign-in's identity type (Constant.pinType)
     * @param pin       the code the user typed
     * @param cpid      the caller's id (Constant.cpid)
     * @param key       "cpid:secret"
     * @return the XML, or null when it can't be read
     */
    public static String decryptRespXml(String loginInfo, String pinType, String pin, String cpid, String key) {
        if (StringUtil.isEmpty(loginInfo)) {
            TvLogger.e(TAG, "decryptRespXml: empty loginInfo, pinType " + pinType + ", cpid " + cpid);
            return null;
        }
        String text = loginInfo.trim();
        if (text.startsWith("<")) {
            return text;
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            TvLogger.e(TAG, "decryptRespXml failed: " + e);
            return null;
        }
    }
}
