/*
 * Extends BaseRsp with a path string, separate lists of CloudContent items and CloudCatalogInfo
 * catalogs, an int totalCount, and a toString that prints all four.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.CloudCatalogInfo;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

import java.util.List;

public class QueryContentListRsp extends BaseRsp {
    private String path;

    private List<CloudContent> cloudContentList;

    private List<CloudCatalogInfo> cloudCatalogList;

    /**
     * Defaults to 0 and is not computed from either list; it holds only what setTotalCount stored.
     */
    private int totalCount;

    public QueryContentListRsp(){

    }

    public List<CloudCatalogInfo> getCloudCatalogList() {
        return cloudCatalogList;
    }

    public List<CloudContent> getCloudContentList() {
        return cloudContentList;
    }

    public String getPath() {
        return path;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCloudCatalogList(List<CloudCatalogInfo> cloudCatalogList) {
        this.cloudCatalogList = cloudCatalogList;
    }

    public void setCloudContentList(List<CloudContent> cloudContentList) {
        this.cloudContentList = cloudContentList;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Builds one string from all four fields; each list prints through List.toString, which calls
     * toString on every element, and a null field prints as null. Example: path "/a", both lists
     * null and totalCount 3 give QueryContentListRsp{path='/a', cloudContentList=null,
     * cloudCatalogList=null, totalCount=3}.
     */
    @Override
    public String toString() {
        return "QueryContentListRsp{" +
                "path='" + path + '\'' +
                ", cloudContentList=" + cloudContentList +
                ", cloudCatalogList=" + cloudCatalogList +
                ", totalCount=" + totalCount +
                '}';
    }
}
