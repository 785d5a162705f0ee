/*
 * These helpers read facts about the running package. One tells whether the package is flagged
 * debuggable, and the other gives the SHA-1 of its first signing certificate as uppercase hex
 * pairs joined by colons.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.security.MessageDigest;

/**
 * 签名校验工具
 */
public class CertifyUtil {

    /**
     * 是否为debug包
     */
    public static boolean isApkInDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 签名证书的SHA1, 形如 "AB:CD:...", 无签名时返回空串
     */
    public static String getAppSignSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is hashed. No signatures gives "".
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // The mask stops sign extension, so byte -1 prints "FF". A 20-byte digest gives 20
                // pairs and 19 colons.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // A failed lookup or digest also returns "", so callers cannot tell it apart from an
            // unsigned result.
            TvLogger.e("CertifyUtil", "getAppSignSha1 error: " + e.getMessage());
            return "";
        }
    }
}
