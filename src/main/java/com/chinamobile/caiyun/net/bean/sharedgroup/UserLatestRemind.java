/*
 * Latest reminder entry for a group, holding timestamps, counts and read state as strings, with
 * the type codes kept as nullable Integers.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

import java.io.Serializable;

public class UserLatestRemind implements Serializable {

    /**
     * createTime : 20211208143253
     * contentAmount : 4
     * isRead : 1
     * remindTitle : 待审核
     * remindID : 331163ca77e8c100d40067b4371de97a
     * remindType : 10001
     * groupID : 4804f94674ec89c22c097252864f3cba
     * subRemindType : 20001
     */

    public String createTime;
    public String contentAmount;
    public String isRead;//"0"是未读,"1"是已读
    public String remindTitle;
    public String remindID;
    /**
     * remindType and subRemindType are Integers that stay null when absent, so comparing them with
     * int constants needs a null check first to avoid an unboxing exception.
     */
    public Integer remindType;
    public String groupID;
    public Integer subRemindType;
    public AccountInfo accountInfo;
    public String nickName;


}
