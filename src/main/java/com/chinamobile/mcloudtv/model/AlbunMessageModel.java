/*
 * Requests a watch URL for one content item in the family cloud. The request is built from the
 * current account and the family cloud ID, and the subscriber receives the result after
 * handleJSONResult.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.json.request.GetFileWatchURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AlbunMessageModel extends CoreNetModel {
    private FamilyAlbumNetService netService;

    public AlbunMessageModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 获取视频播放地址
     */
    public void getFileWatchUrl(String contentId,String path, RxSubscribe<GetFileWatchURLRsp> subscriber) {
        GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
        getFileWatchURLReq.commonAccountInfo = CommonUtil.getCommonAccountInfo();
        getFileWatchURLReq.contentID = contentId;
        getFileWatchURLReq.path = path;
        // cloudType and catalogType are both 1 here, while AudioModel sends catalogType 2 for
        // music through the same service call.
        getFileWatchURLReq.cloudType = getFileWatchURLReq.catalogType = 1;
        getFileWatchURLReq.cloudID =CommonUtil.getFamilyCloud().getCloudID();
        // No scheduler is set, so threading is left to the service call and handleJSONResult.
        netService.getFileWatchUrl(getFileWatchURLReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }
}
