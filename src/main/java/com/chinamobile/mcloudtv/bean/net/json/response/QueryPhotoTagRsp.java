/*
 * Extends BaseRsp with a map of tag attribute keys to values, passed through unchanged by a getter
 * and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.Map;

public class QueryPhotoTagRsp extends BaseRsp
{
    /**
     * 标签属性键值对
     */
    private Map<String, String> tagContInfos;

    public Map<String, String> getTagContInfos()
    {
        return tagContInfos;
    }

    public void setTagContInfos(Map<String, String> tagContInfos)
    {
        this.tagContInfos = tagContInfos;
    }

}
