/*
 * Request bean for binding a client terminal. It holds account data plus app, channel, client,
 * device, platform, province, token and user values, each filled one by one through a setter. The
 * class does no validation and supplies no defaults. Any field left unset stays null and is
 * dropped from the pretty JSON that the inherited toString prints.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class AddTerminalBindingReq extends BaseJsonBean
{
    /**
     * 基础数据段
     */
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * 应用类型
     */
    private String appType;
    
    /**
     * 渠道号
     */
    private String channelSrc;
    
    /**
     * 客户端序列号
     */
    private String clientID;
    
    /**
     * 客户端 OS 名称
     */
    private String clientOS;
    
    /**
     * 客户端类型
     */
    private String clientType;
    
    /**
     * 客户端版本号
     */
    private String clientVersion;
    
    /**
     * 设备信息
     */
    private String deviceInfo;
    
    /**
     * 预留字段，格式 K1^V1|K2^V2
     */
    private String extInfo;
    
    /**
     * 客户端来源标识
     */
    private String mmSource;
    
    /**
     * 平台类型
     */
    private String platformType;
    
    /**
     * 省份编码
     */
    private String provCode;
    
    /**
     * TOKEN
     */
    private String token;
    
    /**
     * 用户ID
     */
    private String userID;
    
    public String getAppType()
    {
        return appType;
    }
    
    public String getChannelSrc()
    {
        return channelSrc;
    }
    
    /**
     * clientID, clientOS, clientType and clientVersion are separate Strings; this class neither
     * links nor cross-checks them.
     */
    public String getClientID()
    {
        return clientID;
    }
    
    public String getClientOS()
    {
        return clientOS;
    }
    
    public String getClientType()
    {
        return clientType;
    }
    
    public String getClientVersion()
    {
        return clientVersion;
    }
    
    /**
     * Returns the nested account bean itself rather than a copy, so edits made to it change this
     * request.
     */
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }
    
    public String getDeviceInfo()
    {
        return deviceInfo;
    }
    
    public String getExtInfo()
    {
        return extInfo;
    }
    
    public String getMmSource()
    {
        return mmSource;
    }
    
    public String getProvCode()
    {
        return provCode;
    }
    
    /**
     * Returns the token exactly as set; toString prints it as well, like every other non-null
     * field.
     */
    public String getToken()
    {
        return token;
    }
    
    public String getUserID()
    {
        return userID;
    }
    
    public void setAppType(String appType)
    {
        this.appType = appType;
    }
    
    public void setChannelSrc(String channelSrc)
    {
        this.channelSrc = channelSrc;
    }
    
    public void setClientID(String clientID)
    {
        this.clientID = clientID;
    }
    
    public void setClientOS(String clientOS)
    {
        this.clientOS = clientOS;
    }
    
    public void setClientType(String clientType)
    {
        this.clientType = clientType;
    }
    
    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }
    
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setDeviceInfo(String deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }
    
    /**
     * Stored verbatim with no check of the K^V|K^V layout; for example, two pairs a→1 and b→2
     * would be passed as a^1|b^2.
     */
    public void setExtInfo(String extInfo)
    {
        this.extInfo = extInfo;
    }
    
    public void setMmSource(String mmSource)
    {
        this.mmSource = mmSource;
    }
    
    /**
     * The only accessor for platformType. Its name spells PlatFormType, while the key that
     * toString prints comes from the field name, platformType.
     */
    public void setPlatFormType(String platformType)
    {
        this.platformType = platformType;
    }
    
    public void setProvCode(String provCode)
    {
        this.provCode = provCode;
    }
    
    public void setToken(String token)
    {
        this.token = token;
    }
    
    public void setUserID(String userID)
    {
        this.userID = userID;
    }
    
}
