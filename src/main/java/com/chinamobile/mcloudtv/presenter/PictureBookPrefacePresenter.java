/*
 * Requests the watch-URL list for one picture-book content item and forwards the outcome to
 * PictureBookPrefaceView. queryArWatchURLList checks connectivity, then builds a single-page
 * request for the current account, using the item's content ID as the activity ID, and calls
 * PictureBookModel. On result code "0" the view receives the content ID together with the
 * response; otherwise it receives a failure text.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.bean.net.common.ContentInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArWatchURLListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArWatchURLListRsp;
import com.chinamobile.mcloudtv.contract.PictureBookPrefaceContract;
import com.chinamobile.mcloudtv.model.PictureBookModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.view.PictureBookPrefaceView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

public class PictureBookPrefacePresenter implements PictureBookPrefaceContract.presenter {
    private final PictureBookPrefaceView prefaceView;
    private Context context;
    private final PictureBookModel pictureBookModel;

    public PictureBookPrefacePresenter(Context context, PictureBookPrefaceView prefaceView) {
        this.context = context;
        this.prefaceView = prefaceView;
        pictureBookModel = new PictureBookModel();
    }

    @Override
    public void queryArWatchURLList(ContentInfo info) {
        // When offline, the view gets the network-error string through queryNetFail, a callback
        // separate from the one for request failures.
        if (!CommonUtil.isNetWorkConnected(context)) {
            prefaceView.queryNetFail(context.getString(R.string.net_error));
            return;
        }

        // A null info sends an empty activity ID instead of failing.
        String contentId = "";
        if (info != null) {
            contentId = info.getContentID();
        }

        QueryArWatchURLListReq req = new QueryArWatchURLListReq();
        req.setAccount(CommonUtil.getCommonAccountInfo().getAccount());
        req.setActivityId(contentId);
        // Asks for page 1 with up to 99 entries; entries beyond that are not requested.
        req.setPageIndex(1);
        req.setPageSize(99);
        TvLogger.d("TAG", "queryArWatchURLList req =" + req.toString());
        // Copied to a final local because the anonymous subscriber can only capture final
        // variables. Passing it back lets the view match the response to the item it asked for.
        final String finalContentId = contentId;
        pictureBookModel.queryArWatchURLList(req, new RxSubscribe<QueryArWatchURLListRsp>() {
            @Override
            protected void _onError(String s) {
                prefaceView.queryArWatchURLListFail(s);
            }

            @Override
            protected void _onNext(QueryArWatchURLListRsp rsp) {
                if (rsp != null) {
                    TvLogger.d("TAG", "queryArWatchURLList rsp=" + rsp.toString());
                    String retCode = rsp.getResultCode();
                    // Only the exact string "0" succeeds; any other code reports the server's
                    // description.
                    if ("0".equals(retCode)) {
                        prefaceView.queryArWatchURLListSuccess(finalContentId,rsp);
                    } else {
                        String resultDesc = rsp.getResultDesc();
                        prefaceView.queryArWatchURLListFail(resultDesc);
                    }
                } else {
                    // A null response gets a fixed message so the view still receives a failure.
                    prefaceView.queryArWatchURLListFail("queryArWatchURLList rsp is null");
                }
            }
        });
    }

}
