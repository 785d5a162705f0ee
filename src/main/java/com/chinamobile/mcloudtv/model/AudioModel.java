/*
 * Lists music stored in a cloud one page at a time and fetches a playback URL for a chosen track.
 * getCloudMusic asks for catalog type 2 in pages of MUSIC_PAGE_SIZE items, and getFileWatchUrl
 * requests the same catalog type in the current family cloud. Both pass the subscriber through
 * handleJSONResult with no scheduler of their own.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AudioModel extends CoreNetModel {

  /**
   * Fixed page size for getCloudMusic, so each requested page holds up to 100 items.
   */
  public static final int MUSIC_PAGE_SIZE = 100;
  private FamilyAlbumNetService netService;

  public AudioModel() {
    netService = getService(FamilyAlbumNetService.class);
  }

  public void getCloudMusic(String cloudId, int pageNumber,
      RxSubscribe<QueryContentListRsp> subscriber) {
    TvLogger.d("AudioModel", "get cloud music,page num is " + pageNumber);
    QueryContentListReq queryContentListReq = new QueryContentListReq();
    queryContentListReq.setSortDirection(1);
    queryContentListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
    queryContentListReq.setCloudType(1);

    // The cloud ID comes from the caller here, whereas getFileWatchUrl always uses the current
    // family cloud's ID.
    queryContentListReq.setCloudID(cloudId);
    queryContentListReq.setCatalogType(2);
    PageInfo pageInfo = new PageInfo();
    pageInfo.setPageNum(pageNumber);
    pageInfo.setPageSize(MUSIC_PAGE_SIZE);
    queryContentListReq.setPageInfo(pageInfo);
    netService.queryContentList(queryContentListReq)
        .compose(RxHelper.handleJSONResult())
        .subscribe(subscriber);
  }

  public void getFileWatchUrl(String contentId, String path, RxSubscribe<GetFileWatchURLRsp> subscriber) {
    GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
    getFileWatchURLReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
    getFileWatchURLReq.contentID = contentId;
    getFileWatchURLReq.path = path;
    getFileWatchURLReq.cloudType = 1;
    // music
    getFileWatchURLReq.catalogType = 2;
    getFileWatchURLReq.cloudID = CommonUtil.getFamilyCloud().getCloudID();
    netService.getFileWatchUrl(getFileWatchURLReq)
            .compose(RxHelper.handleJSONResult())
            .subscribe(subscriber);
  }
}
