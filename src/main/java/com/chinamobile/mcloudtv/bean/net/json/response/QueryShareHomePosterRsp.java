/*
 * Holds one share-home poster record decoded by Gson through the @SerializedName keys. It combines
 * a photo, its cover images, the poster text and author, and like and share counters. Plain
 * getters and setters expose each field unchanged. toContentInfo adapts the poster into a
 * ContentInfo, so code that works with ContentInfo items can show it. likeId is the only field
 * with an explicit initializer.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryShareHomePosterRsp implements Serializable {
	/**
	 * 背景图大图
	 */
	@SerializedName("coverBigUrl")
	private String coverBigUrl;
	/**
	 * 背景图缩略图
	 */
	@SerializedName("coverThumbnailUrl")
	private String coverThumbnailUrl;
	/**
	 * 字体颜色
	 */
	@SerializedName("fontColor")
	private String fontColor;
	/**
	 * 入库时间
	 */
	@SerializedName("insertTime")
	private long insertTime;
	/**
	 * 签到时间
	 */
	@SerializedName("joinTime")
	private long joinTime;
	/**
	 * 服务类型
	 */
	@SerializedName("labelType")
	private String labelType;
	/**
	 * 点赞时间
	 */
	@SerializedName("lastLikeTime")
	private long lastLikeTime;
	/**
	 * 分享时间
	 */
	@SerializedName("lastShareTime")
	private long lastShareTime;
	/** 
	 * 点赞数
	 */
	@SerializedName("likeQuantity")
	private int likeQuantity;
	/**
	 * 总点赞
	 */
	@SerializedName("likeTotal")
	private int likeTotal;
	/**
	 * 照片大图地址
	 */
	@SerializedName("photoBigUrl")
	private String photoBigUrl;
	/**
	 * 照片缩略图地址
	 */
	@SerializedName("photoThumbnailUrl")
	private String photoThumbnailUrl;
	/**
	 * 寄语pid
	 */
	@SerializedName("pid")
	private String pid;
	/**
	 * 海报文字内容
	 */
	@SerializedName("posterContent")
	private String posterContent;
	/**
	 * 海报作者
	 */
	@SerializedName("posterCreator")
	private String posterCreator;
	/**
	 * 寄语ID
	 */
	@SerializedName("posterId")
	private String posterId;
	/**
	 * 分享数
	 */
	@SerializedName("shareQuantity")
	private int shareQuantity;
	/**
	 * 签到状态
	 */
	@SerializedName("state")
	private int state;
	/**
	 * 活动id
	 */
	@SerializedName("subjectId")
	private int subjectId;

	/**
	 * Starts false, so an instance built directly, or decoded from JSON without this key, reports
	 * false. Despite its name it is a boolean flag, not an identifier.
	 */
	@SerializedName("likeId")
	private boolean likeId = false;
	public String getCoverBigUrl() {
		return coverBigUrl;
	}

	public String getCoverThumbnailUrl() {
		return coverThumbnailUrl;
	}

	public String getFontColor() {
		return fontColor;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public String getLabelType() {
		return labelType;
	}

	public long getLastLikeTime() {
		return lastLikeTime;
	}

	/**
	 * All timestamps here are raw longs from JSON with no unit applied; absent keys read as 0.
	 */
	public long getLastShareTime() {
		return lastShareTime;
	}

	/**
	 * likeQuantity and likeTotal are separate ints; nothing here derives one from the other.
	 */
	public int getLikeQuantity() {
		return likeQuantity;
	}

	public int getLikeTotal() {
		return likeTotal;
	}

	public String getPhotoBigUrl() {
		return photoBigUrl;
	}

	public String getPhotoThumbnailUrl() {
		return photoThumbnailUrl;
	}

	/**
	 * pid and posterId are kept as separate Strings; toContentInfo uses posterId only.
	 */
	public String getPid() {
		return pid;
	}

	public String getPosterContent() {
		return posterContent;
	}

	public String getPosterCreator() {
		return posterCreator;
	}

	public String getPosterId() {
		return posterId;
	}

	public int getShareQuantity() {
		return shareQuantity;
	}

	public int getState() {
		return state;
	}

	/**
	 * subjectId is an int here, while the id in QueryListSubjectRsp is a String, so matching the
	 * two needs a conversion.
	 */
	public int getSubjectId() {
		return subjectId;
	}

	public boolean isLikeId() {
		return likeId;
	}

	public void setCoverBigUrl(String coverBigUrl) {
		this.coverBigUrl = coverBigUrl;
	}

	public void setCoverThumbnailUrl(String coverThumbnailUrl) {
		this.coverThumbnailUrl = coverThumbnailUrl;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}

	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}

	public void setLastLikeTime(long lastLikeTime) {
		this.lastLikeTime = lastLikeTime;
	}

	public void setLastShareTime(long lastShareTime) {
		this.lastShareTime = lastShareTime;
	}

	public void setLikeId(boolean likeId) {
		this.likeId = likeId;
	}

	public void setLikeQuantity(int likeQuantity) {
		this.likeQuantity = likeQuantity;
	}

	public void setLikeTotal(int likeTotal) {
		this.likeTotal = likeTotal;
	}

	public void setPhotoBigUrl(String photoBigUrl) {
		this.photoBigUrl = photoBigUrl;
	}

	public void setPhotoThumbnailUrl(String photoThumbnailUrl) {
		this.photoThumbnailUrl = photoThumbnailUrl;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPosterContent(String posterContent) {
		this.posterContent = posterContent;
	}

	public void setPosterCreator(String posterCreator) {
		this.posterCreator = posterCreator;
	}

	public void setPosterId(String posterId) {
		this.posterId = posterId;
	}

	public void setShareQuantity(int shareQuantity) {
		this.shareQuantity = shareQuantity;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * Builds a new ContentInfo on each call from the photo URLs and posterId only. Cover images,
	 * text, author and counters are not carried over. Later setter calls on this poster do not
	 * reach a ContentInfo that was already returned.
	 */
	public ContentInfo toContentInfo(){
		ContentInfo info = new ContentInfo();
		// The poster has only a big photo URL and a thumbnail URL, so the big URL fills both the
		// big and the mid-size thumbnail slots below.
		info.setBigthumbnailURL(getPhotoBigUrl());
		info.setMidthumbnailURL(getPhotoBigUrl());
		info.setThumbnailURL(getPhotoThumbnailUrl());
		// The content type is fixed at 1 for every poster; no field of the poster affects it.
		info.setContentType(1);
		// posterId, not pid, becomes the content ID; a poster without posterId yields a
		// ContentInfo whose ID is null.
		info.setContentID(getPosterId());
		return info;
	}
}
