/*
 * Asks for the download URL of a file in a group through the service from getCaiYunNetServiceISBO.
 * The account, content ID, group ID and path are copied into a request, and the JSON-handled
 * response goes to the caller's RxSubscribe.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.GetGroupFileDownLoadURLReq;
import com.chinamobile.caiyun.net.rsp.GetGroupFileDownLoadURLRsp;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class GetGroupFileDownLoadURLMode extends CaiYunCoreNetModel {
    private CaiYunNetService netService;

    public GetGroupFileDownLoadURLMode() {
        netService = getCaiYunNetServiceISBO();
    }

    public void getGroupFileDownLoadURL(AccountInfo account, String mContentID,
                                        String mGroupID, String mPath, RxSubscribe<GetGroupFileDownLoadURLRsp> subscribe) {
        // Fields are set directly and without checks, so the service receives exactly what the
        // caller passed, including nulls.
        GetGroupFileDownLoadURLReq req = new GetGroupFileDownLoadURLReq();
        req.accountInfo = account;
        req.contentID = mContentID;
        req.groupID = mGroupID;
        req.path = mPath;
        netService.getGroupFileDownLoadURL(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }
}
