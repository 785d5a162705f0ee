/*
 * A data holder for a user's profile: account info, nickname, ids, avatar details, province code,
 * notification flag and a free-form map of extra data. Every accessor reads or writes one field
 * directly, without copying or validation.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.util.Map;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;

public class UserInfo {

	private CommonAccountInfo commonAccountInfo;

	/**
	 * The map is stored and returned by reference. A caller that changes the map returned by
	 * getExtInfo changes the map held by this object.
	 */
	private Map<String, Object> extInfo;// 扩展信息
	/**
	 * Both flags are strings rather than booleans. Nothing in this class limits which values they
	 * may hold, so callers must compare the text themselves.
	 */
	private String isDefaultHeadPicture;// 是否默认头像
	private String isNotify;// 是否接收邀请通知
	private String nickname;// 昵称
	/**
	 * provCode has a getter here but no setter in this class.
	 */
	private String provCode;// 省份编码
	private String userID;// 用户ID
	private String userImageID;// 头像图片ID
	private String userImageURL;// 用户头像URL

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public Map<String, Object> getExtInfo() {
		return extInfo;
	}

	public String getIsDefaultHeadPicture() {
		return isDefaultHeadPicture;
	}

	public String getIsNotify() {
		return isNotify;
	}

	public String getNickname() {
		return nickname;
	}

	public String getProvCode() {
		return provCode;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserImageID() {
		return userImageID;
	}

	public String getUserImageURL() {
		return userImageURL;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setExtInfo(Map<String, Object> extInfo) {
		this.extInfo = extInfo;
	}

	public void setIsDefaultHeadPicture(String isDefaultHeadPicture) {
		this.isDefaultHeadPicture = isDefaultHeadPicture;
	}

	public void setIsNotify(String isNotify) {
		this.isNotify = isNotify;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserImageID(String userImageID) {
		this.userImageID = userImageID;
	}

	public void setUserImageURL(String userImageURL) {
		this.userImageURL = userImageURL;
	}
}
