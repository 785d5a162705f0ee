/*
 * Fetches a watch-file URL through the service from getService after filling the owner account and
 * photo type into the caller's request, and delivers the JSON-handled result to the RxSubscribe.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.caiyun.bean.net.json.response.GetWatchFileURLRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class GetWatchFileModel extends CaiYunCoreNetModel {
    private CaiYunNetService netService;

    public GetWatchFileModel() {
        netService = getService();
    }

    public void getWatchFile(GetWatchFileURLReq mGetWatchFileURLReq,
                             RxSubscribe<GetWatchFileURLRsp> subscribe) {
        // Modifies the caller's request object in place. The owner account is overwritten with the
        // current account, and the photo type is always set to "1", whatever the caller had put
        // there.
        mGetWatchFileURLReq.setOwnerAccountInfo(CommonUtil.getCommonAccountInfo());
        mGetWatchFileURLReq.setPhotoType("1");
        netService.getWatchFileUrl(mGetWatchFileURLReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }
}
