/*
 * Holds the values for a WeChat invitation check: a cloud ID and the account info. Both accessor
 * pairs store and return their field as given, with null allowed and the account object kept by
 * reference, not copied.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 微信邀请验证
 */
public class WechatInvitationReq extends BaseJsonBean
{
    /**
     * 云ID
     */
    private String cloudID;
    
    /**
     * 通用账号信息
     */
    private CommonAccountInfo commonAccountInfo;
      
    public String getCloudID()
    {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

}
