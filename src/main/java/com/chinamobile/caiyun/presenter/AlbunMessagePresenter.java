/*
 * Asks AlbunMessageModel for the watch URL of a content item and reports the outcome to an
 * AlbumMessageContract.View: onFileWatchUrlSuccess with the returned CloudContent only when the
 * result code is OK and content is present, otherwise onFileWatchUrlFailed.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.base.Constant;
import com.chinamobile.caiyun.bean.net.common.CloudContent;
import com.chinamobile.caiyun.bean.net.common.Result;
import com.chinamobile.caiyun.bean.net.json.response.GetFileWatchURLRsp;
import com.chinamobile.caiyun.contract.AlbumMessageContract;
import com.chinamobile.caiyun.model.AlbunMessageModel;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class AlbunMessagePresenter implements AlbumMessageContract.Presenter {

    private AlbunMessageModel model;
    private AlbumMessageContract.View view;

    public AlbunMessagePresenter(Context context, AlbumMessageContract.View view) {
        this.view = view;
        model = new AlbunMessageModel();
    }

    @Override
    public void getFileWatchUrl(String contentUuid, String transferObject) {
        model.getFileWatchUrl(contentUuid, transferObject, new RxSubscribe<GetFileWatchURLRsp>() {
            @Override
            protected void _onError(String msg) {
                // A request error and an OK reply with no content both report failure with a null
                // code, while a non-OK reply passes the server's result code.
                view.onFileWatchUrlFailed(null);
            }

            @Override
            protected void _onNext(GetFileWatchURLRsp getFileWatchURLRsp) {
                Result result = getFileWatchURLRsp.result;
                if (Constant.HTTP_RESULT_CODE_OK.equals(result.getResultCode())) {
                    CloudContent cloudContent = getFileWatchURLRsp.cloudContent;
                    if (cloudContent != null) {
                        view.onFileWatchUrlSuccess(cloudContent);
                    } else {
                        view.onFileWatchUrlFailed(null);
                    }
                } else {
                    view.onFileWatchUrlFailed(result.getResultCode());
                }

            }
        });
    }
}
