/*
 * Serializable record of one user's membership in a group, exposed both as public fields and as
 * bean accessors. The admin state is carried twice: isAdmin, which is set whenever the user has
 * admin rights, and roleID, which is set only in the narrower case described below. isSelected is
 * paired with setSelected and isSelected() and, unlike the other fields, does not appear among the
 * server fields in the sample. toString lists every field.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

import java.io.Serializable;

public class Member implements Serializable {

    /**
     * 管理员
     */
    public final static int GROUP_ADMIN = 1;

    /**
     * Together with GROUP_ADMIN, these are the two int values the isAdmin field takes. An admin
     * has 1, and because isAdmin is a primitive int, a response that omits the attribute for a
     * non-admin leaves it at 0, which equals this constant.
     */
    public final static int GROUP_NUMBER = 0;

    /**
     * groupID : 1calendar
     * nickName : 【新组】下的用户3
     * inviteUserNickName : 【新组】下的用户1
     * createTime : 20211105132337
     * lastUpdateTime : 20211105132337
     * roleID : 1
     * headPortrait : {"portraitId":"1","portraitUrl":"2"}
     * isSelected: true
     */

    public String groupID;

    public AccountInfo accountInfo;

    public String nickName;

    public String inviteUserNickName;

    /*
     * 有管理员权限时，值等于1，非管理员无该属性，该参数与roleID的区别是，
     * 不管是否选择了圈子，登录用户对应的圈子用户信息中该参数都有值，
     * 而roleID只会在登录用户选择了拍摄圈子，且拍摄圈子存在时才有值
     */
    public int isAdmin;

    /*
     * 用户信息的创建时间
     */
    private String createTime;

    public String lastUpdateTime;

    /**
     * An Integer, so it stays null when the condition described for isAdmin is not met. Code that
     * unboxes it must check for null first.
     */
    public Integer roleID;

    public HeadPortrait headPortrait;

    public boolean isSelected;

    public int getIsAdmin() {
        return isAdmin;
    }

    public Integer getRoleID() {
        return roleID;
    }

    public String getGroupID() {
        return groupID;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getInviteUserNickName() {
        return inviteUserNickName;
    }

    public void setInviteUserNickName(String inviteUserNickName) {
        this.inviteUserNickName = inviteUserNickName;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The getter follows the boolean naming pattern (isSelected/setSelected) and has the same name
     * as the public field. Both the field and the accessors reach the same state.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public HeadPortrait getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(HeadPortrait headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoleID(Integer roleID) {
        this.roleID = roleID;
    }

    @Override
    public String toString() {
        return "Member{" + "groupID='" + groupID + '\'' + ", accountInfo=" + accountInfo
                + ", nickName='" + nickName + '\'' + ", isAdmin=" + isAdmin
                + ", inviteUserNickName='" + inviteUserNickName + '\'' + ", createTime='"
                + createTime + '\'' + ", lastUpdateTime='" + lastUpdateTime + '\'' + ", roleID="
                + roleID + ", headPortrait=" + headPortrait + ", isSelected=" + isSelected + '}';
    }
}
