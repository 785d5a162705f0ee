/*
 * Holds the values for a request that updates a terminal's binding: token, user ID, client type,
 * ID, version and OS, platform and app type, region code, channel, MM source, device model,
 * account info and extra info. Every field except the account info is a String, and each accessor
 * only reads or writes one field. The codes listed in the field comments (such as client type 10,
 * 20 or 30) are therefore not enforced here, and any string or null is accepted.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 更新终端绑定信息请求信息
 * 
 */
public class UpdateTerminalBindingReq extends BaseJsonBean
{
    
    /**
     * token
     */
    private String token;
    
	
	/**
	 * 用户ID
	 */
    private String userID;
    
	/**
	 * 客户端类型 (10: CDMCC\n- 20: Wechat\n- 30: Y-Diary)
	 */
    private String clientType;
    
	/**
	 * 客户端ID(诺亚EI信息)
	 */
    private String clientID;
    
	/**
	 * MC SPC 平台类型
	 */
    private String platformType;
    
	/**
	 * 客户端App类型(20: Y-Mate)
	 */
    private String appType;
    
	/**
	 * 客户端版本号(413)
	 */
    private String clientVersion;
    
	/**
	 * 终端操作系统类型(3: Android)
	 */
    private String clientOS;
    
	/**
	 * 行政区号
	 */
    private String provCode;
    
	/**
	 * 渠道号
	 */
    private String channelSrc;
    
	/**
	 * MM来源
	 */
    private String mmSource;
    
	/**
	 * 设备型号，如"HUAWEI NXT-AL10"
	 */
    private String deviceInfo;
    
	/**
	 * 通用账号信息
	 */
    private CommonAccountInfo commonAccountInfo;
    
	/**
	 * 扩展信息
	 */
    private String extInfo;

    public String getUserID()
    {
        return userID;
    }

    /**
     * Client type is kept as text, so a code such as 10 must be passed as the string "10"; the
     * class does no parsing.
     */
    public String getClientType()
    {
        return clientType;
    }

    public String getClientID()
    {
        return clientID;
    }

    public String getPlatformType()
    {
        return platformType;
    }

    public String getAppType()
    {
        return appType;
    }

    /**
     * Client version is also text, for example "413", so no numeric ordering between versions is
     * implied here.
     */
    public String getClientVersion()
    {
        return clientVersion;
    }

    public String getClientOS()
    {
        return clientOS;
    }

    public String getProvCode()
    {
        return provCode;
    }

    public String getChannelSrc()
    {
        return channelSrc;
    }

    public String getMmSource()
    {
        return mmSource;
    }

    public String getDeviceInfo()
    {
        return deviceInfo;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getExtInfo()
    {
        return extInfo;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setClientType(String clientType)
    {
        this.clientType = clientType;
    }

    public void setClientID(String clientID)
    {
        this.clientID = clientID;
    }

    public void setPlatformType(String platformType)
    {
        this.platformType = platformType;
    }

    public void setAppType(String appType)
    {
        this.appType = appType;
    }

    public void setClientVersion(String clientVersion)
    {
        this.clientVersion = clientVersion;
    }

    public void setClientOS(String clientOS)
    {
        this.clientOS = clientOS;
    }

    public void setProvCode(String provCode)
    {
        this.provCode = provCode;
    }

    public void setChannelSrc(String channelSrc)
    {
        this.channelSrc = channelSrc;
    }

    public void setMmSource(String mmSource)
    {
        this.mmSource = mmSource;
    }

    public void setDeviceInfo(String deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    /**
     * The account info is stored by reference and not copied, so edits the caller makes after this
     * call show through.
     */
    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setExtInfo(String extInfo)
    {
        this.extInfo = extInfo;
    }

    public String getToken()
    {
        return token;
    }

    /**
     * The token is stored as given; an empty or null token is not rejected here.
     */
    public void setToken(String token)
    {
        this.token = token;
    }
}
