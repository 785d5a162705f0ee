/*
 * Fetches photo lists for the recent view by sending QueryRecommendReq requests through the family
 * album network service. queryPhotosInTimeSection builds a request from the stored user, a saved
 * sort choice, the given time section and the page. It checks the result code on an IO thread,
 * converts the AI album list into ContentInfo items and delivers them on the main thread.
 * queryRecommend asks for the first three items uploaded up to the end of today and passes the raw
 * response on. Both keep their Subscription in one field, which unSubscribe cancels.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRecommendReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ConvertUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.caiyun.utils.TimeUtil;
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

public class RecentModel extends CoreNetModel {

    private FamilyAlbumNetService netService;
    private Subscription subscription;

    public RecentModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    public boolean isNetWorkConnected(Context context) {
        if (CommonUtil.isNetWorkConnected(context)) {
            return true;
        }
        return false;
    }

    /**
     * 查询时间段内的照片
     *
     * @param timeSection 时间段
     * @param pageInfo    分页信息
     * @param rxSubscribe 响应回调
     */
    public void queryPhotosInTimeSection(TimeSection timeSection, PageInfo pageInfo, final RxSubscribe<List<ContentInfo>> rxSubscribe) {
        QueryRecommendReq recommendReq = new QueryRecommendReq();
        //设置用户信息
        UserInfo userinfo = CommonUtil.getUserInfo();
        // Without a stored user, the request goes out with no account info or user ID.
        if (userinfo != null) {
            recommendReq.setCommonAccountInfo(userinfo.getCommonAccountInfo());
            recommendReq.setUserId(userinfo.getUserID());
        }

        TvLogger.e(RecentModel.class.getSimpleName(), Constant.PHPTO_ID);
        int selectIndex = 0;
        // The saved index is read from SharedPrefManager under the key held in Constant.PHPTO_ID,
        // and stays 0 when that key is empty or nothing is saved.
        if (!TextUtils.isEmpty(Constant.PHPTO_ID)) {
            selectIndex = SharedPrefManager.getInt(Constant.PHPTO_ID, 0);
        }
        // The index maps to (sortType, sortDirection) as follows: 0 gives (1, 1), 1 gives (1, 0),
        // 2 gives (0, 1), and any other value, such as 3, gives (0, 0).
        recommendReq.setSortType(selectIndex == 0 || 1 == selectIndex ? 1 : 0);
        recommendReq.setSortDirection(selectIndex == 0 || 2 == selectIndex ? 1 : 0);
        recommendReq.setUploadtimeSection(timeSection);
        recommendReq.setPageInfo(pageInfo);
        // The cloud ID is an empty string when no family cloud is selected.
        recommendReq.setCloudID(CommonUtil.getFamilyCloud() != null ? CommonUtil.getFamilyCloud().getCloudID() : "");
        recommendReq.setContType(-1);
        TvLogger.d(recommendReq.toString());
        // Overwrites any earlier subscription, so unSubscribe can only cancel the most recent
        // query.
        subscription = netService.queryRecommend(recommendReq)
            .compose(RxHelper.<QueryRecommendRsp>handleJSONResult())
            .observeOn(Schedulers.io())
            .flatMap(new Func1<QueryRecommendRsp, Observable<List<ContentInfo>>>() {
                @Override
                public Observable<List<ContentInfo>> call(QueryRecommendRsp queryRecommendRsp) {
                    TvLogger.d(queryRecommendRsp.toString());
                    // A missing result or a result code other than "0" is emitted as an error to
                    // rxSubscribe.onError, with the code as the message when there is one.
                    if (queryRecommendRsp == null
                        || queryRecommendRsp.getResult() == null
                        || !"0".equals(queryRecommendRsp.getResult().getResultCode())) {
                        Exception e = new Exception();
                        if (queryRecommendRsp != null
                            && queryRecommendRsp.getResult() != null) {
                            e = new Exception(queryRecommendRsp.getResult().getResultCode());
                        }
                        return Observable.<List<ContentInfo>>error(e);
                    }
                    // The total count is stored in the shared LoadMoreUtil before conversion, so
                    // paging state updates even when the album list is absent.
                    LoadMoreUtil.getInstance().setTotalCount(queryRecommendRsp.getTotalCount());
                    if (queryRecommendRsp.getAiAlbumList() != null) {
                        List<ContentInfo> contentInfoList = ConvertUtil.convertAIAlbumToContentInfo(queryRecommendRsp.getAiAlbumList());
                        return Observable.just(contentInfoList);
                    }
                    // A successful response without an AI album list yields an empty list, not an
                    // error.
                    return Observable.just(new ArrayList<ContentInfo>());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(rxSubscribe);
    }

    /**
     * 获取最近三条数据
     *
     * @param rxSubscribe 响应回调
     */
    public void queryRecommend(final RxSubscribe<QueryRecommendRsp> rxSubscribe) {
        TimeSection timeSection = new TimeSection();
        // The start is the earliest value in yyyyMMddHHmmss form and the end is the end of today,
        // so the section covers every upload up to today.
        String initialTime = "19700101000000";
        String endTime = TimeUtil.getEndTimeOfDay("yyyyMMddHHmmss");
        timeSection.setStartTime(initialTime);
        timeSection.setEndTime(endTime);
        QueryRecommendReq recommendReq = new QueryRecommendReq();
        //设置用户信息
        UserInfo userinfo = CommonUtil.getUserInfo();
        if (userinfo != null) {
            recommendReq.setCommonAccountInfo(userinfo.getCommonAccountInfo());
            recommendReq.setUserId(userinfo.getUserID());
        }
        recommendReq.setSortType(1);
        recommendReq.setSortDirection(1);
        recommendReq.setUploadtimeSection(timeSection);
        recommendReq.setCloudID(CommonUtil.getFamilyCloud() != null ? CommonUtil.getFamilyCloud().getCloudID() : "");
        // Requests the first page (object ID 0) with size 3; sort type and direction match index 0
        // in queryPhotosInTimeSection.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setObjectId(0L);
        pageInfo.setPageSize(3);
        recommendReq.setPageInfo(pageInfo);
        //全部
        recommendReq.setContType(-1);
        //发起网络请求
        subscription = netService.queryRecommend(recommendReq)
            .compose(RxHelper.<QueryRecommendRsp>handleJSONResult())
            .subscribe(rxSubscribe);
    }

    public void unSubscribe() {
        if (subscription != null) {
            TvLogger.d("subscription.isUnsubscribed: " + subscription.isUnsubscribed());
        }
        // Skips subscriptions that have already completed or been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
