/*
 * Produces request signatures. sign sorts the parameters by name, joins the non-null ones as
 * name=value&, appends key= plus an MD5.Encode digest of timestamp:nonce, then digests the whole
 * string again and upper-cases it. signWithPlainText supplies the current time in milliseconds and
 * a fresh 16-character nonce, and packs account, timestamp, nonce and signature into one
 * comma-separated string. Any exception while signing returns an empty string.
 */
package com.chinamobile.mcloudtv.utils;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * Milliseconds since the epoch, as a decimal string.
     */
    private static String formatTimestamp(Date timestamp) {
        return String.valueOf(timestamp.getTime());
    }

    /**
     * Example: params {b=2, a=1}, timestamp T and nonce N build the string "a=1&b=2&key=" +
     * MD5.Encode("T:N"). That string is digested once more and upper-cased.
     */
    public static String sign(Map<String, String> paramsMap, String timestamp, String nonce, String key) {
        try {
            StringBuilder sb;

            /*
            1、将参数名按照ASCII值升序排序（使用TreeMap）
             */
            TreeMap<String, String> params = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            // A null key makes the comparator throw, and the catch below then returns an empty
            // string.
            params.putAll(paramsMap);

            /*
            2、将排序后的参数发送拼接成如这样name1=value1&name2=value2&name3=value3格式的值，其中value为空的参数不加入到签名内容中去
             */
            sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only null values are skipped. An empty value still adds "name=&".
                if (null != entry.getValue()) {
                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }

            /*
            3、MD5(timestamp:UUID)
             */
            String md5String = MD5.Encode(timestamp + ":" + nonce, "utf-8");

            /*
            4、将步骤2中拼接好的字符传加上key=和上一步的MD5(timestamp:UUID)
             */
            sb.append("key=").append(md5String);

            /*
            5、再次使用md5加密字符串并转为大写
             */
            return MD5.Encode(sb.toString(), "utf-8").toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 明文签名方式
     */
    public static String signWithPlainText(Map<String, String> params) {
        // The common account info must already be loaded, since its account is read without a null
        // check.
        String account = CommonUtil.getCommonAccountInfo().account;
        String timestamp = formatTimestamp(new Date());
        String uuid = randomString(16);
        String sign = sign(params, timestamp, uuid);
        // Gives account,timestamp,nonce,signature, with the same timestamp and nonce that were fed
        // into sign.
        String signString = account.concat(",").concat(timestamp).concat(",").concat(uuid).concat(",").concat(sign);
        return signString;
    }

    private static String randomString(int length) { //length表示生成字符串的长度
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Each character is equally likely to be an uppercase letter (A–Z), a lowercase letter
            // (a–z) or a digit (0–9).
            switch (random.nextInt(3)) {
                case 0:
                    char temp = (char) (random.nextInt(26) + 65);
                    sb.append(temp);
                    break;
                case 1:
                    char temp2 = (char) (random.nextInt(26) + 97);
                    sb.append(temp2);
                    break;
                case 2:
                    sb.append(String.valueOf(random.nextInt(10)));
                    break;
            }
        }
        return sb.toString();
    }

    public static void main(String[] args) {
        HashMap<String, String> testParams = new HashMap<>();
        testParams.put("str", "1000");
        testParams.put("newKey", "12345qwert");
    }

    /**
     * Three-argument overload used by signWithPlainText; it fills the fourth argument with a fixed
     * constant.
     */
    public static String sign(Map<String, String> params, String timestamp, String nonce) {
        return sign(params, timestamp, nonce, "CAIYUN-AI-SDK-PRIVATEKEY");
    }
}
