/*
 * Carries the data for a request to add a member to a photo album. It holds the album ID, name and
 * cover, the member's nickname and image, and the member's account info. It has no base class and
 * is not Serializable. It does no validation, and every field stays null until its setter is
 * called.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class AddPhotoMemberRequestMessage {

    private String nickname;
    private String photoCoverID;
    private String photoCoverURL;
    private String photoID;
    private String photoName;
    private String userImageID;
    private String userImageURL;
    private CommonAccountInfo commonMemberAccountInfo;


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoCoverID() {
        return photoCoverID;
    }

    public void setPhotoCoverID(String photoCoverID) {
        this.photoCoverID = photoCoverID;
    }

    public String getPhotoCoverURL() {
        return photoCoverURL;
    }

    public void setPhotoCoverURL(String photoCoverURL) {
        this.photoCoverURL = photoCoverURL;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getUserImageID() {
        return userImageID;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }

    /**
     * Returns the same CommonAccountInfo object that was passed in, because the setter stores the
     * reference without copying it, so later changes to that object show through here.
     */
    public CommonAccountInfo getCommonMemberAccountInfo() {
        return commonMemberAccountInfo;
    }

    public void setCommonMemberAccountInfo(CommonAccountInfo commonMemberAccountInfo) {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }

}
