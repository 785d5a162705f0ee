/*
 * Asks the model for a content item's watch URL and reports the outcome to the view. An OK result
 * with a cloudContent is passed to onFileWatchUrlSuccess. An OK result without one, or a request
 * error, calls onFileWatchUrlFailed with null, while any other result code is passed to
 * onFileWatchUrlFailed as is. Each branch writes a line to the file log under TAG.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.bean.net.common.CloudContent;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.mcloudtv.contract.AlbumMessageContract;
import com.chinamobile.mcloudtv.model.AlbunMessageModel;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AlbunMessagePresenter implements AlbumMessageContract.Presenter {

    public static final String TAG = "AlbunMessagePresenter";

    private AlbumMessageContract.View view;

    private AlbunMessageModel model;

    /**
     * The context argument is accepted but not kept; the presenter creates its own model.
     */
    public AlbunMessagePresenter(Context context, AlbumMessageContract.View view) {
        this.view = view;
        model = new AlbunMessageModel();
    }

    @Override
    public void getFileWatchUrl(String contentId, String type) {
        model.getFileWatchUrl(contentId, type, new RxSubscribe<GetFileWatchURLRsp>() {
            @Override
            protected void _onNext(GetFileWatchURLRsp getFileWatchURLRsp) {
                Result result = getFileWatchURLRsp.result;
                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {//请求成功
                    CloudContent cloudContent = getFileWatchURLRsp.cloudContent;
                    // An OK response may still have no content, which the view sees as a failure
                    // with a null code.
                    if (cloudContent != null) {
                        TvLogger.eToFile(TAG, "  _onNext  getFileWatchUrl  onFileWatchUrlSuccess");
                        view.onFileWatchUrlSuccess(cloudContent);
                    } else {
                        TvLogger.eToFile(TAG, "  _onNext  getFileWatchUrl  onFileWatchUrlFailed  cloudContent==null");
                        view.onFileWatchUrlFailed(null);
                    }

                } else {//请求失败
                    TvLogger.eToFile(TAG, "  _onNext  getFileWatchUrl  onFileWatchUrlFailed  getResultCode = " + result.getResultCode());
                    // Only this failure path gives the view a server result code; the other
                    // failure paths pass null.
                    view.onFileWatchUrlFailed(result.getResultCode());
                }
            }

            @Override
            protected void _onError(String message) {
                TvLogger.eToFile(TAG, "  _onError  getFileWatchUrl  onFileWatchUrlFailed  = " + message);
                view.onFileWatchUrlFailed(null);
            }
        });
    }
}
