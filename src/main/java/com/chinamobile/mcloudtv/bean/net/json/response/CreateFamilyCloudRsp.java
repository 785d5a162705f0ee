/*
 * Extends BaseRsp with one cloudID string, null until set, read and written through a single
 * getter and setter.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.json.BaseRsp;

public class CreateFamilyCloudRsp extends BaseRsp {

    private String cloudID;

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

}
