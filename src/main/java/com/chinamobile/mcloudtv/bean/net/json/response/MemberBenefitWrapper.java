/*
 * Pairs two independent responses in public fields so they travel as one object; the constructor
 * sets nothing, so both start null.
 */
package com.chinamobile.mcloudtv.bean.net.json.response;

import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;

/**
 * 会员权益存储类，用于查询用户权益信息queryUserBenefits和查询权益详情queryBenefitInfo，合并
 */
public class MemberBenefitWrapper {

    public QueryBenefitInfoRsp queryBenefitInfoRsp;

    public QueryUserBenefitsRsp queryUserBenefitsRsp;

    public MemberBenefitWrapper(){

    }
}
