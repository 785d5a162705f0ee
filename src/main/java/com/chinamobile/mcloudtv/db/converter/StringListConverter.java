/*
 * Lets greenDAO store a List<String> in one text column as a JSON array and read it back, using
 * Gson in both directions.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>, String> {

    @Override
    public String convertToDatabaseValue(List<String> list) {
        Gson gson = new Gson();
        // Both directions use the same TypeToken, so the stored array and the element type always
        // match; for example, a list of a and b is stored as ["a","b"].
        String json = gson.toJson(list, new TypeToken<List<String>>() {
        }.getType());
        return json;
    }

    @Override
    public List<String> convertToEntityProperty(String json) {
        Gson gson = new Gson();
        List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list;
    }
}
