/*
 * Response bean pairing a request result with the list of the user's membership subscription
 * entries.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryUserBenefitsRsp extends BaseJsonBean{

    private List<MemberShipInfo> userSubMemberList;
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The accessors say MemberShipInfoList while the field is userSubMemberList. Both refer to the
     * same list, which is stored exactly as passed in.
     */
    public void setMemberShipInfoList(List<MemberShipInfo> userSubMemberList) {
        this.userSubMemberList = userSubMemberList;
    }

    public List<MemberShipInfo> getMemberShipInfoList() {
        return userSubMemberList;
    }
}
