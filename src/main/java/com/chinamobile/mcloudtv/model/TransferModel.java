/*
 * Fetches one instruction message by its ID from the family-album network service. It builds a
 * QueryInstructionMsgReq carrying the common account info and the given ID, logs it at debug
 * level, and then sends it. The reply is run through RxHelper.handleJSONResult before reaching the
 * supplied subscriber.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryInstructionMsgReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryInstructionMsgRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class TransferModel extends CoreNetModel {
    /**
     * The proxy is created by CoreNetModel.getService when the model is constructed and is reused
     * for every call.
     */
    private FamilyAlbumNetService familyAlbumService =
            getService(FamilyAlbumNetService.class);

    public void queryInstructionMsg(String instructionId, RxSubscribe<QueryInstructionMsgRsp> instructionMsgRspRxSubscribe) {
        QueryInstructionMsgReq reqInfo = new QueryInstructionMsgReq();
        reqInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        reqInfo.setInstructionID(instructionId);
        // The request is logged as built, before it is sent, so the log shows exactly what goes to
        // the service.
        TvLogger.d("queryInstructionMsg = " + reqInfo.toString());
        // Subscribing is what starts the request; all results and errors arrive through the given
        // RxSubscribe.
        familyAlbumService.queryInstructionMsg(reqInfo)
                .compose(RxHelper.<QueryInstructionMsgRsp>handleJSONResult())
                .subscribe(instructionMsgRspRxSubscribe);
    }
}
