/*
 * Keeps a list of strings in one greenDAO string column as a Gson JSON array and turns that array
 * back into a List of String.
 */
package com.chinamobile.caiyun.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // Both directions use the same TypeToken, so the written array and the parsed list agree
        // on the element type.
        return new Gson().toJson(entityProperty,new TypeToken<List<String>>(){}.getType());
    }

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue,new TypeToken<List<String>>(){}.getType());
    }
}
