/*
 * Loads one page of an album's members for MemberManagerView, with a loading indicator shown while
 * the request runs. A result code of "0" delivers the member list; a fixed set of codes is passed
 * to the view as the code itself; any other code passes the result description. Null responses and
 * null results are sent through the same _onError callback as request errors, so the view sees one
 * failure path.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.Result;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryPhotoMemberRsp;
import com.chinamobile.mcloudtv.contract.MemberManagerContract;
import com.chinamobile.mcloudtv.model.MemberManagerModel;
import com.chinamobile.mcloudtv.view.MemberManagerView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.ArrayList;

public class MemberManagerPresenter implements MemberManagerContract.presenter {


    private MemberManagerView view;
    private MemberManagerModel model;

    public MemberManagerPresenter(Context context,MemberManagerView view) {
        this.view = view;
        model = new MemberManagerModel();
    }

    @Override
    public void queryPhotoMember(String albumId, int pageNum, int pageSize) {
        // Loading is turned on before the request and turned off in both subscriber callbacks, so
        // every outcome clears it.
        view.showLoading(true);
        model.queryPhotoMember(albumId, pageNum, pageSize, new RxSubscribe<QueryPhotoMemberRsp>() {
            @Override
            protected void _onError(String message) {
                view.queryMembersFail(message);
                view.showLoading(false);
            }

            @Override
            protected void _onNext(QueryPhotoMemberRsp queryPhotoMemberRsp) {
                if (queryPhotoMemberRsp != null) {
                    TvLogger.json(queryPhotoMemberRsp.toString());
                    Result result = queryPhotoMemberRsp.getResult();
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        if ("0".equals(resultCode)) {
                            view.queryMembersSuccess((ArrayList) queryPhotoMemberRsp.getPhotoMemberList());
                        } else if ("4006".equals(resultCode) || "1809111401".equals(resultCode)
                                || "1809010036".equals(resultCode) || "1809010032".equals(resultCode)) {
                            // These four codes are forwarded as the code string itself, while any
                            // other non-zero code sends the result description instead.
                            view.queryMembersFail(resultCode);
                        } else {
                            view.queryMembersFail(result.getResultDesc());
                        }
                    } else {
                        // _onError reports the failure and hides loading, and the
                        // showLoading(false) after the if also runs, so on this path the view gets
                        // that call twice.
                        _onError("getResult is null ");
                    }
                } else {
                    _onError("queryPhotoMemberRsp is null");
                }
                view.showLoading(false);
            }
        });
    }
}
