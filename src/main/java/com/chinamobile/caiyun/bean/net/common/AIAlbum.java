/*
 * Serializable record of one photo in an AI album: owner, album and content IDs, name and size,
 * the source URL, three thumbnail sizes, present URLs in normal, low and high quality, and upload
 * and shot times. Several fields have two accessor pairs that differ only in letter case, such as
 * getClassID and getClassId, and both pairs read and write the same field. Two constructors cover
 * a short and a full field set, and a static getter exposes the serial version number.
 */
package com.chinamobile.caiyun.bean.net.common;

import java.io.Serializable;

/** AI云相册 **/
public class AIAlbum implements Serializable{
    /**
     * Fixed serial version; changing it stops instances serialized before the change from being
     * read back.
     */
    private static final long serialVersionUID = 5063446487061422315L;
	private long objectID;//全局唯一标识
	private String userID;//用户ID，内容的拥有者
	private String classID;//相册ID
	private String contID;//内容ID
	/**
	 * contName and uploader start as empty strings, so a bean built by the no-argument or the
	 * shorter constructor returns "" rather than null for them.
	 */
	private String contName = "";// 内容名称
	private long contSize;// 内容大小
	private String contUrl;//原始内容URL
	private String uploadTime;//上传时间
	private String smallthumbnailUrl;//原图的小缩略图
	private String midthumbnailUrl;//原图的中缩略图
	private String bigthumbnailUrl;//原图的大缩略图
	private String photoID;//图片信息ID
	private String photoName;//图片信息名称
	private String presentURL;//原图URL
	private String presentLURL;//原图低清URL
	private String presentHURL;//原图高清URL
	private String path;//内容路径
	private String contType;//内容类型
	private String uploader = "";// 作者
	private String md5Digest;// 文件MD5
	private String cloudID;// 内容所属云
	private String shottime;// 拍摄时间

    public AIAlbum(){
    }

    public String getBigthumbnailUrl() {
		return bigthumbnailUrl;
	}
	public String getClassID() {
		return classID;
	}
	/**
	 * Alias of getClassID; both read classID, so a value set through setClassId is visible through
	 * getClassID too.
	 */
	public String getClassId() {
		return classID;
	}
	public String getCloudID() {
		return cloudID;
	}
	public String getContID() {
		return contID;
	}

