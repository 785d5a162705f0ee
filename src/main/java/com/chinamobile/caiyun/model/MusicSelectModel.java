/*
 * Loads a cloud's music files for selection, one page at a time, and keeps the latest request so
 * it can be cancelled. It also reports whether the network is connected and whether a
 * cached-content marker exists for a key, which decides whether a loading indicator is shown. The
 * FLAG constants give result codes for callers.
 */
package com.chinamobile.caiyun.model;

import android.content.Context;

import com.chinamobile.caiyun.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.caiyun.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryContentListReq;
import com.chinamobile.caiyun.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.caiyun.net.CaiYunCoreNetModel;
import com.chinamobile.caiyun.net.CaiYunNetService;
import com.chinamobile.caiyun.net.bean.ContentInfo;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import rx.Subscription;

public class MusicSelectModel extends CaiYunCoreNetModel {
    public static final int FLAG_COMPLETE = 0;
    public static final int FLAG_ERROR = -1;
    public static final int FLAG_NEXT = 1;
    public static final int MUSIC_PAGE_SIZE = 100;
    private Subscription subscription;
    private int nodeCount = 0;
    private CaiYunNetService service = getService();

    /**
     * pageNum is passed straight into PageInfo. The page size is the literal 100, equal to
     * MUSIC_PAGE_SIZE, so changing the constant alone does not change the request. Cloud type 1,
     * catalog type 2 and sort direction 1 are fixed, and the account comes from CommonUtil.
     */
    public void getCloudMusic(String cloudId, int pageNum, RxSubscribe<QueryContentListRsp> rxSubscribe) {
        TvLogger.d("MusicSelectModel", "get cloud music,page num is " + pageNum);
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setSortDirection(1);
        queryContentListReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        queryContentListReq.setCloudType(1);
        queryContentListReq.setCloudID(cloudId);
        queryContentListReq.setCatalogType(2);
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(100);
        queryContentListReq.setPageInfo(pageInfo);
        // Replaces the stored subscription, so unsubscribe cancels only the most recent page
        // request.
        this.subscription = this.service.queryContentList(queryContentListReq).compose(RxHelper.handleJSONResult()).subscribe(rxSubscribe);
    }

    public int getNodeCount() {
        return this.nodeCount;
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    @Deprecated
    public void loadContentInfo(CloudPhoto cloudPhoto, int startNumber, int endNumber, RxSubscribe<Iterable<ContentInfo>> rxSubscribe, RxSubscribe<Iterable<ContentInfo>> secondSubscribe) {
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID("00019700101000000205");
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setContentSortType(0);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        queryContentInfoReq.setContentSuffix("mp3|m4a");
        queryContentInfoReq.setPhotoType("4");
        queryContentInfoReq.setStartNumber(startNumber);
        queryContentInfoReq.setEndNumber(endNumber);
        // Account info comes from the stored user. MSISDN comes from the photo's own account and
        // is set only when that is non-null, so cloudPhoto must be non-null whenever a user
        // exists.
        UserInfo userInfo = CommonUtil.getUserInfo();
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = cloudPhoto.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                queryContentInfoReq.setMSISDN(commonAccountInfo.account);
            }
        }
    }

    /**
     * Builds the key "has_content_cache_data|<key>" and returns true when nothing non-empty is
     * stored under it. Loading is therefore shown until cached data is recorded for that key.
     */
    public boolean showLoading(String key) {
        return StringUtil.isEmpty(SharedPrefManager.getString(String.format("%s|%s", new Object[]{"has_content_cache_data", key}), ""));
    }

    /**
     * Does nothing when no request was started or when the latest one has already been cancelled
     * or completed.
     */
    public void unsubscribe() {
        Subscription current = this.subscription;
        if (current != null && !current.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }
}
