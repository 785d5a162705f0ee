/*
 * Lets greenDAO store a MsgTxtInfo in a text column as Gson JSON and rebuild the object on read;
 * each conversion creates its own Gson instance.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.chinamobile.mcloudtv.bean.net.json.push.MsgTxtInfo;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgTxtInfoConverter implements PropertyConverter<MsgTxtInfo, String> {
    @Override
    public MsgTxtInfo convertToEntityProperty(String json) {
        return new Gson().fromJson(json, MsgTxtInfo.class);
    }

    @Override
    public String convertToDatabaseValue(MsgTxtInfo msgpar) {
        return new Gson().toJson(msgpar);
    }
}
