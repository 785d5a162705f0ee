/*
 * Request bean for adding members to an album, holding the album ID, the caller's account data and
 * the list of member accounts to add. It prints as pretty JSON through the inherited toString.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

import java.util.List;

public class AddPhotoMemberReq extends BaseJsonBean
{
    /**
     * 相册ID
     */
    private String cloudID;
    
    /**
     * 基础数据段
     */
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * 要添加的成员帐号集合
     */
    private List<CommonAccountInfo> memberAccountList;
    
    public String getCloudID()
    {
        return cloudID;
    }
    
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }
    
    public List<CommonAccountInfo> getMemberAccountList()
    {
        return memberAccountList;
    }
    
    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }
    
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * Keeps the caller's list object as is, so later changes to that list alter what this request
     * prints; duplicates and an empty list are not checked.
     */
    public void setMemberAccountList(
            List<CommonAccountInfo> memberAccountList)
    {
        this.memberAccountList = memberAccountList;
    }
    
}
