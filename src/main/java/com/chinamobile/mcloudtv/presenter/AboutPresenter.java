/*
 * Asks the server whether a newer app version exists, sending the installed version code, and
 * reports success or failure to the about view. The model performs the request. The response is
 * checked in turn: a missing result fails at once, then the result code decides between the view's
 * success and failure callbacks.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.base.RxSubscribeWithCommonHandler;
import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.CheckVersionRsp;
import com.chinamobile.mcloudtv.contract.AboutContract;
import com.chinamobile.mcloudtv.model.AboutModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.view.AboutView;
import com.huawei.familyalbum.core.logger.TvLogger;

public class AboutPresenter implements AboutContract.presenter {

    private AboutModel model;
    private AboutView view;
    private Context context;

    public AboutPresenter(Context context, AboutView view) {
        this.context = context;
        this.view = view;
        model = new AboutModel();
    }

    @Override
    public void checkVersion() {
        // The integer version code is sent as a string, so 105 becomes "105".
        int versionCode = CommonUtil.getVersionCode(context);
        model.checkVersion("" + versionCode, new RxSubscribeWithCommonHandler<CheckVersionRsp>(context) {
            @Override
            protected void _onError(String message) {
                TvLogger.eToFile("AboutPresenter","  _onError  checkVersion" +
                        "  checkVersionFail  =  " + message);
                view.checkVersionFail(message);
            }

            @Override
            protected void _onNext(CheckVersionRsp checkVersionRsp) {
                Result result = checkVersionRsp.getResult();
                // A missing result is reported with a fixed message, and the return stops the
                // result code from ever being read.
                if (result == null) {
                    TvLogger.eToFile("AboutPresenter","  _onNext  checkVersion" +
                            "  checkVersionFail  =  " + "the result is null!");
                    TvLogger.e("AboutPresenter", "check version,the result is null!");
                    view.checkVersionFail("result is null!");
                    return;
                }

                // Either Constant.HTTP_RESULT_CODE_OK or the literal code "1809010040" counts as
                // success, and the whole response is passed to the view.
                if (result.getResultCode().equals(Constant.HTTP_RESULT_CODE_OK) ||
                        "1809010040".equals(result.getResultCode())) {
                    TvLogger.eToFile("AboutPresenter","  _onNext  checkVersion" +
                            "  checkVersionSuccess");
                    view.checkVersionSuccess(checkVersionRsp);
                } else {
                    TvLogger.eToFile("AboutPresenter","  _onNext  checkVersion" +
                            "  checkVersionFail" + "  result.getResultCode()  =  "
                            + result.getResultCode() + "||  result.getResultDesc()=  " +
                            result.getResultDesc());
                    // Any other code fails with the server's description rather than its code.
                    view.checkVersionFail(result.getResultDesc());
                }
            }
        });

    }

}
