/*
 * Fetches file data from a family cloud catalog: a download URL, a watch URL, and a paged listing
 * of a catalog's contents. Each method reads the account info and the current family cloud from
 * CommonUtil when it runs, fills a request with the same fixed cloud and catalog type values, and
 * subscribes the caller's RxSubscribe to the Retrofit call through RxHelper.handleJSONResult.
 * getFilesInCatalog also reads a per-catalog sort preference from SharedPrefManager to set the two
 * sort fields.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileDownLoadURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileDownLoadURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class FileModel extends CoreNetModel {
    private FamilyAlbumNetService familyAlbumService;
    /**
     * 获取目录下文件分页大小.
     */
    public static final int PAGE_SIZE = 60;

    public FileModel() {
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 获取文件下载的链接.
     * @param contentId 文件id
     * @param path      文件路径
     * @param subscribe 回调
     */
    public void getDownloadFileUrl(String contentId, String path, RxSubscribe<GetFileDownLoadURLRsp> subscribe) {
        GetFileDownLoadURLReq req = new GetFileDownLoadURLReq();
        // The download and watch requests are built the same way and differ only in their request
        // type and service method.
        req.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        req.contentID = contentId;
        req.path = path;
        req.cloudType = 1;
        req.catalogType = 3;
        req.cloudID = CommonUtil.getFamilyCloud().getCloudID();
        familyAlbumService.getFileDownloadUrl(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 获取能够观看文件的url链接.
     * @param contentId 文件id
     * @param path      文件路径
     * @param subscribe 回调
     */
    public void getFileWatchUrl(String contentId, String path, RxSubscribe<GetFileWatchURLRsp> subscribe) {
        GetFileWatchURLReq req = new GetFileWatchURLReq();
        req.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        req.contentID = contentId;
        req.path = path;
        req.cloudType = 1;
        req.catalogType = 3;
        req.cloudID = CommonUtil.getFamilyCloud().getCloudID();
        familyAlbumService.getFileWatchUrl(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    /**
     * 加载指定目录的文件列表.
     * @param pageNum 加载的页码
     */
    public void getFilesInCatalog(String catalogId, int pageNum, RxSubscribe<QueryContentListRsp> subscribe) {
        boolean contentSortType = false;
        boolean sortDirection = false;

        // The preference key joins account, cloud ID, the literal "FileFragment" and the catalog
        // ID, so each catalog has its own sort setting per account and cloud, defaulting to 0.
        int sortType = SharedPrefManager.getInt(CommonUtil.getCommonAccountInfo().account+ CommonUtil.getFamilyCloudId() +
                "FileFragment" + catalogId, 0);
        // Traced mapping to the sent values: 0 gives contentSortType 0 and direction 1, 1 gives 0
        // and 0, 2 gives 1 and 1, and any other value gives 1 and 0.
        if (sortType == 0 || sortType == 1) {
            contentSortType = true;
        }
        if (sortType == 0 || sortType == 2) {
            sortDirection = true;
        }
        QueryContentListReq req = new QueryContentListReq();
        req.setContentType(0);
        req.setContentSortType(contentSortType ? 0 : 1);
        req.setSortDirection(sortDirection ? 1 : 0);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setCloudType(1);
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.setCatalogType(3);
        req.setCatalogID(catalogId);
        // A new PageInfo is built per call from pageNum, so the caller controls only the page
        // number, never the size.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(PAGE_SIZE);
        req.setPageInfo(pageInfo);

        familyAlbumService.queryContentList(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }
}
