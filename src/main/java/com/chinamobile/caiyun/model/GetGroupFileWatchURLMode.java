/*
 * Asks for the watch URL of a file in a group through the service from getCaiYunNetServiceISBO. It
 * fills the same four fields as GetGroupFileDownLoadURLMode and passes the JSON-handled response
 * to the caller's RxSubscribe.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.GetGroupFileWatchURLReq;
import com.chinamobile.caiyun.net.rsp.GetGroupFileWatchURLRsp;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class GetGroupFileWatchURLMode extends CaiYunCoreNetModel {
    private CaiYunNetService netService;

    public GetGroupFileWatchURLMode() {
        netService = getCaiYunNetServiceISBO();
    }

    public void getGroupFileWatchURL(AccountInfo account, String mContentID,
                                        String mGroupID, String mPath, RxSubscribe<GetGroupFileWatchURLRsp> subscribe) {
        // Account, content ID, group ID and path are copied as given, with no validation before
        // the request is sent.
        GetGroupFileWatchURLReq req = new GetGroupFileWatchURLReq();
        req.accountInfo = account;
        req.contentID = mContentID;
        req.groupID = mGroupID;
        req.path = mPath;
        netService.getGroupFileWatchURL(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }
}
