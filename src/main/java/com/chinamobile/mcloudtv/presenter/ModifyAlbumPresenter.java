/*
 * Changes an album's theme and date and reports the outcome to ModifyAlbumView.
 * modifyAlbumThemeDate first checks connectivity and fails at once with "-1" when offline, so no
 * request is sent. Otherwise it calls ModifyAlbumModel and maps result code "0" to
 * setThemeDateSuccess. Any other code, or the subscriber's error message, goes to
 * setThemeDateFail.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.json.response.ModifyCloudPhotoRsp;
import com.chinamobile.mcloudtv.contract.ModifyAlbumContract;
import com.chinamobile.mcloudtv.model.ModifyAlbumModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class ModifyAlbumPresenter implements ModifyAlbumContract.presenter {

    private ModifyAlbumContract.ModifyAlbumView view;
    private ModifyAlbumModel model;
    private Context context;

    /**
     * The context is kept because the connectivity check in modifyAlbumThemeDate needs it.
     */
    public ModifyAlbumPresenter(ModifyAlbumContract.ModifyAlbumView view, Context context) {
        model = new ModifyAlbumModel();
        this.view = view;
        this.context = context;
    }


    @Override
    public void modifyAlbumThemeDate(String
                                             photoID, String Theme, String date) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.setThemeDateFail("-1");
            return;
        }
        model.modifyAlbumthemeDate(photoID, Theme, date, new RxSubscribe<ModifyCloudPhotoRsp>() {
            @Override
            protected void _onError(String message) {
                view.setThemeDateFail(message);
            }

            @Override
            protected void _onNext(ModifyCloudPhotoRsp modifyCloudPhotoRsp) {
                TvLogger.e("ModifyAlbumPresenter", "modifyAlbumthemeDate Rsp: " + "\n" + modifyCloudPhotoRsp.toString());
                // Any code other than "0", including a null one, is passed unchanged to
                // setThemeDateFail.
                if ("0".equals(modifyCloudPhotoRsp.getResult().getResultCode())) {
                    view.setThemeDateSuccess();
                } else {
                    view.setThemeDateFail(modifyCloudPhotoRsp.getResult().getResultCode());
                }
            }
        });

    }
}
