/*
 * Lets greenDAO keep a Msgpar in one string column by turning it into Gson JSON on write and
 * parsing that JSON back into a Msgpar on read.
 */
package com.chinamobile.caiyun.db.converter;

import com.chinamobile.caiyun.bean.net.json.push.Msgpar;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgparConverter implements PropertyConverter<Msgpar,String> {

    @Override
    public String convertToDatabaseValue(Msgpar entityProperty) {
        return new Gson().toJson(entityProperty);
    }

    @Override
    public Msgpar convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue,Msgpar.class);
    }
}
