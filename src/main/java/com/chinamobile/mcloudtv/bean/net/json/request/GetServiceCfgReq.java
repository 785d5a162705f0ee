/*
 * Holds the account, family cloud ID and requested configuration items for a service configuration
 * request, each with a getter and setter pair.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 获取服务参数
 */
public class GetServiceCfgReq extends BaseJsonBean {

    /**
     * 公共账号信息, type:CommonAccountInfo
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 家庭云编号, type:String
     */
    private String cloudID;

    /**
     * 配置项，多项以逗号分隔, type:String
     */
    private String cfgType;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public String getCloudID() {
        return cloudID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public String getCfgType() {
        return cfgType;
    }

    /**
     * Several items travel in one String separated by commas; for example, two items a and b are
     * sent as "a,b". Nothing here splits or checks the string.
     */
    public void setCfgType(String cfgType) {
        this.cfgType = cfgType;
    }
}
