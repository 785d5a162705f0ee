/*
 * Builds an AI album class query for the current family cloud and hands the checked response to a
 * caller-supplied subscriber. The constructor obtains the network service once, and
 * queryAIAlbumClass fills the request from CommonUtil's user and family-cloud data plus the
 * caller's page info, then runs the reply through RxHelper's JSON result handling before
 * subscribing. isNetWorkConnected only forwards to CommonUtil.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumClassRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * <AI相册人物墙的Model>
 */
public class AIPeopleModel extends CoreNetModel {
    
    /**
     * Set once in the constructor and reused by every query this model sends.
     */
    private FamilyAlbumNetService familyAlbumService;
    
    /**
     * <默认构造函数>
     */
    public AIPeopleModel() {
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }
    /**
     * 判断是否连接网络
     *
     */
    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }
    /**
     * 查询AI相册分类
     */
    public void queryAIAlbumClass(PageInfo pageInfo,
                                  RxSubscribe<QueryAiAlbumClassRsp> subscriber) {
        // Account info is added only when user info exists. Otherwise the request goes out without
        // it.
        QueryAiAlbumClassReq aiAlbumClassReq = new QueryAiAlbumClassReq();
        UserInfo userInfo = CommonUtil.getUserInfo();
        if(userInfo != null){
            aiAlbumClassReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
        }
        // getFamilyCloud() is dereferenced without a null check, so a family cloud must already be
        // available when this is called.
        aiAlbumClassReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        // The caller's pageInfo is sent as given; this method neither changes nor validates it.
        aiAlbumClassReq.setPageInfo(pageInfo);
        TvLogger.d(aiAlbumClassReq.toString());

        // The subscription is not kept, so this model cannot cancel the query. Results are
        // delivered on the main thread.
        familyAlbumService.queryAIAlbumClass(aiAlbumClassReq)
                .compose(RxHelper.<QueryAiAlbumClassRsp> handleJSONResult())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
