/*
 * Holds the two inputs of an authorization relation query, a cloud ID and account info. Each is
 * written by its setter and read back unchanged by its getter.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 查询授权关系的请求
 */
public class QueryMemberRelationReq extends BaseJsonBean {
    private String cloudID;                                  //家庭云ID
    private CommonAccountInfo commonAccountInfo;                    //公共账户信息

    public String getCloudID() {
        return this.cloudID;
    }
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    /**
     * Null or empty IDs are stored as given.
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
}
