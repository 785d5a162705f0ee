/*
 * Sends the festival and timeline queries for photos: global festival info for a year, the tags of
 * a photo, a photo's theme festival info, and its timeline. queryGlobalFestivalInfo sends only the
 * year, without account info. The other three attach the account info captured when the instance
 * was created. queryPhotoTag and queryTimeline also read the family cloud ID at call time. Every
 * call goes through the shared Retrofit service, composes RxHelper.handleJSONResult and delivers
 * the result asynchronously to the caller's RxSubscribe.
 */
package com.chinamobile.mcloudtv.model;

import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryGlobalFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryPhotoTagReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryThemeFestivalInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryTimelineReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryGlobalFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoTagRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryThemeFestivalInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryTimelineRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class FestivalModel extends CoreNetModel {
    private FamilyAlbumNetService familyAlbumService;
    /**
     * Captured once at construction; a model created before a login or account switch keeps
     * sending the earlier account info.
     */
    private CommonAccountInfo commonAccountInfo = CommonUtil.getCommonAccountInfo();

    /**
     * 构造方法.
     */
    public FestivalModel() {
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }

    public void queryGlobalFestivalInfo(String year,RxSubscribe<QueryGlobalFestivalInfoRsp> subscribe) {
        // This request carries only the year string, so the result does not depend on the
        // signed-in account or cloud.
        QueryGlobalFestivalInfoReq req = new QueryGlobalFestivalInfoReq();
        req.setYear(year);
        TvLogger.d("queryGlobalFestivalInfo Req: \n" + req.toString());
        familyAlbumService.queryGlobalFestivalInfo(req).
                compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    /**
     * 查询标签
     *
     * @param photoId
     * @param tagTimeList
     * @param subscribe
     */
    public void queryPhotoTag(String photoId, List<String> tagTimeList, RxSubscribe<QueryPhotoTagRsp> subscribe) {
        QueryPhotoTagReq req = new QueryPhotoTagReq();
        req.setCommonAccountInfo(commonAccountInfo);
        // The cloud ID is read per call, unlike the account info, which stays fixed for the
        // instance.
        req.setCloudID(CommonUtil.getFamilyCloudId());
        req.setPhotoID(photoId);
        // The tag time list is passed as given; the caller chooses which times to query.
        req.setTagTimeList(tagTimeList);
        TvLogger.d("queryPhotoTag Req: \n" + req.toString());
        familyAlbumService.queryPhotoTag(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    public void queryThemeFestivalInfo(String photoId, RxSubscribe<QueryThemeFestivalInfoRsp> subscribe) {
        QueryThemeFestivalInfoReq req = new QueryThemeFestivalInfoReq();
        req.setCommonAccountInfo(commonAccountInfo);
        // Only account info and photo ID are sent here; no cloud ID is set on this request.
        req.setPhotoId(photoId);
        TvLogger.d("queryThemeFestivalInfo Req: \n" + req.toString());
        familyAlbumService.queryThemeFestivalInfo(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }

    public void queryTimeline(String photoId, RxSubscribe<QueryTimelineRsp> subscribe) {
        QueryTimelineReq req = new QueryTimelineReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setCloudID(CommonUtil.getFamilyCloudId());
        req.setPhotoID(photoId);
        TvLogger.d("queryTimeline Req: \n" + req.toString());
        familyAlbumService.queryTimeline(req).compose(RxHelper.handleJSONResult()).subscribe(subscribe);
    }
}
