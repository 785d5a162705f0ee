/*
 * Request bean for answering an invitation to a photo set, holding the chosen action, the caller's
 * account data, the member's account data and the photo-set ID. Both account fields share the
 * CommonAccountInfo type, so the compiler will not catch them being swapped when the request is
 * filled.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class AcceptOrRejectRequestReq extends BaseJsonBean
{
    /**
     * 操作类型：接受或拒绝邀请
     */
    private String actionType;
    
    /**
     * 基础数据段
     */
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * 成员帐号信息
     */
    private CommonAccountInfo commonMemberAccountInfo;
    
    /**
     * 相簿ID
     */
    private String photoID;
    
    public String getActionType()
    {
        return actionType;
    }
    
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }
    
    public CommonAccountInfo getCommonMemberAccountInfo()
    {
        return commonMemberAccountInfo;
    }
    
    public String getPhotoID()
    {
        return photoID;
    }
    
    /**
     * Any string is stored as given, null included; the class holds no list of allowed action
     * codes.
     */
    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }
    
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setCommonMemberAccountInfo(
            CommonAccountInfo commonMemberAccountInfo)
    {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }
    
    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }
    
}
