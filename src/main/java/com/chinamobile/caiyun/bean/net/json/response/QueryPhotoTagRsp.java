/*
 * Response bean extending BaseRsp that carries a map of tag content information from string keys
 * to string values, stored and returned by reference.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.net.bean.json.BaseRsp;

import java.util.Map;

public class QueryPhotoTagRsp extends BaseRsp {
    private Map<String, String> tagContInfos;

    public Map<String, String> getTagContInfos() {
        return this.tagContInfos;
    }

    public void setTagContInfos(Map<String, String> tagContInfos) {
        this.tagContInfos = tagContInfos;
    }
}
