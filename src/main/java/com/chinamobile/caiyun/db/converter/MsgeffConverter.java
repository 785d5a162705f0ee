/*
 * Lets greenDAO keep a Msgeff in one string column by turning it into Gson JSON on write and
 * parsing that JSON back into a Msgeff on read.
 */
package com.chinamobile.caiyun.db.converter;

import com.chinamobile.caiyun.bean.net.json.push.Msgeff;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgeffConverter implements PropertyConverter<Msgeff,String> {

    @Override
    public String convertToDatabaseValue(Msgeff entityProperty) {
        return new Gson().toJson(entityProperty);
    }

    @Override
    public Msgeff convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue,Msgeff.class);
    }
}
