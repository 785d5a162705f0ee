/*
 * Request bean for creating a family cloud space, carrying the space name and the caller's account
 * data, printed as pretty JSON by the inherited toString.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class CreateFamilyCloudReq extends BaseJsonBean
{
    /**
     * 云空间名称
     */
    private String cloudName;
    
    /**
     * 基础数据段
     */
    private CommonAccountInfo commonAccountInfo;
    
    public String getCloudName()
    {
        return cloudName;
    }
    
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }
    
    /**
     * Stored as given; an empty or null name is not rejected here.
     */
    public void setCloudName(String cloudName)
    {
        this.cloudName = cloudName;
    }
    
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }
    
}
