/*
 * Loads one album catalog's contents page by page from the family album service. For the first
 * page it shows rows cached in the local greenDAO table before the server's page replaces that
 * cache. In loadContentInfo the request is built, cached rows go to localSubscriber, and the
 * network result passes through a flatMap on an io thread. That flatMap checks the result code,
 * fills each item's create time, records nodeCount and writes the cache, and the list then reaches
 * callback on the main thread. showLoading reads the per-catalog SharedPreferences marker that
 * loadContentInfo writes, and unsubscribe cancels the last stored network subscription.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.caiyun.net.bean.sharedgroup.Exif;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryContentInfoReq;
import com.chinamobile.caiyun.bean.net.json.request.QueryPhotoDirReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryContentInfoRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.db.ContentInfoDao;
import com.chinamobile.mcloudtv.db.DbManager;
import com.chinamobile.mcloudtv.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.StringUtil;
import com.chinamobile.mcloudtv.utils.ZxingUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlbumDetailModel extends CoreNetModel {
    private FamilyAlbumNetService netService;
    /**
     * Holds only the most recent loadContentInfo network subscription; each call overwrites it, so
     * unsubscribe cancels only the latest request.
     */
    private Subscription subscription;
    /**
     * Node total from the last successful response that had a disk result; it stays 0 until one
     * arrives and is written from the io thread inside the flatMap.
     */
    private int nodeCount = 0;

    public AlbumDetailModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 获取登录的二维码
     *
     * @param context
     * @param contentId
     * @param getQrCodeResultListener
     */
    public void getLoginQrCodeBitmap(Context context, String contentId, LoginQrCodePresenter.GetQrCodeResultListener getQrCodeResultListener) {
        ZxingUtil zxingUtil = new ZxingUtil();
        //设置二维码宽高
        ZxingUtil.QR_HEIGHT = 400;
        // QR_HEIGHT and QR_WIDTH are static on ZxingUtil, so 400 stays in effect for later
        // createQRCodeBitmap calls until another caller, such as BuyMemberModel with 700, sets
        // them again.
        ZxingUtil.QR_WIDTH = 400;
        String account = CommonUtil.getCommonAccountInfo().getAccount();
        // The account is Base64-encoded with Apache Commons Codec before being placed in the query
        // string next to photoId; the listener receives the bitmap synchronously on the calling
        // thread.
        byte[] base64Bytes = Base64.encodeBase64(account.toString().getBytes());
        String base64Account = new String(base64Bytes);
        getQrCodeResultListener.getQrCodeResult(ZxingUtil.createQRCodeBitmap(Constant.UPLOAD_FILE_QR_URL + "?account=" + base64Account + "&photoId=" + contentId));
    }

    public int getNodeCount() {
        return nodeCount;
    }

    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * 查询内容信息列表
     *
     * @param currentCatalog 当前目录节点
     */
    public void loadContentInfo(final CloudPhoto currentCatalog, final int startCount, final int endCount, RxSubscribe<Iterable<ContentInfo>> localSubscriber, final RxSubscribe<Iterable<ContentInfo>> callback) {
        // Captured as a final local because the flatMap running on the io thread uses it to clear,
        // refill and tag this catalog's cache.
        final String catalogId = currentCatalog.getPhotoID();//缓存的时候用得到父节点
        QueryContentInfoReq queryContentInfoReq = new QueryContentInfoReq();
        queryContentInfoReq.setChannelList("");
        queryContentInfoReq.setCatalogID(currentCatalog.getPhotoID());
        queryContentInfoReq.setIsSumnum(1);
        queryContentInfoReq.setContentSortType(4);
        queryContentInfoReq.setSortDirection(1);
        queryContentInfoReq.setContentType(0);
        // Pipe-separated list of image and video extensions, in mixed case as written, that the
        // server filters on.
        queryContentInfoReq.setContentSuffix("bmp|ilbm|png|gif|jpeg|jpg|mng|ppm" +
                "|AVI|MPEG|MPG|DAT|DIVX|XVID|RM|RMVB|MOV|QT|ASF|WMV|nAVI|vob|3gp|mp4|flv|AVS|MKV|ogm|ts|tp|nsv|swf");
        //分页
        queryContentInfoReq.setStartNumber(startCount);
        // startCount and endCount are treated as a 1-based inclusive range, as the cache query
        // below shows.
        queryContentInfoReq.setEndNumber(endCount);
        UserInfo userInfo = CommonUtil.getUserInfo();
        // Account info is attached only when a user is present; the MSISDN comes from the
        // catalog's own account info, not the user's, and stays unset when the catalog has none.
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = currentCatalog.getCommonAccountInfo();
            queryContentInfoReq.setCommonAccountInfo(userInfo.getCommonAccountInfo());
            if (commonAccountInfo != null) {
                queryContentInfoReq.setMSISDN(commonAccountInfo.account);
            }
        }
        // Only a first-page request emits cached rows, newest UpdateTime first, to localSubscriber
        // so the screen has data before the network answers; later pages go to the network alone.
        if (startCount == 1) {//每次重新查询数据
            //展示该查询条件下的缓存数据
            QueryBuilder<ContentInfo> queryBuilder = DbManager.getInstance().getContentInfoDao().queryBuilder()
                    .where(ContentInfoDao.Properties.ParentCatalogId.eq(catalogId))
                    .orderDesc(ContentInfoDao.Properties.UpdateTime);
            //减少分页查询的查询数量
            if (startCount != -1) {
                // Converts the 1-based inclusive range into offset and limit: start 1, end 100
                // gives offset 0 and limit 100.
                queryBuilder.offset(startCount - 1).limit(endCount - startCount + 1);
            }
            // This greenDAO rx query runs separately from the network call below, so nothing here
            // orders its delivery to localSubscriber against delivery to callback.
            queryBuilder.rx().list()
                    .subscribe(localSubscriber);
        }
        TvLogger.d("queryContentInfoReq \n" + queryContentInfoReq.toString());

        //请求接口
        subscription = netService.queryContentInfo(queryContentInfoReq)
                .compose(RxHelper.handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryContentInfoRsp, Observable<List<ContentInfo>>>() {
                    @Override
                    public Observable<List<ContentInfo>> call(QueryContentInfoRsp queryContentInfoRsp) {
                        TvLogger.d("queryContentInfoRsp \n" + queryContentInfoRsp.toString());
                        // A missing result or a result code other than "0" is emitted as an error
                        // to callback. The code becomes the message when a result exists.
                        if (queryContentInfoRsp == null || queryContentInfoRsp.getResult() == null || !"0".equals(queryContentInfoRsp.getResult().getResultCode())) {
                            Exception exception = new Exception();
                            if (queryContentInfoRsp != null && queryContentInfoRsp.getResult() != null) {
                                // Example: result code "1005" becomes an Exception whose message
                                // is "1005"; a missing result gives an Exception with no message.
                                exception = new Exception(queryContentInfoRsp.getResult().getResultCode());
                            }
                            return Observable.<List<ContentInfo>>error(exception);
                        }

                        // A successful result without a disk result yields an empty list; the
                        // cache and nodeCount are then left as they were.
                        if (queryContentInfoRsp == null || queryContentInfoRsp.getGetDiskResult() == null) {
                            return Observable.just(new ArrayList<ContentInfo>());
                        }
                        TvLogger.d(Thread.currentThread().getName());
                        List<ContentInfo> contentInfos = queryContentInfoRsp.getGetDiskResult().getContentList();

                        // On a first-page refresh the catalog's cached rows are deleted before the
                        // new page is inserted, so items gone from the server leave the cache;
                        // later pages only add or replace rows.
                        // executeDeleteWithoutDetachingEntities removes rows without clearing
                        // entities already held by the DAO.
                        if (startCount == 1) {//每次重新查询数据
                            //清空该目录下的缓存数据
                            DbManager.getInstance().getContentInfoDao().queryBuilder()
                                    .where(ContentInfoDao.Properties.ParentCatalogId.eq(catalogId))
                                    .buildDelete()
                                    .forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                        //创建时间优先取Exif中的时间，否则取更新时间
                        for (ContentInfo contentInfo : contentInfos) {
                            Exif exif = contentInfo.exif;
                            // An item whose Exif createTime is non-empty keeps that time; with no
                            // Exif or an empty createTime it falls back to its update time.
                            String createTime = (exif != null && !StringUtil.isEmpty(exif.createTime)) ? contentInfo.getExif().createTime : contentInfo.getUpdateTime();
                            contentInfo.setCreateTime(createTime);
                        }

                        nodeCount = queryContentInfoRsp.getGetDiskResult().getNodeCount();

                        //缓存数据
                        DbManager.getInstance().getContentInfoDao().insertOrReplaceInTx(contentInfos);
                        // The key "has_content_cache_data|<catalogId>" marks that this catalog has
                        // cached content; showLoading reads the same key.
                        SharedPrefManager.putString(String.format("%s|%s", "has_content_cache_data", catalogId), catalogId);
                        return Observable.just(contentInfos);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * 查询目录
     */
    public void queryPhotoDir(RxSubscribe<QueryPhotoDirRsp> subscriber) {
        // Only account info is set, and no scheduler is applied, so the subscriber's thread is
        // whatever handleJSONResult and the service call give.
        QueryPhotoDirReq req = new QueryPhotoDirReq();
        req.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        TvLogger.d("queryPhotoDir Req: \n" + req.toString());
        netService.queryPhotoDir(req)
                .compose(RxHelper.handleJSONResult())
                .subscribe(subscriber);
    }

    public boolean showLoading(String nodeId) {
        // Returns true when the marker from loadContentInfo is missing or empty for nodeId, so
        // loading is shown only for catalogs with no cached page.
        String catalogId = SharedPrefManager.getString(String.format("%s|%s", "has_content_cache_data", nodeId), "");
        return StringUtil.isEmpty(catalogId);
    }

    public void unsubscribe() {
        // Does nothing if loadContentInfo was never called or the last request already ended or
        // was cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
