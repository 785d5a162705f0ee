package com.chinamobile.mcloudtv.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a Map<String, String> as one JSON object column, e.g. {"k":"v"}, and reads it back.
 */
public class MapConverter implements PropertyConverter<Map<String, String>, String> {

    @Override
    public String convertToDatabaseValue(Map<String, String> map) {
        return new Gson().toJson(map, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    @Override
    public Map<String, String> convertToEntityProperty(String json) {
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
