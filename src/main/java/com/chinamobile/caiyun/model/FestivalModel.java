/*
 * Issues four JSON queries through the service from getService: global festival info by year,
 * photo tags, theme festival info and timeline. Each query passes through
 * RxHelper.handleJSONResult and its result is delivered to the caller's RxSubscribe. The account
 * info is read once in the constructor and reused by three of the queries, so an existing instance
 * does not see a later account change. The family cloud ID, by contrast, is looked up fresh on
 * each photo-tag and timeline call.
 */
package com.chinamobile.caiyun.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.json.request.QueryGlobalFestivalInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryPhotoTagReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryThemeFestivalInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryTimelineReq;
import com.chinamobile.caiyun.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.caiyun.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class FestivalModel extends CaiYunCoreNetModel {
    private CaiYunNetService netService;
    /**
     * Captured at construction and attached unchanged to every request that carries account info.
     */
    private CommonAccountInfo commonAccountInfo;

    public FestivalModel() {
        netService = getService();
        commonAccountInfo = CommonUtil.getCommonAccountInfo();
    }

    public void queryGlobalFestivalInfo(String year,
                                        RxSubscribe<QueryGlobalFestivalInfoRsp> subscribe) {
        // The year is the only field set, and no account info is attached to this query.
        QueryGlobalFestivalInfoReq req = new QueryGlobalFestivalInfoReq();
        req.setYear(year);
        TvLogger.d("queryGlobalFestivalInfo Req: \n" + req.toString());
        netService.queryGlobalFestivalInfo(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    public void queryPhotoTag(String id, List<String> timeList,
                              RxSubscribe<QueryPhotoTagRsp> subscribe) {
        // Built from the cached account, the current family cloud ID, the photo ID and the tag
        // time list exactly as given.
        QueryPhotoTagReq req = new QueryPhotoTagReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setCloudID(CommonUtil.getFamilyCloudId());
        req.setPhotoID(id);
        req.setTagTimeList(timeList);
        TvLogger.d("queryPhotoTag Req: \n" + req.toString());
        netService.queryPhotoTag(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    public void queryThemeFestivalInfo(String id,
                                       RxSubscribe<QueryThemeFestivalInfoRsp> subscribe) {
        // Unlike the photo-tag and timeline queries, this request carries no cloud ID.
        QueryThemeFestivalInfoReq req = new QueryThemeFestivalInfoReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setPhotoId(id);
        TvLogger.d("queryThemeFestivalInfo Req: \n" + req.toString());
        netService.queryThemeFestivalInfo(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

    public void queryTimeline(String id, RxSubscribe<QueryTimelineRsp> subscribe) {
        QueryTimelineReq req = new QueryTimelineReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setCloudID(CommonUtil.getFamilyCloudId());
        req.setPhotoID(id);
        TvLogger.d("queryTimeline Req: \n" + req.toString());
        netService.queryTimeline(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscribe);
    }

}
