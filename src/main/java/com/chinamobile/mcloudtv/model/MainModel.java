/*
 * Loads the album list and album contents for the main screen. getLooperAlbums drops hidden albums
 * and, when more than two remain, pads the list so a carousel can wrap around. It records whether
 * looping applies in canLoop. loadContentInfo queries one page of an album's contents using a sort
 * order saved per album, post-processes the page on an io thread and delivers it on the main
 * thread. Along the way it records nodeCount and a cache marker. The getters return whatever the
 * latest of these calls left in the fields, and unsubscribe cancels the content request held in
 * contentSubscription.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.Exif;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryCloudPhotoReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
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

/**
 * Model 负责访问 API ，是所有数据出处，获取完后回调到 Presenter 中，该层与 View层无关联，不维护即时状态
 */

public class MainModel extends CoreNetModel {
    /**
     * Set by getLooperAlbums to say whether the list it returned was padded for wrap-around.
     */
    private boolean canLoop = false;
    /**
     * The same list instance is returned by every getLooperAlbums call and cleared at the start of
     * the next one, so a caller holding an earlier result sees it change.
     */
    private List<CloudPhoto> loopAlbums = new ArrayList<>();
    /**
     * Written on an io thread inside loadContentInfo, and only when a successful response carries
     * a disk result; otherwise it keeps its previous value.
     */
    private int nodeCount = 0;
    /**
     * Holds only the latest loadContentInfo subscription; a new call replaces the reference, so
     * unsubscribe can cancel only the most recent one.
     */
    private Subscription contentSubscription;
    private FamilyAlbumNetService netService = getService(FamilyAlbumNetService.class);

    /**
     * 相册数量大于2时才可循环
     */
    private boolean isLoopable(List<CloudPhoto> photos){
        // True only for more than two albums; for example, two albums give false.
        return photos != null && photos.size() > 2;
    }

