/*
 * Response bean for a benefit query, carrying a result plus a list of MemberShipInfo entries, each
 * of which nests its own charging policies and member benefits. The list is stored and returned by
 * reference.
 */
package com.chinamobile.caiyun.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.BaseJsonBean;

import java.util.List;

public class QueryBenefitInfoRsp extends BaseJsonBean {
    private List<MemberShipInfo> memberShipInfoList;
    private Result result;

    public List<MemberShipInfo> getMemberShipInfoList() {
        return this.memberShipInfoList;
    }

    public Result getResult() {
        return this.result;
    }

    public void setMemberShipInfoList(List<MemberShipInfo> memberShipInfoList) {
        this.memberShipInfoList = memberShipInfoList;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
