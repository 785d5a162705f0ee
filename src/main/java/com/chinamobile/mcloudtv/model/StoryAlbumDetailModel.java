/*
 * Fetches pages of album content through FamilyAlbumNetService.queryRecommend for the story album
 * detail view. It converts the returned AI album list into ContentInfo items and hands them to an
 * RxSubscribe on the Android main thread. Both query methods store their Subscription in one
 * field, so unsubscribe cancels only the most recent request. photoIdWeekOrMonth, set by the
 * caller, is the SharedPrefManager key that picks the sort order in queryPhotosInTimeSection. The
 * class also builds an upload QR code bitmap for the current account and checks a cached-content
 * flag in shared preferences to decide whether loading should be shown.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.common.PageInfo;
import com.chinamobile.mcloudtv.bean.net.common.TimeSection;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryRecommendReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryRecommendRsp;
import com.chinamobile.mcloudtv.presenter.LoginQrCodePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.utils.ConvertUtil;
import com.chinamobile.mcloudtv.utils.LoadMoreUtil;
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

public class StoryAlbumDetailModel extends CoreNetModel {

    private FamilyAlbumNetService netService;
    private Subscription subscription;
    /**
     * Set through setPhotoIdWeekOrMonth before calling queryPhotosInTimeSection, which uses it as
     * the preference key for the stored sort setting.
     */
    private String photoIdWeekOrMonth = "";

    public StoryAlbumDetailModel() {
        netService = getService(FamilyAlbumNetService.class);
    }

    public void getLoginQrCodeBitmap(Context context, String qrCodeUrl,
                                     LoginQrCodePresenter.GetQrCodeResultListener listener) {
        new ZxingUtil();
        // QR_HEIGHT and QR_WIDTH are static, so 400 by 400 also applies to every later
        // createQRCodeBitmap call in the process.
        ZxingUtil.QR_HEIGHT = 400;
        ZxingUtil.QR_WIDTH = 400;
        String accountName = CommonUtil.getCommonAccountInfo().getAccount();
        // Encodes the account bytes (platform default charset) as Base64; for example "abc"
        // becomes "YWJj".
        String account = new String(Base64.encodeBase64(accountName.toString().getBytes()));
        // Builds UPLOAD_FILE_QR_URL + "?account=<base64>&photoId=<qrCodeUrl>", with qrCodeUrl used
        // as given. The listener is called synchronously on the caller's thread.
        Bitmap qrbitmap = ZxingUtil.createQRCodeBitmap(Constant.UPLOAD_FILE_QR_URL + "?" + "account=" + account + "&photoId=" + qrCodeUrl);
        listener.getQrCodeResult(qrbitmap);
    }

    public String getPhotoIdWeekOrMonth() {
        return photoIdWeekOrMonth;
    }

    public boolean isNetWorkConnected(Context context) {
        if (CommonUtil.isNetWorkConnected(context)) {
            return true;
        }
        return false;
    }

    public void queryPhotosInContType(Integer resourceType, TimeSection uploadtimeSection, PageInfo pageInfo, RxSubscribe<Iterable<ContentInfo>> rxSubscribe) {
        QueryRecommendReq req = new QueryRecommendReq();
        UserInfo user = CommonUtil.getUserInfo();
        // Without a logged-in user the request is sent with no account info.
        if (user != null) {
            req.setCommonAccountInfo(user.getCommonAccountInfo());
        }
        req.setUploadtimeSection(uploadtimeSection);
        req.setPageInfo(pageInfo);
        req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
        req.setContType(resourceType); //设置相册的内容类型
        TvLogger.d(req.toString());
        Observable<QueryRecommendRsp> observable = netService.queryRecommend(req);
        subscription = observable.compose(RxHelper.<QueryRecommendRsp>handleJSONResult())
                .observeOn(Schedulers.io()).flatMap(new Func1<QueryRecommendRsp, Observable<List<ContentInfo>>>() {
                    @Override
                    public Observable<List<ContentInfo>> call(QueryRecommendRsp queryRecommendRsp) {
                        TvLogger.d(queryRecommendRsp.toString());
                        // A null response, a missing result or any result code other than "0"
                        // becomes onError. The exception carries the code when a result exists and
                        // no message otherwise.
                        if (queryRecommendRsp == null || queryRecommendRsp.getResult() == null || !"0".equals(queryRecommendRsp.getResult().getResultCode())) {
                            Exception exception = new Exception();
                            if ((null != queryRecommendRsp) && (queryRecommendRsp.getResult() != null)) {
                                String code = queryRecommendRsp.getResult().getResultCode();
                                exception = new Exception(code);
                            }
                            return Observable.<List<ContentInfo>>error(exception);
                        } else {
                            if (queryRecommendRsp.getAiAlbumList() != null) {
                                List<ContentInfo> contentInfoList = ConvertUtil.convertAIAlbumToContentInfo(queryRecommendRsp.getAiAlbumList());
                                List<ContentInfo> contentInfoListData = new ArrayList<>();
                                if (contentInfoList != null && contentInfoList.size() > 0) {
                                    for (int i = 0; i < contentInfoList.size(); i++) {
                                        ContentInfo contentInfo = contentInfoList.get(i);
                                        // Every converted item gets content type 3 before
                                        // delivery; a null or empty conversion yields an empty
                                        // list.
                                        contentInfo.setContentType(3);
                                        contentInfoListData.add(contentInfo);
                                    }
                                }
                                return Observable.just(contentInfoListData);
                            } else {
                                // A missing album list is a success with an empty list, not an
                                // error.
                                return Observable.just(new ArrayList<ContentInfo>());
                            }
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(rxSubscribe);
    }

    public void queryPhotosInTimeSection(TimeSection uploadtimeSection, PageInfo pageInfo, RxSubscribe<Iterable<ContentInfo>> rxSubscribe) {
        try {
            QueryRecommendReq req = new QueryRecommendReq();
            UserInfo user = CommonUtil.getUserInfo();
            if (user != null) {
                req.setCommonAccountInfo(user.getCommonAccountInfo());
                req.setUserId(user.getUserID());
            }
            // Sort settings come from the int stored under photoIdWeekOrMonth, defaulting to 0.
            // The stored value maps to sortType and direction as follows: 0 gives 1 and 1, 1 gives
            // 1 and 0, 2 gives 0 and 1, and any other value gives 0 and 0.
            int type = SharedPrefManager.getInt(photoIdWeekOrMonth, 0);
            req.setSortType((type == 0 || type == 1) ? 1 : 0);
            req.setSortDirection((type == 0 || type == 2) ? 1 : 0);
            req.setUploadtimeSection(uploadtimeSection);
            req.setPageInfo(pageInfo);
            req.setCloudID(CommonUtil.getFamilyCloud().getCloudID());
            req.setContType(-1);
            TvLogger.d(req.toString());
            Observable<QueryRecommendRsp> observable = netService.queryRecommend(req);
            subscription = observable
                    .compose(RxHelper.<QueryRecommendRsp>handleJSONResult()).observeOn(Schedulers.io()).flatMap(new Func1<QueryRecommendRsp, Observable<List<ContentInfo>>>() {
                        @Override
                        public Observable<List<ContentInfo>> call(QueryRecommendRsp queryRecommendRsp) {
                            TvLogger.d(queryRecommendRsp.toString());
                            if (queryRecommendRsp == null || queryRecommendRsp.getResult() == null || !"0".equals(queryRecommendRsp.getResult().getResultCode())) {
                                Exception exception = new Exception();
                                if ((null != queryRecommendRsp) && (queryRecommendRsp.getResult() != null)) {
                                    String code = queryRecommendRsp.getResult().getResultCode();
                                    exception = new Exception(code);
                                }
                                return Observable.<List<ContentInfo>>error(exception);
                            } else {
                                // The total is stored in the LoadMoreUtil singleton for every
                                // successful response, including those with no album list, before
                                // conversion.
                                LoadMoreUtil.getInstance().setTotalCount(queryRecommendRsp.getTotalCount());
                                if (queryRecommendRsp.getAiAlbumList() != null) {
                                    return Observable.just(ConvertUtil.convertAIAlbumToContentInfo(queryRecommendRsp.getAiAlbumList()));
                                } else {
                                    return Observable.just(new ArrayList<ContentInfo>());
                                }
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(rxSubscribe);
        } catch (Throwable e) {
            // Only throwables raised while building the request and subscribing land here, for
            // example from CommonUtil.getFamilyCloud(). Errors inside the stream travel through
            // the Rx chain instead.
            rxSubscribe.onError(e);
        }
    }

    public void setPhotoIdWeekOrMonth(String photoIdWeekOrMonth) {
        this.photoIdWeekOrMonth = photoIdWeekOrMonth;
    }

    public boolean showLoading(String photoIdWeekOrMonth) {
        // The key joins a fixed prefix and the id, so id "abc" gives "has_content_cache_data|abc".
        // Loading is shown when StringUtil.isEmpty accepts the stored value, which also covers a
        // missing key through the default passed here.
        String key = String.format("%s|%s", "has_content_cache_data", photoIdWeekOrMonth);
        String value = SharedPrefManager.getString(key, "");
        if (StringUtil.isEmpty(value)) {
            return true;
        }
        return false;
    }

    public void unsubscribe() {
        // Only the subscription from the most recent query is held, so earlier overlapping queries
        // keep running.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public final static class STORY_TYPE {
        public static final int LATEST_MONTH = 1;
        public static final int LATEST_WEEK = 2;
        public static final int BABY = 3;
        public static final int WE = 4;
        public static final int CHUN_JIE = 5;
        public static final int VIDEO_HG = 6;
    }
}
