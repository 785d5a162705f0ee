package com.chinamobile.caiyun.util;

import android.util.Base64;

/**
 * Base64 编码(标准字母表, 带填充, 不换行), 用于 Basic 认证头与二维码链接参数
 */
public class Base64Util {

    private Base64Util() {
    }

    public static byte[] encodeBase64(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
