/*
 * Gives each JSON bean a toString that builds a new Gson per call and pretty-prints every
 * non-transient field.
 */
package com.chinamobile.caiyun.bean.net.json;

import com.google.gson.GsonBuilder;
import com.huawei.familyalbum.core.bean.JSONBean;

public class BaseJsonBean extends JSONBean {

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create()
                .toJson(this);
    }
}
