/*
 * Carries a content-list reply as folders and files in two lists, plus a path and a total count.
 * Plain accessors set and read these fields with no checks or derived values.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.CloudCatalogInfo;
import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.chinamobile.caiyun.net.bean.json.BaseRsp;

import java.util.List;

public class QueryContentListRsp extends BaseRsp {
    /**
     * Folders and files are kept in two separate lists, each null until set.
     */
    private List<CloudCatalogInfo> cloudCatalogList;
    private List<CloudContent> cloudContentList;
    private String path;
    /**
     * A primitive int, 0 when unset, and not derived from either list's size.
     */
    private int totalCount;

    /**
     * Returns the stored list reference itself, so a caller that changes it changes this
     * response's state.
     */
    public List<CloudCatalogInfo> getCloudCatalogList() {
        return this.cloudCatalogList;
    }

    public List<CloudContent> getCloudContentList() {
        return this.cloudContentList;
    }

    public String getPath() {
        return this.path;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list show through the getter.
     */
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
}
