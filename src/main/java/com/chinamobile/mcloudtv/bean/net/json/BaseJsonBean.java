/*
 * Base for the JSON beans, whose toString prints the runtime object as indented Gson JSON.
 */
package com.chinamobile.mcloudtv.bean.net.json;

import com.google.gson.GsonBuilder;
import com.huawei.familyalbum.core.bean.JSONBean;

public class BaseJsonBean extends JSONBean
{
    
    @Override
    public String toString()
    {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
    
}
