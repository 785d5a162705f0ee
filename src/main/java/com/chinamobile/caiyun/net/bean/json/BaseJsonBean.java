/*
 * Gives every subclass a toString that renders the object's fields as indented JSON, building a
 * new Gson instance on each call.
 */
package com.chinamobile.caiyun.net.bean.json;

import com.google.gson.GsonBuilder;
import com.huawei.familyalbum.core.bean.JSONBean;

public class BaseJsonBean extends JSONBean {
    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
