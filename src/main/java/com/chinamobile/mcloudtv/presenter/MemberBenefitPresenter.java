/*
 * Queries the membership benefit catalogue and the current user's benefits through
 * MemberBenefitModelNew and reports each result to the view. Both queries build an AccountInfo
 * from the shared common account info and fail at once with a message when none is available. On
 * the OK result code the response's memberships are first filled in from their first charging
 * policy, then the response goes to the view's success callback; on any other code the view gets
 * the result code, and on a request error it gets the error text. The two apply methods use the
 * same field mapping, one per response type.
 */
package com.chinamobile.mcloudtv.presenter;

import android.text.TextUtils;

import com.chinamobile.caiyun.bean.net.json.request.QueryBenefitInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryUserBenefitsReq;
import com.chinamobile.caiyun.bean.net.json.response.ChargingPolicy;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.model.MemberBenefitModelNew;
import com.chinamobile.caiyun.model.QuerySubscribeRelationMode;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.contract.MemberBenefitContract;
import com.chinamobile.mcloudtv.model.MemberBenefitModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class MemberBenefitPresenter implements MemberBenefitContract.Presenter {

    private MemberBenefitContract.View view;
    protected MemberBenefitModel model;
    protected MemberBenefitModelNew modelNew;
    protected QuerySubscribeRelationMode querySubscribeRelationMode;

    public MemberBenefitPresenter(MemberBenefitContract.View v) {
        view = v;
        model = new MemberBenefitModel();
        modelNew = new MemberBenefitModelNew();
        querySubscribeRelationMode = new QuerySubscribeRelationMode();
    }

    @Override
    public void queryBenefitInfo() {
        // Without account info no request is sent; the failure callback gets a fixed message
        // instead.
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            view.onQueryBenefitInfoFailed("queryUserBenefits,but accountInfo is null!");
            return;
        }
        // Only the account name and type are copied into the request's account object.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = commonAccountInfo.getAccount();
        accountInfo.accountType = commonAccountInfo.getAccountType();
        QueryBenefitInfoReq queryBenefitInfoReq = new QueryBenefitInfoReq();
        queryBenefitInfoReq.setCommonAccountInfo(accountInfo);
        modelNew.queryBenefitInfo(queryBenefitInfoReq, new RxSubscribe<QueryBenefitInfoRsp>() {
            @Override
            protected void _onError(String s) {
                TvLogger.eToFile("MemberBenefitPresenter", "  _onError  queryBenefitInfo  onQueryBenefitInfoFailed  =  " + s);
                view.onQueryBenefitInfoFailed(s);
            }

            @Override
            protected void _onNext(QueryBenefitInfoRsp queryBenefitInfoRsp) {
                TvLogger.d("queryBenefitInfo   rsp\n" + queryBenefitInfoRsp.toString());
                // The response and its result are read without null checks on this path.
                if (Constant.HTTP_RESULT_CODE_OK.equals(queryBenefitInfoRsp.getResult().getResultCode())) {
                    // Runs before the view callback, so the view receives memberships with the
                    // contract, price, channel, time and subscription fields already filled in.
                    applyBenefitInfoPolicy(queryBenefitInfoRsp);
                    view.onQueryBenefitInfoSuccess(queryBenefitInfoRsp);

                    TvLogger.eToFile("MemberBenefitPresenter", "  _onNext  queryBenefitInfo  onQueryBenefitInfoSuccess");

                } else {
                    // The guarded expression only builds the log text, using an empty string when
                    // the result or its code is missing.
                    TvLogger.eToFile("MemberBenefitPresenter", "  _onNext  queryBenefitInfo  onQueryBenefitInfoFailed  getResultCode  =  " +
                            (queryBenefitInfoRsp != null && queryBenefitInfoRsp.getResult() != null
                                    && !StringUtil.isEmpty(queryBenefitInfoRsp.getResult().getResultCode()) ? queryBenefitInfoRsp.getResult().getResultCode() : ""));

                    view.onQueryBenefitInfoFailed(queryBenefitInfoRsp.getResult().getResultCode());

                }
            }
        });
    }

    @Override
    public void queryUserBenefits(int i) {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        if (commonAccountInfo == null) {
            view.onQueryUserBenefitsFailed("queryUserBenefits,but accountInfo is null!");
            return;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = commonAccountInfo.getAccount();
        accountInfo.accountType = commonAccountInfo.getAccountType();

        QueryUserBenefitsReq queryUserBenefitsReq = new QueryUserBenefitsReq();
        queryUserBenefitsReq.setCommonAccountInfo(accountInfo);
        // The caller's value is passed through unchanged as the request's isNeedBenefit field.
        queryUserBenefitsReq.setIsNeedBenefit(i);
        modelNew.queryUserBenefits(queryUserBenefitsReq, new RxSubscribe<QueryUserBenefitsRsp>() {
            @Override
            protected void _onError(String s) {
                TvLogger.eToFile("MemberBenefitPresenter", "  _onError  queryUserBenefits  onQueryUserBenefitsFailed  =  " + s);
                view.onQueryUserBenefitsFailed(s);
            }

            @Override
            protected void _onNext(QueryUserBenefitsRsp queryUserBenefitsRsp) {
                TvLogger.e("QueryUserBenefitsRsp", "queryUserBenefits   rsp\n" + queryUserBenefitsRsp.toString());
                // The response and its result are read without null checks on this path.
                if (Constant.HTTP_RESULT_CODE_OK.equals(queryUserBenefitsRsp.getResult().getResultCode())) {
                    // Fills membership fields before the view sees the response, the same way as
                    // for benefit info.
                    applyUserBenefitsPolicy(queryUserBenefitsRsp);
                    view.onQueryUserBenefitsSuccess(queryUserBenefitsRsp);

                    TvLogger.eToFile("MemberBenefitPresenter", "  _onNext  queryUserBenefits  onQueryUserBenefitsSuccess");

                } else {
                    TvLogger.eToFile("MemberBenefitPresenter", "  _onNext  queryUserBenefits  onQueryUserBenefitsFailed  getResultCode  =  " +
                            (queryUserBenefitsRsp != null && queryUserBenefitsRsp.getResult() != null
                                    && !StringUtil.isEmpty(queryUserBenefitsRsp.getResult().getResultCode()) ? queryUserBenefitsRsp.getResult().getResultCode() : ""));

                    view.onQueryUserBenefitsFailed(queryUserBenefitsRsp.getResult().getResultCode());

                }
            }
        });
    }

    /**
     * Walks every membership in the response and, for each one with at least one charging policy,
     * copies fields from the first policy onto it; memberships with a null or empty policy list
     * are left as they are. chargeType, contractPrice and subChannel are copied only when
     * non-null, so an existing value survives a null in the policy, while contract ID,
     * description, effective and expired times are always overwritten, even with null.
     */
    private void applyBenefitInfoPolicy(QueryBenefitInfoRsp queryBenefitInfoStatusRsp) {
        if (queryBenefitInfoStatusRsp.getMemberShipInfoList() != null) {
            for (int i = 0; i < queryBenefitInfoStatusRsp.getMemberShipInfoList().size(); i++) {
                MemberShipInfo memberShipInfo = queryBenefitInfoStatusRsp.getMemberShipInfoList().get(i);
                if (memberShipInfo.getChargingPolicyList() != null && memberShipInfo.getChargingPolicyList().size() > 0) {
                    ChargingPolicy chargingPolicy = memberShipInfo.getChargingPolicyList().get(0);
                    memberShipInfo.setContractID(chargingPolicy.contractID);
                    if (chargingPolicy.chargeType != null) {
                        memberShipInfo.setChargeType(chargingPolicy.chargeType);
                    }
                    memberShipInfo.setContractDesc(chargingPolicy.prodDesc);
                    if (chargingPolicy.contractPrice != null) {
                        memberShipInfo.setContractPrice(chargingPolicy.contractPrice);
                    }
                    if(chargingPolicy.subChannel!=null){
                        // Appending an empty string turns the value into its string form, e.g. 3
                        // becomes "3".
                        memberShipInfo.setSubChannel(chargingPolicy.subChannel+"");
                    }
                    memberShipInfo.setEffectiveTime(chargingPolicy.effectiveTime);
                    memberShipInfo.setExpiredTime(chargingPolicy.expiredTime);
                    // TextUtils.isEmpty treats null and a zero-length orderID alike, so both give
                    // status "0" and any other orderID gives "1".
                    boolean isSetSubStatus=TextUtils.isEmpty(chargingPolicy.orderID);
                    //如果orderID为空则是未订阅:0,不为空则为已订阅:1.
                    if(isSetSubStatus){
                        memberShipInfo.setSubStatus("0");
                    }else{
                        memberShipInfo.setSubStatus("1");
                    }
                }
            }
        }
    }

    /**
     * Same mapping as applyBenefitInfoPolicy, applied to the user-benefits response: only
     * memberships with at least one charging policy change, taking every field from the first
     * policy; null chargeType, contractPrice and subChannel leave the existing value, and the
     * other copied fields are always overwritten.
     */
    private void applyUserBenefitsPolicy(QueryUserBenefitsRsp queryUserBenefitsStatusRsp) {
        if (queryUserBenefitsStatusRsp.getMemberShipInfoList() != null) {
            for (int i = 0; i < queryUserBenefitsStatusRsp.getMemberShipInfoList().size(); i++) {
                MemberShipInfo memberShipInfo = queryUserBenefitsStatusRsp.getMemberShipInfoList().get(i);
                if (memberShipInfo.getChargingPolicyList() != null && memberShipInfo.getChargingPolicyList().size() > 0) {
                    ChargingPolicy chargingPolicy = memberShipInfo.getChargingPolicyList().get(0);
                    memberShipInfo.setContractID(chargingPolicy.contractID);
                    if (chargingPolicy.chargeType != null) {
                        memberShipInfo.setChargeType(chargingPolicy.chargeType);
                    }
                    memberShipInfo.setContractDesc(chargingPolicy.prodDesc);
                    if (chargingPolicy.contractPrice != null) {
                        memberShipInfo.setContractPrice(chargingPolicy.contractPrice);
                    }
                    if(chargingPolicy.subChannel!=null){
                        // Appending an empty string turns the value into its string form.
                        memberShipInfo.setSubChannel(chargingPolicy.subChannel+"");
                    }
                    memberShipInfo.setEffectiveTime(chargingPolicy.effectiveTime);
                    memberShipInfo.setExpiredTime(chargingPolicy.expiredTime);
                    // A null or zero-length orderID gives status "0"; any other orderID gives "1".
                    boolean isSetSubStatus=TextUtils.isEmpty(chargingPolicy.orderID);
                    //如果orderID为空则是未订阅:0,不为空则为已订阅:1.
                    if(isSetSubStatus){
                        memberShipInfo.setSubStatus("0");
                    }else{
                        memberShipInfo.setSubStatus("1");
                    }
                }
            }
        }

    }


}
