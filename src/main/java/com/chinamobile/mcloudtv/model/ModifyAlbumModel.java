/*
 * Changes an album's name and theme date in one request, taking the account and cloud ID from
 * CommonUtil rather than from the caller.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.json.request.ModifyCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class ModifyAlbumModel extends CoreNetModel {
    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);
    /**
     * Only the album ID, name and theme date come from the arguments. The request goes through the
     * shared service, and its handleJSONResult-processed response reaches the given subscriber.
     */
    public void modifyAlbumthemeDate(String albumId, String albumName, String themeDate, RxSubscribe<ModifyCloudPhotoRsp> photoRspRxSubscribe) {
        ModifyCloudPhotoReq req = new ModifyCloudPhotoReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.setThemeDate(themeDate);
        req.setPhotoID(albumId);
        req.setPhotoName(albumName);
        netService.modifyCloudPhoto(req).compose(RxHelper.<ModifyCloudPhotoRsp>handleJSONResult()).subscribe(photoRspRxSubscribe);
    }
}
