/*
 * Stores a list of ContentInfo in one greenDAO string column as Gson JSON and parses it back, so
 * the two methods must stay exact inverses of each other.
 */
package com.chinamobile.caiyun.db.converter;

import com.chinamobile.caiyun.bean.net.common.ContentInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ContentInfoConverter implements PropertyConverter<List<ContentInfo>, String> {

    @Override
    public String convertToDatabaseValue(List<ContentInfo> entityProperty) {
        return new Gson().toJson(entityProperty);
    }

    @Override
    public List<ContentInfo> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeToken keeps the element type at runtime; with a plain List class, Gson
        // would build generic maps instead of ContentInfo objects.
        return new Gson().fromJson(databaseValue, new TypeToken<List<ContentInfo>>(){}.getType());
    }
}
