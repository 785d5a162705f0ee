/*
 * Replaces the body of each HTTP 200 response with its AES-decrypted text, using a key read from
 * shared preferences, and passes responses with any other status through unchanged.
 */
package com.chinamobile.caiyun.net;

import com.chinamobile.caiyun.utils.DecodeUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DataEncryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String data = "";
        if (response.code() == 200) {
            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            ResponseBody responseBody = response.body();
            // string() reads the whole body and can only be consumed once, so the response must be
            // rebuilt with a new body below.
            String contentStr = responseBody.string();
            try {
                String clientKey = SharedPrefManager.getString("clientkeyDecrypt", "");
                data = DecodeUtil.decryptAES(contentStr, clientKey);
            } catch (Exception e) {
                // If decryption fails, data stays empty, so the caller gets an empty plain-text
                // body instead of the raw ciphertext.
                e.printStackTrace();
            }
            responseBody.close();
            // 用解密后的明文替换原响应体
            responseBody  = ResponseBody.create(mediaType, data);

            response = response.newBuilder().body(responseBody).build();


        }
        return response;
    }
}
