/*
 * Lists the contents of a shared group's catalog, filtered, sorted and paged, as a JSON request
 * through the ISBO service. Every argument is copied onto the request as given, except that an
 * empty catalogID is left unset. The caller's subscriber receives the processed response.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.sharedgroup.AccountInfo;
import com.chinamobile.caiyun.net.req.QueryGroupContentListReq;
import com.chinamobile.caiyun.net.rsp.QueryGroupContentListRsp;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class QueryGroupContentListMode extends CaiYunCoreNetModel {
    private CaiYunNetService service = CaiYunCoreNetModel.getCaiYunNetServiceISBO();

    public void queryGroupContentList(AccountInfo accountInfo, String groupID, String catalogID, String path, int filterType, int catalogSortType, int contentType, int contentSortType, int sortDirection, int startNumber, int endNumber, RxSubscribe<QueryGroupContentListRsp> rxSubscribe) {
        QueryGroupContentListReq queryGroupContentListReq = new QueryGroupContentListReq();
        queryGroupContentListReq.accountInfo = accountInfo;
        queryGroupContentListReq.groupID = groupID;
        // When StringUtil.isEmpty reports catalogID as empty, the request field keeps its default
        // instead of taking that value. path, by contrast, is copied whatever it holds.
        if (!StringUtil.isEmpty(catalogID)) {
            queryGroupContentListReq.catalogID = catalogID;
        }
        queryGroupContentListReq.path = path;
        queryGroupContentListReq.filterType = filterType;
        queryGroupContentListReq.catalogSortType = catalogSortType;
        queryGroupContentListReq.contentType = contentType;
        queryGroupContentListReq.contentSortType = contentSortType;
        queryGroupContentListReq.sortDirection = sortDirection;
        queryGroupContentListReq.startNumber = startNumber;
        queryGroupContentListReq.endNumber = endNumber;
        // The Subscription is not stored, so any cancellation has to go through the caller's
        // subscriber.
        this.service.queryGroupContentList(queryGroupContentListReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }
}
