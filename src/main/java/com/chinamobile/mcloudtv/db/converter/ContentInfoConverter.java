/*
 * Lets greenDAO keep a list of ContentInfo in one text column. The list is written as a JSON array
 * with Gson and parsed back into a list when the entity is read.
 */
package com.chinamobile.mcloudtv.db.converter;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ContentInfoConverter implements PropertyConverter<List<ContentInfo>, String> {
    @Override
    public List<ContentInfo> convertToEntityProperty(String contentInfoString) {  //将数据库存储的数据转换为List<ContentInfo>
        // The anonymous TypeToken keeps the List<ContentInfo> generic type, so Gson builds
        // ContentInfo elements rather than untyped maps.
        return new Gson().fromJson(contentInfoString, new TypeToken<List<ContentInfo>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<ContentInfo> contentInfos) {     //将实体对象List<ContentInfo>转换为String类型并返回
        return new Gson().toJson(contentInfos);
    }
}
