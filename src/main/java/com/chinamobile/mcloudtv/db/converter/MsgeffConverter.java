/*
 * Converts a Msgeff to a JSON string with Gson for a greenDAO text column, and parses that string
 * back into a Msgeff when the entity is loaded.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.chinamobile.mcloudtv.bean.net.json.push.Msgeff;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgeffConverter implements PropertyConverter<Msgeff, String> {
    @Override
    public Msgeff convertToEntityProperty(String json) {
        return new Gson().fromJson(json, Msgeff.class);
    }

    @Override
    public String convertToDatabaseValue(Msgeff msgpar) {
        return new Gson().toJson(msgpar);
    }
}
