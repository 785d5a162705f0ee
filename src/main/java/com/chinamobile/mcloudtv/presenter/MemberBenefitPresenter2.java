/*
 * Drives a member-benefit screen: requests go through models inherited from
 * MemberBenefitPresenter, and each outcome is reported to the View2 held in view3. orderCommit
 * submits an order and maps the reply's code to success or to one of two failure callbacks.
 * queryBenefitInfo builds a request from the current common account. On an OK code, it copies each
 * membership's first charging policy onto that membership before passing the whole response to the
 * view. querySubscribeRelation and getQrCodeBitmap700 pass their results to the view with little
 * processing.
 */
package com.chinamobile.mcloudtv.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.chinamobile.caiyun.bean.net.json.request.QueryBenefitInfoReq;
import com.chinamobile.caiyun.bean.net.json.response.ChargingPolicy;
import com.chinamobile.caiyun.bean.net.json.response.MemberShipInfo;
import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.CommitOrderReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CommitOrderRsp;
import com.chinamobile.mcloudtv.contract.MemberBenefitContract;
import com.chinamobile.mcloudtv.model.QrCodeCommonModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class MemberBenefitPresenter2  extends MemberBenefitPresenter implements MemberBenefitContract.Presenter2 {
    public static final String TAG = "MemberBenefitPresenter2";
    /**
     * Same object handed to super, kept here typed as View2 so the extra callbacks (QR image,
     * order, benefit and subscription results) can be called without casting.
     */
    private MemberBenefitContract.View2 view3;

    public MemberBenefitPresenter2(MemberBenefitContract.View2 view) {
        super(view);
        view3 = view;
    }

    /**
     * A new QrCodeCommonModel is created on each call, and the bitmap the listener receives is
     * passed on to the view as is.
     */
    public void getQrCodeBitmap700(String contractId) {
      new QrCodeCommonModel().getQrCodeBitmap700(contractId, new QrCodeCommonPresenter.GetQrCodeResultListener() {
          @Override
          public void getQrCodeResult(Bitmap bitmap) {
              view3.setQrCodeView(bitmap);
          }
      });
    }

    @Override
    public void orderCommit(String userAccount, String contractId, String subChannel, String isAutoPay) {
        CommitOrderReq commitOrderReq = new CommitOrderReq(userAccount, contractId, subChannel, isAutoPay);
        // The failure flag is true when the subscriber reports an error, and false when a reply
        // arrived but did not carry the OK code, so the view can tell the two cases apart.
        model.orderCommit(commitOrderReq, new RxSubscribe<CommitOrderRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  orderCommit  onOrderCommitFailed  =  " + message);
                view3.onOrderCommitFailed(true);
            }

            @Override
            protected void _onNext(CommitOrderRsp commitOrderRsp) {
                // Only Constant.HTTP_RESULT_CODE_OK counts as success; any other code, including a
                // null one, takes the failure branch.
                if (Constant.HTTP_RESULT_CODE_OK.equals(commitOrderRsp.getResultCode())) {
                    TvLogger.eToFile(TAG, "  _onNext  orderCommit onOrderCommitSuccess");
                    view3.onOrderCommitSuccess();
                } else {
                    String resultDesc = commitOrderRsp.getResultDesc();
                    if (StringUtil.isEmpty(resultDesc)) {
                        view3.onOrderCommitFailed(false);
                    } else {
                        // The match is made on the description text, not the result code. A
                        // description such as "failed 977029" reaches the String overload with
                        // exactly "977029", while every other non-empty description gives the
                        // boolean false.
                        if (resultDesc.contains("977029")) {
                            view3.onOrderCommitFailed("977029");
                        } else {
                            view3.onOrderCommitFailed(false);
                        }
                    }

                    // Logged after the view has been told, with an empty string in place of a
                    // missing result code.
                    TvLogger.eToFile(TAG, "  _onNext  orderCommit  onOrderCommitFailed  getResultCode  =  "
                            +  (null == commitOrderRsp || StringUtil.isEmpty(commitOrderRsp.getResultCode()) ? "" :
                            commitOrderRsp.getResultCode()));
                }
            }
        });
    }

    @Override
    public void queryBenefitInfo() {
        CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();
        // Without a common account no request is made, and the failure callback fires at once with
        // a fixed message instead of waiting on a subscriber.
        if (null == commonAccountInfo) {
            view3.onQueryBenefitInfoFailed("queryBenefitInfo,but accountInfo is null!");
            return;
        }
        // The request takes the sharedgroup AccountInfo type, so name and type are copied across
        // from the common account object.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = commonAccountInfo.getAccount();
        accountInfo.accountType = commonAccountInfo.getAccountType();
        QueryBenefitInfoReq req = new QueryBenefitInfoReq();
        req.setCommonAccountInfo(accountInfo);
        TvLogger.d("queryBenefitInfo   req" + "\n" + req.toString());
        modelNew.queryBenefitInfo(req, new RxSubscribe<QueryBenefitInfoRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  queryBenefitInfo  onQueryBenefitInfoFailed  =  " + message);
                view3.onQueryBenefitInfoFailed(message);
            }

            @Override
            protected void _onNext(QueryBenefitInfoRsp rsp) {
                if (null != rsp) {
                    TvLogger.d("queryBenefitInfo   rsp" + "\n" + rsp.toString());
                    // A missing Result object is handled the same way as a non-OK code.
                    if (rsp.getResult() != null && Constant.HTTP_RESULT_CODE_OK.equals(rsp.getResult().getResultCode())) {
                        // Runs before the view gets rsp, so the membership entries it receives
                        // already carry contract, price, channel, time and status fields.
                        applyBenefitInfoPolicy(rsp);
                        view3.onQueryBenefitInfoSuccess(rsp);
                        TvLogger.eToFile(TAG, "_onNext  queryBenefitInfo  onQueryUserBenefitsSuccess");
                    } else {
                        TvLogger.eToFile(TAG, "  _onNext  queryBenefitInfo  onQueryBenefitInfoFailed  getResultCode  =  " + (rsp == null || rsp.getResult() == null ||
                                StringUtil.isEmpty(rsp.getResult().getResultCode()) ? "" : rsp.getResult().getResultCode()));
                        // The raw result code is reported, or an empty string when the Result is
                        // missing.
                        view3.onQueryBenefitInfoFailed(rsp.getResult() == null ? "" : rsp.getResult().getResultCode());
                    }

                } else {
                    TvLogger.eToFile(TAG, "  _onNext  queryBenefitInfo  onQueryBenefitInfoFailed  = null ");
                    view3.onQueryBenefitInfoFailed("");
                }

            }
        });
    }

    @Override
    public void querySubscribeRelation(String phone) {
        querySubscribeRelationMode.querySubscribeRelation(phone, new RxSubscribe<QuerySubscribeRelationOutPut>() {
            @Override
            protected void _onError(String message) {
                view3.querySubscribeRelationFailed(message);
            }

            @Override
            protected void _onNext(QuerySubscribeRelationOutPut output) {
                // Success needs both a non-null response body and the OK code. Otherwise a
                // non-empty result code is reported, and "error" is reported when the output or
                // its code is missing or empty.
                if (output != null && output.querySubscribeRelationResp != null && Constant.HTTP_RESULT_CODE_OK.equals(output.resultCode)) {
                    view3.querySubscribeRelationSuccess(output.querySubscribeRelationResp);
                } else if (output != null && !StringUtil.isEmpty(output.resultCode)) {
                    view3.querySubscribeRelationFailed(output.resultCode);
                } else {
                    view3.querySubscribeRelationFailed("error");
                }
            }

        });
    }

    /**
     * Mutates the response in place by copying the policy fields onto each MemberShipInfo. A null
     * membership list returns at once, and entries whose policy list is null or empty are left
     * untouched.
     */
    private void applyBenefitInfoPolicy(QueryBenefitInfoRsp rsp) {
        List<MemberShipInfo> memberShipInfoList;
        if (null != rsp.getMemberShipInfoList()) {
            memberShipInfoList=rsp.getMemberShipInfoList();
        } else {
            return;
        }

        for (int i = 0; i < memberShipInfoList.size(); i++) {
            MemberShipInfo msi = memberShipInfoList.get(i);
            if (null != msi.getChargingPolicyList() && msi.getChargingPolicyList().size() > 0) {
                ChargingPolicy chargingPolicy = msi.getChargingPolicyList().get(0);//只取第一个会员策略
                msi.setContractID(chargingPolicy.contractID);
                msi.setChargeType(chargingPolicy.chargeType);
                msi.setContractDesc(chargingPolicy.prodDesc);
                msi.setContractPrice(chargingPolicy.contractPrice);
                // Concatenating with an empty string yields the text form that setSubChannel
                // takes.
                msi.setSubChannel(chargingPolicy.subChannel+"");
                msi.setEffectiveTime(chargingPolicy.effectiveTime);
                msi.setExpiredTime(chargingPolicy.expiredTime);
                // TextUtils.isEmpty treats null and "" alike, so an order ID that is either one
                // gives status "0".
                if (TextUtils.isEmpty(chargingPolicy.orderID)) {
                    msi.setSubStatus("0");//订单信息为空：0     订单信息不为空：1
                } else {
                    msi.setSubStatus("1");
                }
            }
        }
    }

}
