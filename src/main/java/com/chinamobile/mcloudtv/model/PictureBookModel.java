/*
 * Wraps the HTTP calls behind the AR picture-book screens, plus a QR-code helper. The constructor
 * builds one Retrofit service against the event base URL. queryArList, queryArGifts,
 * queryArWatchURLList, queryEvent and uploadEventCheck each send a Basic auth header rebuilt from
 * shared preferences on every call. queryArMenuSwitchCfg instead uses the service supplied by the
 * CoreNetModel base class, with no header argument. Every network result passes through
 * RxHelper.handleJSONResult before reaching the caller's RxSubscribe.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CommonAccountInfo;
import com.chinamobile.caiyun.bean.net.common.UserInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArWatchURLListReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryEventReq;
import com.chinamobile.mcloudtv.bean.net.json.request.SysCfgReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadEventCheckReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArWatchURLListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryEventRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.UploadEventCheckRsp;
import com.chinamobile.mcloudtv.presenter.ArPicturePresenter;
import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;
import com.chinamobile.mcloudtv.utils.ZxingUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.model.CoreNetModel;
import com.huawei.familyalbum.core.rx.RxHelper;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import okhttp3.OkHttpClient;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 绘本model层
 */
public class PictureBookModel extends CoreNetModel {
    /**
     * Created once in the constructor; the five calls that send the auth header share it.
     */
    private FamilyAlbumNetService familyAlbumService;

    public PictureBookModel() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // When CommonUtil reports a proxy, OkHttp routes all of this model's requests through it;
        // otherwise it connects directly.
        if (CommonUtil.isProxyExist()) {
            builder.proxy(CommonUtil.getProxy());
        }
        // Gson turns the request and response beans into JSON, and the RxJava adapter makes each
        // service method return an Observable, so the compose/subscribe chains below can run.
        Retrofit retrofit = new Retrofit.Builder().client(builder.build()).baseUrl(Constant.EVENT_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        familyAlbumService = retrofit.create(FamilyAlbumNetService.class);
    }
    /**
     * Reads the account and token fresh on each call, so a token change takes effect on the next
     * request. It returns an empty string, never null, when the stored user or its account info is
     * missing.
     */
    @NonNull
    private String buildAuthHeader() {
        UserInfo userInfo = SharedPrefManager.getObject("user_info", UserInfo.class);
        if (userInfo != null) {
            CommonAccountInfo commonAccountInfo = userInfo.getCommonAccountInfo();
            if (commonAccountInfo != null) {
                String userId = commonAccountInfo.getAccount();
                boolean isTokenLocal = SharedPrefManager.getBoolean("token_is_local", false);
                String token = SharedPrefManager.getString("token", "");
                // The "token_is_local" flag picks which stored key holds the token: "token_file"
                // when true, "token" otherwise. A missing key gives an empty token.
                if (isTokenLocal) {
                    token = SharedPrefManager.getString("token_file", "");
                }
                // With account "u1" and token "t" the plain text is "ph5:u1:t", which encodes to
                // "Basic cGg1OnUxOnQ=".
                StringBuilder authToken = new StringBuilder("ph5:" + userId + ":" + token);
                return "Basic " + new String(Base64.encodeBase64(authToken.toString().getBytes()));
            }
        }
        return "";
    }

    public boolean isNetWorkConnected(Context context) {
        if(com.chinamobile.mcloudtv.utils.CommonUtil.isNetWorkConnected(context)){
            return true;
        }else{
            return false;
        }
    }

    public void getQrCodeBitmap(String qrCodeStr, ArPicturePresenter.GetQrCodeResultListener getQrCodeResultListener) {
        TvLogger.d("TAG","qrCode str "+qrCodeStr);
        new ZxingUtil();
        // QR_WIDTH and QR_HEIGHT are static, so these 505-pixel sizes also apply to later
        // ZxingUtil calls elsewhere in the process.
        ZxingUtil.QR_WIDTH = 505;
        ZxingUtil.QR_HEIGHT = 505;
        Bitmap qrCodeBitmap = ZxingUtil.createQRCodeBitmap(qrCodeStr);
        // The listener is called synchronously on the caller's thread, with whatever
        // createQRCodeBitmap returned.
        getQrCodeResultListener.getQrCodeResult(qrCodeBitmap);
    }

    public void queryArList(QueryArListReq queryArListReq, RxSubscribe<QueryArListRsp> queryArListRspRxSubscribe) {
        // Nothing is stored here; results and errors reach the caller only through the given
        // subscriber.
        familyAlbumService.queryArList(buildAuthHeader(), queryArListReq).compose(RxHelper.<QueryArListRsp>handleJSONResult()).subscribe(queryArListRspRxSubscribe);
    }

    public void queryArMenuSwitchCfg(RxSubscribe<SysCfgRsp> rxSubscribe) {
        // This call uses the base class's service rather than familyAlbumService, so it may go to
        // a different base URL and sends no auth header.
        FamilyAlbumNetService familyAlbumNetService = getService(FamilyAlbumNetService.class);
        SysCfgReq req = new SysCfgReq();
        // Asks the server for the value of the "ar.menuSwitch" system setting.
        req.setCfgKey("ar.menuSwitch");
        familyAlbumNetService.querySysCfg(req).compose(RxHelper.<SysCfgRsp>handleJSONResult())
                .subscribe(rxSubscribe);
    }

    public void queryArGifts(QueryArGiftReq queryArGiftReq, RxSubscribe<QueryArGiftRsp> rxSubscribe) {
        familyAlbumService.queryArGift(buildAuthHeader(), queryArGiftReq).compose(RxHelper.<QueryArGiftRsp>handleJSONResult()).subscribe(rxSubscribe);
    }

    /**
     * ar播放地址
     */
    public void queryArWatchURLList(QueryArWatchURLListReq queryArWatchURLListReq, RxSubscribe<QueryArWatchURLListRsp> rxSubscribe) {
        familyAlbumService.queryArWatchURLList(buildAuthHeader(), queryArWatchURLListReq).compose(RxHelper.<QueryArWatchURLListRsp>handleJSONResult()).subscribe(rxSubscribe);

    }
    /**
     * 查询events
     */
    public void queryEvent(QueryEventReq queryEventReq, RxSubscribe<QueryEventRsp> rxSubscribe) {
        familyAlbumService.queryEvent(buildAuthHeader(), queryEventReq).compose(RxHelper.<QueryEventRsp>handleJSONResult()).subscribe(rxSubscribe);
    }
    /**
     * 上传事件校验
     */
    public void uploadEventCheck(UploadEventCheckReq uploadEventCheckReq, RxSubscribe<UploadEventCheckRsp> rxSubscribe) {
        familyAlbumService.uploadEventCheck(buildAuthHeader(), uploadEventCheckReq).compose(RxHelper.<UploadEventCheckRsp>handleJSONResult()).subscribe(rxSubscribe);
    }
}
