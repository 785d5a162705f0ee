/*
 * Loads the AR picture-book list and the AR menu switch configuration for PictureBookView through
 * PictureBookModel. loadData serves the list from PictureBookCache when it has items; otherwise it
 * calls queryArList, which writes a non-empty result back with setArBookList before telling the
 * view. Each request maps its outcome to one of several view callbacks: transport error, failure
 * with a code, empty result or success.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.bean.net.common.ArInfo;
import com.chinamobile.mcloudtv.bean.net.json.request.QueryArListReq;
import com.chinamobile.mcloudtv.bean.net.json.response.QueryArListRsp;
import com.chinamobile.mcloudtv.bean.net.json.response.SysCfgRsp;
import com.chinamobile.mcloudtv.contract.PictureBookContract;
import com.chinamobile.mcloudtv.db.PictureBookCache;
import com.chinamobile.mcloudtv.model.PictureBookModel;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.chinamobile.mcloudtv.view.PictureBookView;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;

import java.util.List;

public class PictureBookPresenter implements PictureBookContract.presenter {
    private final PictureBookView pictureBookView;
    private final PictureBookModel pictureBookModel;

    public PictureBookPresenter(Context context, PictureBookView pictureBookView) {
        this.pictureBookView = pictureBookView;
        pictureBookModel = new PictureBookModel();
    }

    @Override
    public void getSysCfg() {
        // No connectivity check comes before this request.
        pictureBookModel.queryArMenuSwitchCfg(new RxSubscribe<SysCfgRsp>() {
            @Override
            protected void _onError(String s) {
                // Transport errors go to a separate callback, queryArMenuSwitchCfgError, so the
                // view can tell them apart from server-side failures.
                pictureBookView.queryArMenuSwitchCfgError(s);
            }

            @Override
            protected void _onNext(SysCfgRsp sysCfgRsp) {
                if (sysCfgRsp != null) {
                    if (sysCfgRsp.getResult() != null) {
                        String resultCodeStr = sysCfgRsp.getResult().getResultCode();
                        // Only "0" succeeds and another code is passed to
                        // queryArMenuSwitchCfgFail; a missing result or response passes an empty
                        // string there instead.
                        if ("0".equals(resultCodeStr)) {
                            pictureBookView.queryArMenuSwitchCfgSuccess(sysCfgRsp);
                        } else {
                            pictureBookView.queryArMenuSwitchCfgFail(resultCodeStr);
                        }
                    } else {
                        pictureBookView.queryArMenuSwitchCfgFail("");
                    }
                } else {
                    pictureBookView.queryArMenuSwitchCfgFail("");
                    TvLogger.d("PictureBookPresenter", "getSysCfg rsp is null");
                }
            }
        });
    }

    @Override
    public void loadData() {
        // An empty cache triggers queryArList; otherwise the cached items go straight to
        // loadSuccess, a different callback from the one a fresh query uses.
        if (PictureBookCache.getInstance().getPictureBookItems().isEmpty()) {
            queryArList();
            return;
        }

        pictureBookView.loadSuccess(PictureBookCache.getInstance().getPictureBookItems());
    }

    @Override
    public void queryArList() {
        String account = CommonUtil.getCommonAccountInfo().getAccount();
        QueryArListReq req = new QueryArListReq();
        req.setAccount(account);
        // Each query sends client "1" and asks for page 1 with at most 99 entries.
        req.setClient("1");
        req.setPageIndex(1);
        req.setPageSize(99);
        TvLogger.d("PictureBookPresenter", "queryArList req = " + req.toString());
        pictureBookModel.queryArList(req, new RxSubscribe<QueryArListRsp>() {
            @Override
            protected void _onError(String s) {
                pictureBookView.loadArListFail(s);
            }

            @Override
            protected void _onNext(QueryArListRsp rsp) {
                if (rsp != null) {
                    TvLogger.d("PictureBookPresenter", "queryArList rsp = " + rsp.toString());
                    String retCode = rsp.getResultCode();
                    // Success needs code "0" and a data object; a "0" with no data falls to
                    // loadArListFail with code "0".
                    if ("0".equals(retCode) && rsp.getData() != null) {
                        List<ArInfo> dataList = rsp.getData().getArInfoList();
                        if (dataList != null && !dataList.isEmpty()) {
                            // The cache is written only for a non-empty list; an empty list
                            // reports loadArListNotDatas and keeps whatever the cache held.
                            PictureBookCache.getInstance().setArBookList(dataList);
                            pictureBookView.loadArListHasDatas(dataList);
                        } else {
                            pictureBookView.loadArListNotDatas();
                        }
                    } else {
                        pictureBookView.loadArListFail(retCode);
                    }
                } else {
                    // A null response reports an empty code.
                    pictureBookView.loadArListFail("");
                }
            }
        });
    }
}
