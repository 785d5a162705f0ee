/*
 * Turns a message body into an object of the requested type by reading the bytes as UTF-8 json
 * with Gson, after logging the command and body.
 */
package com.ralmetia.chinamobile.dpushlib.extracters;

import com.google.gson.Gson;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.ralmetia.chinamobile.dpushlib.message.Message;

import java.io.UnsupportedEncodingException;

/**
 * 按照json格式反序列化消息体（flags bit4），json消息体不加密
 */

public class JsonExtracter extends Extracter {
    @Override
    public <T> T extracte(Class<T> entity, Message message, byte[] data) throws IllegalAccessException, InstantiationException, UnsupportedEncodingException {
        String json = new String(data, "UTF-8");
        TvLogger.i(TAG, "extractFromJson cmd : " + message.cmd + ", body : " + json);
        // Gson returns null for an empty body.
        return new Gson().fromJson(json, entity);
    }
}
