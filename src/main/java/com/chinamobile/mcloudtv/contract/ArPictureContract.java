/*
 * Pairs an AR picture presenter with its view. The presenter plays media from a URL string or a
 * Uri, queries gifts and events with request objects, checks an upload event, schedules a delayed
 * event query and renders a QR code from text. The view receives gift and event results or failure
 * text, media errors and the QR bitmap.
 */
package com.chinamobile.mcloudtv.contract;

import android.graphics.Bitmap;
import android.net.Uri;

import com.chinamobile.mcloudtv.bean.net.json.request.QueryArGiftReq;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryEventReq;
import com.chinamobile.mcloudtv.bean.net.json.request.UploadEventCheckReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArGiftRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryEventRsp;
import com.huawei.familyalbum.core.presenter.BasePresenter;
import com.huawei.familyalbum.core.view.BaseView;

/**
 * 接口契约类：查询AR资源
 */
public interface ArPictureContract {
    interface Presenter extends BasePresenter {
        void play(String url);

        void queryArGifts(QueryArGiftReq req);

        void uploadEventCheck(UploadEventCheckReq req);

        void queryEvent(QueryEventReq req);

        void onDestroy();

        void setArQrCode(String content);

        void play(Uri uri);

        /**
         * Unlike queryEvent, this takes an activity id, a part id and a delay in milliseconds
         * instead of a request object.
         */
        void delayQueryEvent(String activityCid, String partId, long millis);
    }

    interface View extends BaseView {
        /**
         * 查询互动游戏信息成功
         *
         * @param queryArGiftRsp 互动游戏信息
         */
        void queryArGiftsSuccess(QueryArGiftRsp queryArGiftRsp);

        /**
         * 查询互动游戏信息失败
         *
         * @param resultDesc 描述
         */
        void queryArGiftsFail(String resultDesc);

        void queryEventSuccess(QueryEventRsp queryEventRsp);

        void queryEventFail(String errorDesc);

        void onMediaError(String msg);

        void setQrCodeView(Bitmap qrBitmap);

        /**
         * The only view method that returns a value, so the presenter can read game state back
         * from the view.
         */
        boolean isGameEnd();

    }

}