    /**
     * Example: visible albums A, B, C give C, A, B, C, A, so the length is n + 2. Visible A, B are
     * returned unchanged with canLoop false. For null input, the list is emptied and canLoop keeps
     * its previous value.
     */
    public List<CloudPhoto> getLooperAlbums(List<CloudPhoto> photos) {
        loopAlbums.clear();
        if(photos!=null) {
            // Hidden albums are removed before the count is checked, so whether the list can loop
            // depends on visible albums only.
            List<CloudPhoto> list = filterHidden(photos);
            canLoop = isLoopable(list);
            if (canLoop) {
                loopAlbums.clear();
                // Puts a copy of the last album at the front and a copy of the first at the end,
                // so scrolling past either edge lands on a duplicate of the opposite end.
                loopAlbums.add(list.get(list.size() - 1));
                loopAlbums.addAll(list);
                loopAlbums.add(list.get(0));
            } else {
                loopAlbums.addAll(list);
            }
        }
        return loopAlbums;
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    /**
     * Returns whatever CommonUtil.isNetWorkConnected reports for the given context.
     */
    public boolean isNetWorkConnected(Context mContext){
        if(CommonUtil.isNetWorkConnected(mContext)){
            return true;
        }
        return false;
    }

    public void loadContentInfo(CloudPhoto autoAlbumPhoto, int startNum, int endNum, RxSubscribe<Iterable<ContentInfo>> subscriber){
        // Kept in a final local so the flatMap callback can use it to build the cache key.
        final String photoId = autoAlbumPhoto.getPhotoID();
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(autoAlbumPhoto.getPhotoID());
        queryContentInfoReq.setIsSumnum(1);
        //主题相册的默认排序方式不同
        boolean isTopic = autoAlbumPhoto.getTheme() == 1;
        // The sort order is stored under the album's own ID; when nothing is saved, it defaults to
        // 2 for theme albums (getTheme() == 1) and to 0 for the others.
        final int order = SharedPrefManager.getInt(autoAlbumPhoto.getPhotoID(), isTopic ? 2 : 0);
        //排序方式 0、1 对应排序类型 5，其余对应 4
        int queryByOrder=order == 0
                || order == 1 ?
                5 : 4;
        queryContentInfoReq.setContentSortType(queryByOrder);
        // Direction is 1 for orders 0 and 2 and 0 otherwise; for example, order 0 gives sort type
        // 5 and direction 1, order 1 gives 5 and 0, order 2 gives 4 and 1, and order 3 gives 4 and
        // 0.
        queryContentInfoReq.setSortDirection(order == 0
                || order == 2 ?
                1 : 0);
        queryContentInfoReq.setContentType(0);
        // Restricts results to the listed image and video extensions, separated by "|".
        queryContentInfoReq.setContentSuffix("Heic|bmp|ilbm|png|gif|jpeg|jpg|mng|ppm|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf");
        queryContentInfoReq.setStartNumber(startNum);
        queryContentInfoReq.setEndNumber(endNum);
        UserInfo userInfo = CommonUtil.getUserInfo();
        // Without cached user info, the request goes out with neither account info nor MSISDN.
        // With it, the account info comes from the logged-in user, while MSISDN comes from the
        // album's own account when the album has one.
        if(userInfo!=null) {
            CommonAccountInfo commonAccountInfo = autoAlbumPhoto.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                queryContentInfoReq.setMSISDN(commonAccountInfo.account);
            }
        }

        TvLogger.d(  "queryContentInfoReq \n" + queryContentInfoReq.toString());

        // handleJSONResult runs first, then the flatMap is moved to an io thread, and the result
        // is switched back to the Android main thread before it reaches subscriber.
        contentSubscription =  netService.queryContentInfo(queryContentInfoReq)
                .compose(RxHelper.handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryContentInfoRsp, Observable<List<ContentInfo>>>() {
                    @Override
                    public Observable<List<ContentInfo>> call(QueryContentInfoRsp queryContentInfoRsp) {
                        TvLogger.d( "queryContentInfoRsp \n" + queryContentInfoRsp.toString());
                        // Only result code "0" counts as success; any other code, or a missing
                        // result, goes to the error branch.
                        if (queryContentInfoRsp != null && queryContentInfoRsp.getResult() != null
                                && "0".equals(queryContentInfoRsp.getResult().getResultCode())) {
                            if (queryContentInfoRsp != null && queryContentInfoRsp.getGetDiskResult() != null) {
                                TvLogger.d(  Thread.currentThread().getName());
                                List<ContentInfo> contentInfos = queryContentInfoRsp.getGetDiskResult().getContentList();
                                // Each item's createTime becomes its EXIF creation time when that
                                // is present and non-empty, and its update time otherwise.
                                for (ContentInfo contentInfo : contentInfos) {
                                    Exif exif = contentInfo.exif;
                                    contentInfo.setCreateTime(exif != null && !StringUtil.isEmpty(exif.createTime) ?
                                            contentInfo.getExif().createTime : contentInfo.getUpdateTime());
                                }
                                nodeCount = queryContentInfoRsp.getGetDiskResult().getNodeCount();
                                //标识有缓存数据
                                SharedPrefManager.putString(String.format("%s|%s", "has_content_cache_data", photoId), photoId);
                                return Observable.just(contentInfos);
                            }
                            // A success without a disk result emits an empty list and leaves
                            // nodeCount unchanged.
                            return Observable.just(new ArrayList<>());
                        } else {
                            // The error carries the server's result code as its message when a
                            // result is present; otherwise it is an Exception with no message.
                            Exception exception = new Exception();
                            if (queryContentInfoRsp != null && queryContentInfoRsp.getResult() != null) {
                                exception = new Exception(queryContentInfoRsp.getResult().getResultCode());
                            }
                            return Observable.<List<ContentInfo>>error(exception);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询用户空间相册
     * @param pageInfo
     * @param subscriber
     */
    public void queryCloudPhoto(PageInfo pageInfo, RxSubscribe<QueryCloudPhotoRsp> subscriber){
        QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
        // Uses the album cloud ID saved under "album_default_cloudid", falling back to the family
        // cloud's ID when that is empty.
        String id = SharedPrefManager.getString("album_default_cloudid", "");
        queryCloudPhotoReq.setCloudID(TextUtils.isEmpty(id) ? CommonUtil.getFamilyCloud().getCloudID() : id);
        queryCloudPhotoReq.setPageInfo(pageInfo);
        queryCloudPhotoReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        TvLogger.d( "queryPhotoDir Req: \n" + queryCloudPhotoReq.toString());
        netService.queryCloudPhoto(queryCloudPhotoReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    /**
     * 查询用户所有相册
     * @param subscriber
     */
    public void queryPhotoDir(RxSubscribe<QueryPhotoDirRsp> subscriber){
        QueryPhotoDirReq queryPhotoDirReq = new QueryPhotoDirReq();
        // Only the current account info is sent; no paging is set on this request.
        queryPhotoDirReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        TvLogger.d( "queryPhotoDir Req: \n" + queryPhotoDirReq.toString());
        netService.queryPhotoDir(queryPhotoDirReq)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    public void unsubscribe(){
        // Does nothing if no content load has started or if the last one is already unsubscribed.
        if(contentSubscription!=null && !contentSubscription.isUnsubscribed()){
            contentSubscription.unsubscribe();
        }
    }

    /**
     * Builds a new list and leaves the input untouched; an album is dropped only when getIsHide()
     * equals "1", so a null value keeps the album.
     */
    private List<CloudPhoto> filterHidden(List<CloudPhoto> cloudPhotos){
        List<CloudPhoto> list = new ArrayList<>();
        for(CloudPhoto cloudPhoto:cloudPhotos){
            if(!"1".equals(cloudPhoto.getIsHide())){
                list.add(cloudPhoto);
            }
        }
        return list;
    }
}
