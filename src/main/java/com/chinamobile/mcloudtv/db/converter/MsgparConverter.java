/*
 * Maps a Msgpar to and from a JSON string so greenDAO can persist it in one text column; both
 * directions use a freshly created Gson.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.chinamobile.mcloudtv.bean.net.json.push.Msgpar;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgparConverter implements PropertyConverter<Msgpar, String> {

    @Override
    public Msgpar convertToEntityProperty(String json) {
        return new Gson().fromJson(json, Msgpar.class);
    }

    @Override
    public String convertToDatabaseValue(Msgpar msgpar) {
        return new Gson().toJson(msgpar);
    }
}
