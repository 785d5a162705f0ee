package com.chinamobile.mcloudtv.contract;

import com.chinamobile.mcloudtv.bean.net.json.response.OrderMemberRsp;

import java.util.List;

/**
 * 接口契约类：查询购买价格
 */
public interface BuyMemberContract2 {

    /**
     * Results arrive through onPriceGet with the full response, or through onGetPriceFail with a
     * message.
     */
    public interface View {
        /**
         * 查询价格成功
         */
        void onPriceGet(OrderMemberRsp rsp);

        /**
         * 查询购买价格失败
         *
         * @param failMessage failMessage
         */
        void onGetPriceFail(String failMessage);
    }


    public interface Presenter {
        /**
         * 查询购买会员价格
         *
         * @param accountId accountId
         * @param checkCode checkCode
         * @param productId productId
         * @param ruleIds ruleIds
         */
        void queryProductInfo(String accountId, String checkCode, String productId, List<String> ruleIds);

    }
}
