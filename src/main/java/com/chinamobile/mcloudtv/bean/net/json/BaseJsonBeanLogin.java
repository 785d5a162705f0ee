/*
 * Base bean whose toString prints the object as compact Gson JSON, leaving characters such as < >
 * = & unescaped.
 */
package com.chinamobile.mcloudtv.bean.net.json;

import com.google.gson.GsonBuilder;
import com.huawei.familyalbum.core.bean.JSONBean;

public class BaseJsonBeanLogin extends JSONBean
{
    
    @Override
    public String toString()
    {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
    
}
