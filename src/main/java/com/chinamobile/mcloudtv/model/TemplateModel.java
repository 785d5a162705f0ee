/*
 * Queries time templates from the family-album network service. It builds a QueryTimeTemplate
 * request from the family cloud ID and common account info held by CommonUtil, plus the caller's
 * page info. The request is sent through the service proxy, the reply is passed through
 * RxHelper.handleJSONResult, and the result goes to the caller's subscriber.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimeTemplate;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class TemplateModel extends CoreNetModel {
    /**
     * The service proxy is obtained from CoreNetModel once, when the model is constructed, and
     * every query on this instance shares it.
     */
    private FamilyAlbumNetService familyAlbumService =
            getService(FamilyAlbumNetService.class);

    public void queryTimeTemplate(String rkTime, String cloudId, PageInfo info,
                                  RxSubscribe<QueryTimeTemplateRsp> subscriber) {
        QueryTimeTemplate reqInfo = new QueryTimeTemplate();
        // The cloud ID and account info are read from CommonUtil at call time, so they reflect the
        // current login state.
        reqInfo.setCloudID(CommonUtil.getFamilyCloudId());
        reqInfo.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        reqInfo.setPageInfo(info);
        // handleJSONResult is composed in before subscribing, so the subscriber receives the
        // processed response rather than the raw stream.
        familyAlbumService.queryTimeTemplate(reqInfo)
                .compose(RxHelper.<QueryTimeTemplateRsp>handleJSONResult())
                .subscribe(subscriber);
    }
}
