/*
 * Declares view and presenter interfaces for member benefits, and none of them has a BaseView or
 * BasePresenter parent. View and Presenter cover benefit info and user benefits by type. View2
 * extends View with QR code display, order commit and subscribe relation results. Presenter2 adds
 * subscribe relation queries and order commits by product id, amount, name and description.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;

import com.chinamobile.caiyun.bean.net.json.response.QueryBenefitInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryUserBenefitsRsp;
import com.chinamobile.caiyun.net.rsp.QuerySubscribeRelationOutPut;

/**
 * [会员中心-会员权益] <br>
 */

public interface MemberBenefitContract {


    interface View {
        void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp rsp);

        void onQueryBenefitInfoFailed(String code);

        void onQueryUserBenefitsSuccess(QueryUserBenefitsRsp qUBRsp);

        void onQueryUserBenefitsFailed(String mMessage);
    }
    interface View2 extends View{
        void setQrCodeView(Bitmap qrCodeBitmap);

        void onOrderCommitSuccess();

        /**
         * [下单失败]
         */
        void onOrderCommitFailed(boolean isNetError);

        /**
         * [下单失败]
         */
        void onOrderCommitFailed(String msg);

        void querySubscribeRelationFailed(String msg);

        void querySubscribeRelationSuccess(QuerySubscribeRelationOutPut.QuerySubscribeRelationResp resp);

        /**
         * Redeclares the inherited callback with the same signature, so implementers see no
         * change.
         */
        @Override
        void onQueryBenefitInfoSuccess(QueryBenefitInfoRsp rsp);

        @Override
        void onQueryBenefitInfoFailed(String s);
    }


    interface Presenter {
        void queryBenefitInfo();

        void queryUserBenefits(int benefitType);
    }
    interface Presenter2 {
        void queryBenefitInfo();

        void querySubscribeRelation(String productId);

        void orderCommit(String productId,String amount,String productName,String productDesc);

    }
}
