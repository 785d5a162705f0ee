/*
 * Describes one member of a photo set: the member's account details, whether they are the creator,
 * whether they use the default head picture, a rights string, a sign string, and an image ID and
 * URL. Each property is stored and returned through its getter and setter, with no checks.
 */
package com.chinamobile.mcloudtv.bean.net.common;

public class PhotoMember {
    private CommonAccountInfo commonAccountInfo;
    /**
     * Both flags are primitives, so they read false until set. The flag getters are named
     * isCreater and isDefaultHeadPicture, and the setters drop the "is" prefix.
     */
    private boolean isCreater;
    private boolean isDefaultHeadPicture;
    /**
     * Rights are kept as an uninterpreted string. Any meaning is up to the code that reads it, and
     * it is null until set.
     */
    private String rights;
    private String sign;
    private String userImageID;
    /**
     * The ID and the URL are stored separately, so setting one does not fill in the other.
     */
    private String userImageURL;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getRights() {
        return this.rights;
    }

    public String getSign() {
        return this.sign;
    }

    public String getUserImageID() {
        return this.userImageID;
    }

    public String getUserImageURL() {
        return this.userImageURL;
    }

    public boolean isCreater() {
        return this.isCreater;
    }

    public boolean isDefaultHeadPicture() {
        return this.isDefaultHeadPicture;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setCreater(boolean creater) {
        this.isCreater = creater;
    }

    public void setDefaultHeadPicture(boolean defaultHeadPicture) {
        this.isDefaultHeadPicture = defaultHeadPicture;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserImageID(String userImageID) {
        this.userImageID = userImageID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }
}
