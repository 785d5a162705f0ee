/*
 * Turns the results of two album requests made through ChooseAlbumModel into view callbacks.
 * createPhotoDir forwards its arguments to the model and reports either createAlbumSuccess or
 * createAlbumFail with a code or error text. queryPhotoDir asks for the album list and reports one
 * of the three status strings through isHadAlbum. The presenter keeps no request state of its own.
 * Each call wires one subscriber between the model and the view, and the stored context is used
 * only to build those subscribers.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.CloudPhoto;
import com.chinamobile.mcloudtv.bean.net.json.response.CreatePhotoDirRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoDirRsp;
import com.chinamobile.mcloudtv.contract.ChooseAlbumContract;
import com.chinamobile.mcloudtv.model.ChooseAlbumModel;
import com.huawei.familyalbum.core.logger.TvLogger;

import java.util.List;

public class ChooseAlbumPresenter implements ChooseAlbumContract.Presenter {
    private ChooseAlbumContract.View view;
    private ChooseAlbumModel model;
    private Context context;
    public static final String TAG = "ChooseAlbumPresenter";
    /**
     * Status codes passed to view.isHadAlbum to report whether an album exists or the query
     * failed.
     */
    public static String HAD_ALBUM = "1";
    public static String HAD_NO_ALBUM = "2";
    public static String NET_ERROR = "3";

    /**
     * The model is created here rather than passed in, so each presenter gets its own
     * ChooseAlbumModel.
     */
    public ChooseAlbumPresenter(Context context, ChooseAlbumContract.View view){
        this.context = context;
        this.view = view;
        this.model = new ChooseAlbumModel();
    }

    @Override
    public void createPhotoDir(String albumName, String sessionKey, int count, String updateTime) {
        // The arguments go to the model unchanged. The outcome reaches the view only through one
        // of the two callbacks below.
        model.createPhotoAlbum(albumName, sessionKey, count, updateTime, new RxSubscribeWithCommonHandler<CreatePhotoDirRsp>(context) {
            @Override
            protected void _onError(String s) {
                TvLogger.eToFile(TAG, "  _onError  createPhotoAlbum  createAlbumFail  = " + s);
                // The error text from the request handler is passed as the failure code, so
                // createAlbumFail can receive either a server result code or a message.
                view.createAlbumFail(s);
            }

            @Override
            protected void _onNext(CreatePhotoDirRsp createPhotoDirRsp) {
                TvLogger.d("createPhotoDirRsp rsp = " + createPhotoDirRsp);
                // A missing response or result is reported as a failure with an empty code.
                if (createPhotoDirRsp == null || createPhotoDirRsp.getResult() == null) {
                    TvLogger.eToFile(TAG, "  _onNext  createPhotoAlbum  createAlbumFail  = null");
                    view.createAlbumFail("");
                    return;
                }
                // The result is non-null here because of the check above. resultCode itself may
                // still be null, which fails the "0" test and is passed on to the view as null.
                String resultCode = createPhotoDirRsp.getResult().getResultCode();
                // Only result code "0" counts as success. Any other code is passed on to the view.
                if ("0".equals(resultCode)) {
                    TvLogger.eToFile(TAG, "  _onNext  createPhotoAlbum  createAlbumSuccess");
                    view.createAlbumSuccess();
                } else {
                    TvLogger.eToFile(TAG, "  _onNext  createPhotoAlbum  createAlbumFail  getResultCode = " + resultCode);
                    view.createAlbumFail(resultCode);
                }
            }
        });
    }

    @Override
    public void queryPhotoDir() {
        // The query takes no arguments, and each outcome ends in exactly one isHadAlbum call.
        model.queryPhotoDir(new RxSubscribeWithCommonHandler<QueryPhotoDirRsp>(context) {
            @Override
            protected void _onError(String s) {
                TvLogger.eToFile(TAG, "  _onError  queryPhotoDir  queryPhotoDirRsp  NET_ERROR = " + s);
                TvLogger.d("onError = " + s);
                // The error text is only logged. The view gets just the NET_ERROR status and
                // cannot tell this case from a bad response.
                view.isHadAlbum(NET_ERROR);
            }

            @Override
            protected void _onNext(QueryPhotoDirRsp queryPhotoDirRsp) {
                TvLogger.d("queryPhotoDirRsp = " + queryPhotoDirRsp);
                // A missing result and any non-"0" code are both reported as NET_ERROR, the same
                // as a network failure.
                if (queryPhotoDirRsp != null && queryPhotoDirRsp.getResult() != null) {
                    String resultCode = queryPhotoDirRsp.getResult().getResultCode();
                    if ("0".equals(resultCode)) {
                        List<CloudPhoto> cloudPhotoList = queryPhotoDirRsp.getAlbumInfoList();
                        // Only a non-empty album list counts as HAD_ALBUM. A null or empty list
                        // gives HAD_NO_ALBUM.
                        if (null != cloudPhotoList && cloudPhotoList.size() > 0) {
                            TvLogger.eToFile(TAG, "  _onNext  queryPhotoDir  queryPhotoDirRsp = HAD_ALBUM");
                            view.isHadAlbum(HAD_ALBUM);
                        } else {
                            TvLogger.eToFile(TAG, "  _onNext  queryPhotoDir  queryPhotoDirRsp = HAD_NO_ALBUM");
                            view.isHadAlbum(HAD_NO_ALBUM);
                        }
                    } else {
                        TvLogger.eToFile(TAG, "  _onNext  queryPhotoDir  queryPhotoDirRsp = NET_ERROR");
                        view.isHadAlbum(NET_ERROR);
                    }
                } else {
                    TvLogger.eToFile(TAG, "  _onNext  queryPhotoDir  queryPhotoDirRsp = NET_ERROR");
                    view.isHadAlbum(NET_ERROR);
                }
            }
        });
    }
}
