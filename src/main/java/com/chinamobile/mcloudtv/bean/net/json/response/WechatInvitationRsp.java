/*
 * Carries the result of a WeChat invitation request: the invitation code, the invitation link, its
 * validity period and the Result. These are stored as plain fields behind getters and setters.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.BaseJsonBean;

public class WechatInvitationRsp extends BaseJsonBean 
{
    /**
     * 入群码
     */
    private String invitationCode;
    
    /**
     * 邀请链接
     */
    private String invitationURL;
    
    /**
     * 请求结果
     */
    private Result result;
    
    /**
     *链接有效期 
     */
    private int validePeriod;
    
    public String getInvitationCode()
    {
    	return invitationCode;
    }
    
	public String getInvitationURL() 
	{
		return invitationURL;
	}

	public Result getResult() 
	{
		return result;
	}

	/**
	 * Boxes the primitive int into an Integer, so the result is never null; an absent period reads
	 * as 0.
	 */
	public Integer getValidePeriod() 
	{
		return validePeriod;
	}

	public void setInvitationCode(String invitationCode)
	{
		this.invitationCode = invitationCode;
	}
	public void setInvitationURL(String invitationURL) 
	{
		this.invitationURL = invitationURL;
	}

	public void setResult(Result result) 
	{
		this.result = result;
	}

	/**
	 * Takes an int while the getter returns Integer, so passing a null Integer here throws
	 * NullPointerException during unboxing.
	 */
	public void setValidePeriod(int validePeriod) 
	{
		this.validePeriod = validePeriod;
	}

}
