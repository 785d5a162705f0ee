/*
 * Requests one page of a template's content through FamilyAlbumNetService.queryTemplateContent. It
 * fills the request with the family cloud id and account info from CommonUtil, then passes the
 * response, after RxHelper.handleJSONResult, to the caller's subscriber. The service comes from
 * CoreNetModel.getService in the constructor, and each call builds a fresh request.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTemplateContent;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTemplateContentRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.Observable;

public class TemplateContentModel extends CoreNetModel {

    private FamilyAlbumNetService netService;

    public TemplateContentModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    public void queryTemplateContent(String templateID,
                                     PageInfo pageInfo,
                                     RxSubscribe<QueryTemplateContentRsp> rxSubscribe) {
        QueryTemplateContent req = new QueryTemplateContent();
        req.setCloudID(CommonUtil.getFamilyCloudId());
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setTemplateID(templateID);
        // -1 is sent as the content type, the same value
        // StoryAlbumDetailModel.queryPhotosInTimeSection uses.
        req.setContType(-1);
        req.setPageInfo(pageInfo);

        Observable<QueryTemplateContentRsp> observable = netService.queryTemplateContent(req);

        observable.compose(RxHelper.<QueryTemplateContentRsp>handleJSONResult()).subscribe(rxSubscribe);
    }
}