	public String getContId() {
		return contID;
	}
	public String getContName() {
		return contName;
	}
	/**
	 * Returns 0 when neither setContSize nor the full constructor has run.
	 */
	public long getContSize() {
		return contSize;
	}
	public String getContType() {
		return contType;
	}
	public String getContUrl() {
		return contUrl;
	}
	public String getMd5Digest() {
		return md5Digest;
	}
	public String getMidthumbnailUrl() {
		return midthumbnailUrl;
	}
	public long getObjectID() {
		return objectID;
	}
	/**
	 * Alias of getObjectID that returns the same long; objectID is 0 until it is set.
	 */
	public long getObjectId() {
		return objectID;
	}
	public String getPath() {
		return path;
	}
	public String getPhotoID() {
		return photoID;
	}
	public String getPhotoName() {
		return photoName;
	}
	public String getPresentHURL() {
		return presentHURL;
	}
	public String getPresentLURL() {
		return presentLURL;
	}
	public String getPresentURL() {
		return presentURL;
	}
	public String getShottime() {
		return shottime;
	}
	public String getSmallthumbnailUrl() {
		return smallthumbnailUrl;
	}
	public String getUploadTime() {
		return uploadTime;
	}
	public String getUploader() {
		return uploader;
	}
	public String getUserID() {
		return userID;
	}
	/**
	 * Alias of getUserID over the same userID field.
	 */
	public String getUserId() {
		return userID;
	}
	public void setBigthumbnailUrl(String bigthumbnailUrl) {
		this.bigthumbnailUrl = bigthumbnailUrl;
	}
	public void setClassID(String classID) {
		this.classID = classID;
	}
	/**
	 * Writes the same field as setClassID, so whichever alias is called last wins.
	 */
	public void setClassId(String classID) {
		this.classID = classID;
	}
	public void setCloudID(String cloudID) {
		this.cloudID = cloudID;
	}
	public void setContID(String contID) {
		this.contID = contID;
	}
	/**
	 * Writes contID, the same field as setContID.
	 */
	public void setContId(String contID) {
		this.contID = contID;
	}
	public void setContName(String contName) {
		this.contName = contName;
	}
	public void setContSize(long contSize) {
		this.contSize = contSize;
	}
	public void setContType(String contType) {
		this.contType = contType;
	}
	public void setContUrl(String contUrl) {
		this.contUrl = contUrl;
	}
	public void setMd5Digest(String md5Digest) {
		this.md5Digest = md5Digest;
	}
	public void setMidthumbnailUrl(String midthumbnailUrl) {
		this.midthumbnailUrl = midthumbnailUrl;
	}
	public void setObjectID(long objectID) {
		this.objectID = objectID;
	}
	public void setObjectId(long objectID) {
		this.objectID = objectID;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public void setPresentHURL(String presentHURL) {
		this.presentHURL = presentHURL;
	}
	public void setPresentLURL(String presentLURL) {
		this.presentLURL = presentLURL;
	}
	public void setPresentURL(String presentURL) {
		this.presentURL = presentURL;
	}
	public void setShottime(String shottime) {
		this.shottime = shottime;
	}
	public void setSmallthumbnailUrl(String smallthumbnailUrl) {
		this.smallthumbnailUrl = smallthumbnailUrl;
	}
	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}
	public void setUploader(String uploader) {
		this.uploader = uploader;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	/**
	 * Writes userID, the same field as setUserID.
	 */
	public void setUserId(String userID) {
		this.userID = userID;
	}

	/**
	 * Shorter constructor: contName and uploader keep their empty-string defaults, contSize stays
	 * 0, and md5Digest, cloudID and shottime stay null.
	 */
	public AIAlbum(long objectID, String userID, String classID,
				   String contID,String contUrl, String uploadTime,String smallthumbnailUrl,
				   String midthumbnailUrl, String bigthumbnailUrl,
				   String photoID, String photoName, String presentURL,
				   String presentLURL, String presentHURL, String path,
				   String contType) {
		// The class extends nothing, so super() here only runs Object's constructor.
		super();
		this.objectID = objectID;
		this.userID = userID;
		this.classID = classID;
		this.contID = contID;
		this.contUrl=contUrl;
		this.uploadTime = uploadTime;
		this.smallthumbnailUrl = smallthumbnailUrl;
		this.midthumbnailUrl = midthumbnailUrl;
		this.bigthumbnailUrl = bigthumbnailUrl;
		this.photoID = photoID;
		this.photoName = photoName;
		this.presentURL = presentURL;
		this.presentLURL = presentLURL;
		this.presentHURL = presentHURL;
		this.path = path;
		this.contType = contType;
	}
	/**
	 * Full constructor that assigns every field, so null arguments for contName or uploader
	 * replace their empty-string defaults.
	 */
	public AIAlbum(long objectID, String userID, String classID,
				   String contID, String contName, long contSize, String contUrl,
				   String uploadTime,String smallthumbnailUrl,String midthumbnailUrl,String bigthumbnailUrl, String photoID,
				   String photoName, String presentURL, String presentLURL,
				   String presentHURL, String path, String contType,
				   String uploader, String md5Digest, String cloudID, String shottime) {
		super();
		this.objectID = objectID;
		this.userID = userID;
		this.classID = classID;
		this.contID = contID;
		this.contName = contName;
		this.contSize = contSize;
		this.contUrl = contUrl;
		this.uploadTime = uploadTime;
		this.smallthumbnailUrl = smallthumbnailUrl;
		this.midthumbnailUrl = midthumbnailUrl;
		this.bigthumbnailUrl = bigthumbnailUrl;
		this.photoID = photoID;
		this.photoName = photoName;
		this.presentURL = presentURL;
		this.presentLURL = presentLURL;
		this.presentHURL = presentHURL;
		this.path = path;
		this.contType = contType;
		this.uploader = uploader;
		this.md5Digest = md5Digest;
		this.cloudID = cloudID;
		this.shottime = shottime;
	}

	/**
	 * Gives static access to the serial version constant, with no instance needed.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
