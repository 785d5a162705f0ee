/*
 * Holds one cloud catalog record as parsed data: its catalog and cloud identifiers, its name, and
 * its creation and last-update times, all as strings, on top of BaseJsonBean. Getters and setters
 * only store and return values, with no checks.
 */
package com.chinamobile.caiyun.bean.net.common;

import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class CloudCatalogInfo extends BaseJsonBean {
    private String catalogID;
    private String cloudID;
    private String catalogName;
    /**
     * Times are kept as raw strings, so ordering or date math is up to callers.
     */
    private String lastUpdateTime;
    private String createTime;

    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getCloudID() {
        return cloudID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
