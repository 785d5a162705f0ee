/*
 * Lets greenDAO keep a MsgTxtInfo in one string column: the object is written out as Gson JSON and
 * read back by parsing that JSON into a MsgTxtInfo.
 */
package com.chinamobile.caiyun.db.converter;

import com.chinamobile.caiyun.bean.net.json.push.MsgTxtInfo;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgTxtInfoConverter implements PropertyConverter<MsgTxtInfo,String> {

    @Override
    public String convertToDatabaseValue(MsgTxtInfo entityProperty) {
        return new Gson().toJson(entityProperty);
    }

    @Override
    public MsgTxtInfo convertToEntityProperty(String databaseValue) {
        return new Gson().fromJson(databaseValue,MsgTxtInfo.class);
    }
}
