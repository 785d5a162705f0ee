/*
 * Wraps three XML directory and file queries sent through the service from getServiceOSE, each
 * passing its response to the caller's subscriber. getDirFile and getDownloadFileUrl forward a
 * request the caller has already built. getFilesInCatalog builds a disk query whose sort order
 * comes from a saved preference kept per account, per cloud and per catalog.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.req.QueryDirFileReq;
import com.chinamobile.caiyun.net.req.QueryDiskReq;
import com.chinamobile.caiyun.net.req.QueryDownloadUrlReq;
import com.chinamobile.caiyun.net.rsp.QueryDirFileRsp;
import com.chinamobile.caiyun.net.rsp.QueryDiskRsp;
import com.chinamobile.caiyun.net.rsp.QueryDownloadUrlRsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class CaiYunFileModel extends CaiYunCoreNetModel {
    private CaiYunNetService netService;

    public CaiYunFileModel() {
        netService = getServiceOSE();
    }

    /**
     * 查询目录文件
     *
     * @param request
     * @param rxSubscribe
     */
    public void getDirFile(QueryDirFileReq request, RxSubscribe<QueryDirFileRsp> rxSubscribe) {
        netService.queryDirFileInfo(request)
                .compose(RxHelper.<QueryDirFileRsp>handleXMLResult())
                .subscribe(rxSubscribe);
    }


    /**
     * 获取文件下载链接
     *
     * @param req
     * @param rxSubscribe
     */
    public void getDownloadFileUrl(QueryDownloadUrlReq req, RxSubscribe<QueryDownloadUrlRsp> rxSubscribe) {
        netService.queryDownloadUrlInfo(req)
                .compose(RxHelper.<QueryDownloadUrlRsp>handleXMLResult())
                .subscribe(rxSubscribe);
    }

    public void getFilesInCatalog(String catalogId, int startNumber, int endNumber, RxSubscribe<QueryDiskRsp> rxSubscribe) {
        String disk = "CaiyunFileFragment" + catalogId;
        // The preference key joins the account, the family cloud ID, a fixed prefix and the
        // catalog ID, so each catalog keeps its own sort; a missing key reads as 0.
        String fkey = CommonUtil.getCommonAccountInfo().account + CommonUtil.getFamilyCloudId() + disk;
        int sortSetting = SharedPrefManager.getInt(fkey, 0);
        // Settings map as follows: 0 gives type 0, direction 1; 1 gives type 0, direction 0; 2
        // gives type 1, direction 1; 3 or any other value gives type 1, direction 0.
        int sortType = (sortSetting == 0 || sortSetting == 1) ? 0 : 1;
        int sortDirection = (sortSetting == 0 || sortSetting == 2) ? 1 : 0;
        QueryDiskReq request = new QueryDiskReq();
        request.MSISDN = CommonUtil.getAccountCloud();
        request.filterType = 0;
        request.catalogSortType = sortType;
        request.contentType = 0;
        request.contentSortType = sortType;
        request.sortDirection = sortDirection;
        // The range bounds are passed through unchecked.
        request.startNumber = startNumber;
        request.endNumber = endNumber;
        request.catalogType = -1;
        request.entryShareCatalogID = "";
        request.channelList = "";
        request.path = null;
        request.catalogID = catalogId;
        netService.queryDiskInfo(request).compose(RxHelper.<QueryDiskRsp>handleXMLResult()).subscribe(rxSubscribe);
    }
}
