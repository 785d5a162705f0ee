/*
 * Gson model of a member query reply: the result object, a curMember entry, a total count and the
 * list of Member entries.
 */
package com.chinamobile.caiyun.net.rsp;

import com.chinamobile.caiyun.net.bean.json.BaseJsonBean;
import com.chinamobile.caiyun.net.bean.json.Result;
import com.chinamobile.caiyun.net.bean.sharedgroup.Member;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryMembersV2Rsp extends BaseJsonBean {

    @SerializedName("result")
    public Result result;

    @SerializedName("curMember")
    public Member curMember;

    /**
     * A boxed Integer, so a missing key stays null instead of 0; unbox it only after a null check.
     */
    @SerializedName("totalMemberCount")
    public Integer totalMemberCount;

    @SerializedName("memberList")
    public List<Member> memberList;
}
