/*
 * Holds the values for a request that sets a user's profile: account info, nickname, avatar ID and
 * URL, a default-avatar flag and a notify flag. Each accessor reads or writes one field with no
 * checks, so nulls pass through unchanged and both flags stay false until set.
 */
package com.chinamobile.mcloudtv.bean.net.json.request;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

/**
 * 设置用户信息请求类
 *
 */
public class SetUserInfoReq extends BaseJsonBean{
	
	/**
	 * 通用账号信息
	 */
    private CommonAccountInfo commonAccountInfo;
    
    /**
     * 昵称
     */
	private String nickname;
	
	/**
	 * 头像ID
	 */
	private String userImageID; 
	
	/**
	 * 用户头像URL
	 */
	private String userImageURL; 
	
	/**
	 * 是否使用默认头像
	 */
	private boolean isDefaultHeadPicture;
	
	/**
	 * 是否需要通知
	 */
	private boolean isNotify;

	
	
    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getNickname()
    {
        return nickname;
    }

    public String getUserImageID()
    {
        return userImageID;
    }

    public String getUserImageURL()
    {
        return userImageURL;
    }

    /**
     * Under JavaBeans naming, this getter and setDefaultHeadPicture expose a property called
     * defaultHeadPicture, not isDefaultHeadPicture; a tool that maps by field name instead of
     * accessor will see the other spelling.
     */
    public boolean isDefaultHeadPicture()
    {
        return isDefaultHeadPicture;
    }

    public boolean isNotify()
    {
        return isNotify;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setDefaultHeadPicture(boolean isDefaultHeadPicture)
    {
        this.isDefaultHeadPicture = isDefaultHeadPicture;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setNotify(boolean isNotify)
    {
        this.isNotify = isNotify;
    }

    public void setUserImageID(String userImageID)
    {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL)
    {
        this.userImageURL = userImageURL;
    }

	

}
