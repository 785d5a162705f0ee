/*
 * Asks for member product prices and reports either the response or a failure reason to the
 * purchase view.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.json.request.OrderMemberReq;
import com.chinamobile.mcloudtv.bean.net.json.response.OrderMemberRsp;
import com.chinamobile.mcloudtv.contract.BuyMemberContract2;
import com.chinamobile.mcloudtv.model.OrderMemberModel;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class OrderMemberPresenter implements BuyMemberContract2.Presenter {

    private BuyMemberContract2.View view;

    public OrderMemberPresenter(BuyMemberContract2.View view) {
        this.view = view;
    }

    @Override
    public void queryProductInfo(String account, String familyID, String accessToken,
                                 List<String> productCode) {
        OrderMemberReq orderMemberReq = new OrderMemberReq(account, familyID, accessToken,
                productCode);
        TvLogger.d("OrderMemberPresenter", "_onNext: " + orderMemberReq.toString());
        // A new model is created for each query.
        OrderMemberModel orderMemberModel = new OrderMemberModel();
        orderMemberModel.queryProductInfo(orderMemberReq, new RxSubscribe<OrderMemberRsp>() {
            @Override
            protected void _onError(String message) {
                TvLogger.d("OrderMemberPresenter", "_onError: " + message);
                view.onGetPriceFail(message);
            }

            @Override
            protected void _onNext(OrderMemberRsp orderMemberRsp) {
                // A null response, a result code other than OK and a request error all end in
                // onGetPriceFail, with a fixed text, the result code or the error message. Only an
                // OK code reaches onPriceGet.
                if (orderMemberRsp != null) {
                    TvLogger.d("OrderMemberPresenter", "_onNext: " + orderMemberRsp.toString());
                    if (Constant.HTTP_RESULT_CODE_OK.equals(orderMemberRsp.getResultCode())) {
                        view.onPriceGet(orderMemberRsp);
                    } else {
                        view.onGetPriceFail(orderMemberRsp.getResultCode());
                    }
                } else {
                    view.onGetPriceFail("rsp is null");
                }
            }
        });
    }

}
