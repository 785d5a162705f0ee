/*
 * Loads music for selection from a cloud. getCloudMusic pages a content list with a fixed page
 * size. The older loadContentInfo queries a range of items, fills in creation times and records
 * the total node count for getNodeCount. loadContentInfo stores its subscription in a field so
 * unsubscribe can cancel it, and a second call replaces that field. showLoading reports whether a
 * cached-content marker is missing for a key.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.Exif;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentListRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MusicSelectModel extends CoreNetModel {
    public static final int FLAG_COMPLETE = 0;
    public static final int FLAG_NEXT = 1;
    public static final int FLAG_ERROR = -1;
    /**
     * Page size for every getCloudMusic request, so each step of pageNum covers this many items.
     */
    public static final int MUSIC_PAGE_SIZE = 100;
    private Subscription  subscription;
    /**
     * Written on an io thread inside loadContentInfo and read through getNodeCount. It stays 0
     * until the first successful response, so read it only after the subscriber has received its
     * list.
     */
    private int nodeCount = 0;

    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);

    public void getCloudMusic(String cloudId, int pageNum, RxSubscribe<QueryContentListRsp> subscribe) {
        TvLogger.d("MusicSelectModel", "get cloud music,page num is " + pageNum);
        QueryContentListReq req = new QueryContentListReq();
        req.setSortDirection(1);
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        req.setCloudType(1);
        req.setCloudID(cloudId);
        req.setCatalogType(2);

        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(pageNum);
        pageInfo.setPageSize(MUSIC_PAGE_SIZE);
        req.setPageInfo(pageInfo);
        netService.queryContentList(req).compose(RxHelper.<QueryContentListRsp>handleJSONResult()).subscribe(subscribe);
    }

    public boolean isNetWorkConnected(Context context) {
        if (CommonUtil.isNetWorkConnected(context)){
             return true;
        }else {
             return false;
        }
    }

    public int getNodeCount(){
        return nodeCount;
    }

    @Deprecated
    public void loadContentInfo(CloudPhoto cloudPhoto, int startNumber, int endNumber, RxSubscribe<Iterable<ContentInfo>> responseRxSubscribe,
			final RxSubscribe<Iterable<ContentInfo>> loadDataResponseRxSubscribe) {
		// The filter fields are fixed: only mp3 and m4a suffixes, photo type "4" and the given
		// catalog ID are requested. startNumber and endNumber select the range of items.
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

		// Without a stored user, the request has no account info and no MSISDN. The MSISDN comes
		// from the photo's own account, not from the logged-in user.
		UserInfo userInfo = CommonUtil.getUserInfo();
		if (userInfo != null) {
			CommonAccountInfo commonAccountInfo = cloudPhoto.getCommonAccountInfo();
			queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
			if (commonAccountInfo != null) {
				String account =commonAccountInfo.account;
				queryContentInfoReq.setMSISDN(account);
			}
		}
		TvLogger.d("queryContentInfoReq \n" + queryContentInfoReq.toString());

		// The first observeOn runs the handler on an io thread; results switch back to the main
		// thread before reaching loadDataResponseRxSubscribe.
		subscription = netService.queryContentInfo(queryContentInfoReq)
				.compose(RxHelper.<QueryContentInfoRsp> handleJSONResult())
				.observeOn(Schedulers.io())
				.flatMap(new Func1<QueryContentInfoRsp, Observable<List<ContentInfo>>>() {
					@Override
					public Observable<List<ContentInfo>> call(QueryContentInfoRsp queryContentInfoRsp) {
						TvLogger.d("queryContentInfoRsp \n" + queryContentInfoRsp.toString());
						// A result code of "0" counts as success. Any other code, or a missing
						// result, becomes an error whose message is the result code when there is
						// one.
						if (queryContentInfoRsp != null && queryContentInfoRsp.getResult() != null && "0".equals(queryContentInfoRsp.getResult().getResultCode())) {
							if (queryContentInfoRsp != null && queryContentInfoRsp.getGetDiskResult() != null) {
								TvLogger.d(Thread.currentThread().getName());
								List<ContentInfo> list = queryContentInfoRsp.getGetDiskResult().getContentList();
								for (ContentInfo info : list) {
									Exif exif = info.exif;
									// Example: an item whose Exif is missing or has an empty
									// createTime gets its update time as its createTime; otherwise
									// the Exif time is copied in.
									info.setCreateTime((exif == null || StringUtil.isEmpty(exif.createTime))
											? info.getUpdateTime() : info.getExif().createTime);
								}
								// Set only on this success path, so failed responses and responses
								// without a disk result leave the previous count in place.
								nodeCount = queryContentInfoRsp.getGetDiskResult().getNodeCount();
								return Observable.just(list);
							} else {
								// A success code with no disk result yields an empty list rather
								// than an error.
								return Observable.just(new ArrayList<ContentInfo>());
							}
						} else {
							Throwable throwable = new Exception();
							if (queryContentInfoRsp != null && queryContentInfoRsp.getResult() != null) {
								throwable = new Exception(queryContentInfoRsp.getResult().getResultCode());
							}
							return Observable.<List<ContentInfo>>error(throwable);
						}
					}
				}).observeOn(AndroidSchedulers.mainThread()).subscribe(loadDataResponseRxSubscribe);
    }

    @Override
    public void unsubscribe() {
        if (subscription !=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    public boolean showLoading(String cacheKey) {
        // Example: cacheKey "abc" reads the preference "has_content_cache_data|abc". A missing
        // entry falls back to "", and the method returns true whenever StringUtil.isEmpty accepts
        // the stored value.
        if (StringUtil.isEmpty(SharedPrefManager.getString((String.format("%s|%s", "has_content_cache_data", cacheKey)), "")))
            return true;
        return false;
    }
}
