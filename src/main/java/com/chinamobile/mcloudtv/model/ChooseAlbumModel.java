/*
 * Creates a new photo album and lists the current account's album directories. Each call builds
 * its request from the current account info, sends it through FamilyAlbumNetService and passes the
 * result to the subscriber after handleJSONResult.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.json.request.CreatePhotoDirReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.response.CreatePhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class ChooseAlbumModel extends CoreNetModel {
    private FamilyAlbumNetService netService;

    public ChooseAlbumModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 创建相册目录
     */
    public void createPhotoAlbum(String photoCoverName, String coverUrl, int theme, String date, RxSubscribe<CreatePhotoDirRsp> subscriber) {
        CreatePhotoDirReq createPhotoDirReq = new CreatePhotoDirReq();
        createPhotoDirReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        createPhotoDirReq.setNewcatalogName(photoCoverName);
        // In this method new albums are always flagged as using the default cover with an empty
        // cover ID, yet coverUrl is still sent as given.
        createPhotoDirReq.setDefaultPhotoCover(true);
        createPhotoDirReq.setPhotoCoverID("");
        createPhotoDirReq.setPhotoCoverURL(coverUrl);
        createPhotoDirReq.setTheme(theme);
        // A theme date is sent only when theme is 1; for any other theme date is ignored and may
        // be null.
        if (theme == 1) {
            createPhotoDirReq.setThemeDate(date);
        }
        TvLogger.d(createPhotoDirReq);
        netService.createPhotoDir(createPhotoDirReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 查询目录
     */
    public void queryPhotoDir(RxSubscribe<QueryPhotoDirRsp> subscriber) {
        // Builds the same request as AlbumDetailModel.queryPhotoDir, with only account info set.
        QueryPhotoDirReq req = new QueryPhotoDirReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        TvLogger.d("queryPhotoDir Req: \n" + req.toString());
        netService.queryPhotoDir(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }
}
