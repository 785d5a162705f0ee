/*
 * Lets greenDAO keep an Exif object in a single string column by writing it as Gson JSON and
 * parsing that JSON back into an Exif.
 */
package com.chinamobile.caiyun.db.converter;

import com.chinamobile.caiyun.net.bean.Exif;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ExifConverter implements PropertyConverter<Exif, String> {

    @Override
    public String convertToDatabaseValue(Exif entityProperty) {
        return new Gson().toJson(entityProperty);
    }

    @Override
    public Exif convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue, Exif.class);
    }
}
