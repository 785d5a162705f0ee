/*
 * Describes one upload message: a photo ID, the uploader's account and nickname, and the list of
 * uploaded content IDs.
 */
package com.chinamobile.mcloudtv.bean.net.common;

import java.util.ArrayList;
import java.util.List;

public class MessageInfo {
    private String photoID;
    private String upAccount;
    private String upNickName;
    private List<String> upContentIDs;

    /**
     * Starting with an empty list lets callers add or iterate without a null check.
     * setUpContentIDs can still replace the list, or set it to null.
     */
    public MessageInfo() {
        this.upContentIDs = new ArrayList<>();
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public String getUpAccount() {
        return this.upAccount;
    }

    /**
     * Returns the stored list itself, so any changes the caller makes show up in this object.
     */
    public List<String> getUpContentIDs() {
        return this.upContentIDs;
    }

    public String getUpNickName() {
        return this.upNickName;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public void setUpAccount(String upAccount) {
        this.upAccount = upAccount;
    }

    public void setUpContentIDs(List<String> upContentIDs) {
        this.upContentIDs = upContentIDs;
    }

    public void setUpNickName(String upNickName) {
        this.upNickName = upNickName;
    }
}
