/*
 * Model for the AI album detail screen, built on CoreNetModel's FamilyAlbumNetService.
 * getLoginQrCodeBitmap builds a 400×400 QR code from the upload URL, the Base64 account and a
 * photo id, and returns it through the callback right away. loadContentInfo builds a paged query
 * whose sort settings come from a stored filter value, converts the returned albums to ContentInfo
 * on an IO thread, and delivers them on the main thread. A successful load writes a per-class
 * marker in shared preferences, which showLoading reads. The query's Subscription is kept so that
 * unsubscribe can cancel it, but only the most recent one is held.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.AIAlbum;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryAiAlbumReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryAiAlbumRsp;
import com.chinamobile.mcloudtv.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ConvertUtil;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <AI相册详情的Model>
 */
public class AIAlbumDetailModel extends CoreNetModel {
    private FamilyAlbumNetService familyAlbumService;

    /**
     * Holds only the latest loadContentInfo subscription; each call overwrites it, so earlier
     * requests can no longer be cancelled through unsubscribe.
     */
    private Subscription subscription;

    /**
     * <默认构造函数>
     */
    public AIAlbumDetailModel() {
        familyAlbumService = getService(FamilyAlbumNetService.class);
    }

    /**
     * 获取二维码
     * 
     * @param callback
     */
    public void getLoginQrCodeBitmap(Context context, String photoId,
            final LoginQrCodePresenter.GetQrCodeResultListener callback) {
        new ZxingUtil();
        // These are static, so the 400×400 size also applies to any later ZxingUtil use until
        // reset.
        ZxingUtil.QR_HEIGHT = 400;
        ZxingUtil.QR_WIDTH = 400;
        String account = CommonUtil.getCommonAccountInfo().getAccount();
        // The account is Base64-encoded from its bytes in the platform default charset, so it can
        // sit in the query string.
        String userAccount = new String(Base64.encodeBase64(account.toString()
                .getBytes()));
        Bitmap qrCodeBitmap = ZxingUtil.createQRCodeBitmap(
                Constant.UPLOAD_FILE_QR_URL + "?account=" + userAccount
                        + "&photoId=" + photoId);
        // The bitmap is built on the calling thread and passed back synchronously before this
        // method returns.
        callback.getQrCodeResult(qrCodeBitmap);
    }

    /**
     * 判断是否连接网络
     */
    public boolean isNetWorkConnected(Context context) {
        return CommonUtil.isNetWorkConnected(context);
    }

    /**
     * 拉取AI相册详情,异步
     * 
     * @param photo
     *            相册基础信息
     * @param pageInfo
     *            分页信息
     * @param contentInfoSubscribe
     * @param subscriber
     *            回调
     */
    public void loadContentInfo(final CloudPhoto photo,
            final PageInfo pageInfo,
            RxSubscribe<Iterable<ContentInfo>> contentInfoSubscribe,
            final RxSubscribe<Iterable<ContentInfo>> subscriber) {
        // The photo's cover ID is used as the AI album class ID for the query and for the cache
        // marker key.
        final String classId = photo.getPhotoCoverID();
        QueryAiAlbumReq aiAlbumReq = new QueryAiAlbumReq();
        if (CommonUtil.getCommonAccountInfo() != null) {
            aiAlbumReq.setCommonAccountInfo(CommonUtil.getCommonAccountInfo());
        }
        // Stored filter to sort settings: 0 gives type 1, direction 1; 1 gives type 1, direction
        // 0; 2 gives type 0, direction 1; 3 gives type 0, direction 0. Any other value leaves both
        // at 0.
        int filter = SharedPrefManager.getInt(Constant.PHOTO_ID_FACES, 0);
        int sortDirection = 0;
        if (filter == 0 || filter == 2) {
            sortDirection = 1;
        } else if (filter == 1 || filter == 3) {
            sortDirection = 0;
        }
        int sortType = 0;
        if (filter == 0 || filter == 1) {
            sortType = 1;
        } else if (filter == 2 || filter == 3) {
            sortType = 0;
        }
        aiAlbumReq.setSortType(sortType);
        aiAlbumReq.setSortDirection(sortDirection);
        aiAlbumReq.setClassId(classId);
        aiAlbumReq.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        aiAlbumReq.setPageInfo(pageInfo);

        TvLogger.i("tag", "queryContentInfoReq \n" + aiAlbumReq.toString());
        // handleJSONResult runs first, then conversion runs on Schedulers.io(), and the subscriber
        // receives items or errors on the Android main thread.
        subscription = familyAlbumService.queryAIAlbum(aiAlbumReq)
                .compose(RxHelper.<QueryAiAlbumRsp> handleJSONResult())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<QueryAiAlbumRsp, Observable<List<ContentInfo>>>() {
                    @Override
                    public Observable<List<ContentInfo>> call(
                            QueryAiAlbumRsp queryAiAlbumRsp) {
                        TvLogger.i("tag", "queryContentInfoRsp \n"
                                + queryAiAlbumRsp.toString());
                        // Only result code "0" counts as success; anything else, or a missing
                        // result, becomes an error.
                        if (null != queryAiAlbumRsp
                                && queryAiAlbumRsp.getResult() != null
                                && "0"
                                        .equals(queryAiAlbumRsp.getResult()
                                                .getResultCode())) {
                            // A null album list gives an empty list and writes no cache marker, so
                            // showLoading keeps returning true for that class.
                            if (null != queryAiAlbumRsp
                                    && null != queryAiAlbumRsp.getAiAlbumList()) {
                                List<AIAlbum> aiAlbumList = queryAiAlbumRsp
                                        .getAiAlbumList();
                                if (pageInfo.getPageNum() != 1) {
                                    pageInfo.getObjectId().longValue();
                                }
                                List<ContentInfo> infoList = ConvertUtil
                                        .convertAIAlbumToContentInfo(aiAlbumList);
                                // The marker key joins a fixed prefix and the class ID with '|',
                                // e.g. class "c1" gives "has_content_cache_data|c1". It is written
                                // even when the converted list is empty.
                                SharedPrefManager.putString(String.format(
                                        "%s|%s", "has_content_cache_data",
                                        classId), classId);
                                return Observable.just(infoList);
                            } else {
                                return Observable.just(new ArrayList<ContentInfo>());
                            }
                        } else {
                            // The message is the server result code when a result exists,
                            // otherwise none. It is delivered to subscriber as an error on the
                            // main thread.
                            Exception ex = new Exception();
                            if (null != queryAiAlbumRsp
                                    && queryAiAlbumRsp.getResult() != null) {
                                ex = new Exception(queryAiAlbumRsp.getResult()
                                        .getResultCode());
                            }
                            return Observable.<List<ContentInfo>> error(ex);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * 是否展示loading界面
     * 
     * @param classId
     * @return
     */
    public boolean showLoading(String classId) {
        // Returns true while no successful load has stored a marker for this class, and false once
        // one has.
        String valueString = SharedPrefManager.getString(String.format(
                "%s|%s", "has_content_cache_data", classId), "");
        if (StringUtil.isEmpty(valueString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取消订阅
     */
    public void unsubscribe() {
        // Skips the call when no query has run yet or the latest one is already cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
