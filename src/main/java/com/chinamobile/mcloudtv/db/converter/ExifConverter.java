/*
 * Lets greenDAO store an Exif object in a text column as a Gson JSON string and parse it back on
 * read, with a new Gson made for each call.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.chinamobile.caiyun.net.bean.sharedgroup.Exif;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ExifConverter implements PropertyConverter<Exif, String> {
    @Override
    public Exif convertToEntityProperty(String exifValue) {
        return new Gson().fromJson(exifValue, Exif.class);
    }

    @Override
    public String convertToDatabaseValue(Exif exif) {
        return new Gson().toJson(exif);
    }
}
