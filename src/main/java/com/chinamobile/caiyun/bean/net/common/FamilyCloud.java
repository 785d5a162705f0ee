/*
 * Holds one family cloud entry as a Serializable bean: its IDs, names, type, account, default
 * flag, timestamps and TV visibility flag, with accessors that only store and return values. The
 * TV flag is the one field with logic: it is stored as a nullable Integer but always read as an
 * int, with null read as 0.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

public class FamilyCloud implements Serializable{
	private String cloudID;//家庭云ID
	private String cloudName;//家庭云系统名称
	private String cloudNickName;//家庭云昵称
	private String cloudType;//家庭云类型
	private CommonAccountInfo commonAccountInfo;
	private boolean isDefault;//是否默认家庭云
	private String lastUpdateTime;//家庭最后更新时间
	private String nickname;//个人昵称
	private String createTime;
	private Integer hiddenOnTv;// : int32,//家庭云是否不在电视端展示(0-展示|1-不展示)

	public String getCloudID() {
		return cloudID;
	}

	public String getCloudName() {
		return cloudName;
	}

	public String getCloudNickName() {
		return cloudNickName;
	}

	public String getCloudType() {
		return cloudType;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Unboxing null would throw, so an unset flag reads 0, the same as an explicit 0.
	 */
	public int getHiddenOnTv() {
		return hiddenOnTv == null ? 0 : hiddenOnTv;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}

	public void setCloudName(String cloudName) {
		this.cloudName = cloudName;
	}

	public void setCloudNickName(String cloudNickName) {
		this.cloudNickName = cloudNickName;
	}

	public void setCloudType(String cloudType) {
		this.cloudType = cloudType;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	/**
	 * The boxed overload; setHiddenOnTv(null) resolves here because the int overload cannot take
	 * null, and the getter then reports 0.
	 */
	public void setHiddenOnTv(Integer hiddenOnTv) {
		this.hiddenOnTv = hiddenOnTv;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Chosen for primitive arguments; it autoboxes into the same field as the Integer overload.
	 */
	public void setHiddenOnTv(int hiddenOnTv) {
		this.hiddenOnTv = hiddenOnTv;
	}

	public static class CommonAccountInfoBean {
	}
}
