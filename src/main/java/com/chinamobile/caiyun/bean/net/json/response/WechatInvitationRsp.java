/*
 * Response bean for an invitation request, holding an invitation code, its URL, a validity period
 * and the request result.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

public class WechatInvitationRsp extends BaseJsonBean {
	private String invitationCode;
	private String invitationURL;
	private Result result;
	/**
	 * Primitive int, so it reads as 0 when never set. The getter boxes it into an Integer, so
	 * getValidePeriod never returns null.
	 */
	private int validePeriod;
	public String getInvitationCode() {
		return invitationCode;
	}
	public String getInvitationURL() {
		return invitationURL;
	}
	public Result getResult() {
		return result;
	}
	
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	public void setInvitationURL(String invitationURL) {
		this.invitationURL = invitationURL;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	public Integer getValidePeriod() {
		return validePeriod;
	}
	public void setValidePeriod(int validePeriod) {
		this.validePeriod = validePeriod;
	}
	
}
