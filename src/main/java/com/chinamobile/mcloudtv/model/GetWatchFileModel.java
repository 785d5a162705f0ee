/*
 * Requests the URL for watching a file: it completes a request the caller has partly filled and
 * sends it through the shared Retrofit service, delivering the response to the caller's
 * RxSubscribe.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.json.request.GetWatchFileURLReq;
import com.chinamobile.mcloudtv.bean.net.json.response.GetWatchFileURLRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class GetWatchFileModel extends CoreNetModel {
    private FamilyAlbumNetService familyAlbumService;

    /**
     * GetWatchFileModel.
     */
    public GetWatchFileModel() {
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 获取文件url地址数据.
     *
     * @param getWatchFileURLReq 请求参数
     * @param subscribe          回调
     */
    public void getWatchFile(GetWatchFileURLReq getWatchFileURLReq, RxSubscribe<GetWatchFileURLRsp> subscribe) {
        // The caller's request object is changed in place; any owner account info or photo type it
        // already held is overwritten before sending.
        getWatchFileURLReq.setOwnerAccountInfo(CommonUtil.getCommonAccountInfo());
        getWatchFileURLReq.setPhotoType("1");
        familyAlbumService.getWatchFileUrl(getWatchFileURLReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }
}
