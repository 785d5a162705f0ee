/*
 * Queries a place's content by search word, up to three level names, a find type, a cluster type
 * and a start/end range, through IntellectAddressdetailModel. Non-empty result pages are converted
 * by ConvertUtil into the shared ContentInfo type and written into the IntellectAddressDetaliCache
 * singleton, under CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS. The raw response then goes to the
 * view. A page starting at 1 clears the cache before its contents are stored.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.base.CaiyunConstant;
import com.chinamobile.caiyun.contract.IntellectAddressdetailContract;
import com.chinamobile.caiyun.db.IntellectAddressDetaliCache;
import com.chinamobile.caiyun.model.IntellectAddressdetailModel;
import com.chinamobile.caiyun.net.bean.intellencebean.CityContentList;
import com.chinamobile.caiyun.net.bean.intellencebean.ContentInfo;
import com.chinamobile.caiyun.net.rsp.QryUserCityContentOutput;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.chinamobile.caiyun.utils.ConvertUtil;
import com.huawei.familyalbum.core.logger.TvLogger;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class IntellectAddressdetailPresenter implements IntellectAddressdetailContract.Presenter {
    private Context context;
    private IntellectAddressdetailModel model;
    private IntellectAddressdetailContract.View view;

    public IntellectAddressdetailPresenter(Context context, BaseView view) {
        this.context = context;
        this.view = (IntellectAddressdetailContract.View) view;
        model = new IntellectAddressdetailModel();
    }

    @Override
    public void qryUserCityContent(String findWord, String level1Name, String level2Name, String level3Name, int findType, int clusterType, int startNumber, int endNumber) {
        if (!CommonUtil.isNetWorkConnected(context)) {
            // When offline, only showNoNet is called and no request is sent.
            view.showNoNet();
            return;
        }
        model.qryUserCityContent(findWord, level1Name, level2Name, level3Name, findType, clusterType, startNumber, endNumber, new RxSubscribe<QryUserCityContentOutput>() {
            @Override
            protected void _onError(String message) {
                view.qryUserCityContentFail(message);
            }

            @Override
            protected void _onNext(QryUserCityContentOutput output) {
                // Success needs a non-null output, code "0" and a result body. For example, code
                // "0" with no body reports qryUserCityContentFail("0"), and a null output produces
                // neither callback.
                if (output != null && "0".equals(output.resultCode) && output.qryUserCityContentRes != null) {
                    TvLogger.d("QryUserCityContentOutput = " , output.toString());
                    CityContentList cityContentList = output.qryUserCityContentRes.cityContentList;
                    if (cityContentList != null) {
                        List<ContentInfo> contentInfoList = cityContentList.contentInfo;
                        if (contentInfoList != null && contentInfoList.size() > 0) {
                            // The clear happens only when the first page has entries, so an empty
                            // first page leaves earlier cached contents in place.
                            if(1 == startNumber) {
                                IntellectAddressDetaliCache.getInstance().clear();
                            }
                            // The response holds the intellencebean ContentInfo type while the
                            // cache holds net.bean.ContentInfo, so every page is converted before
                            // storing.
                            List<com.chinamobile.caiyun.net.bean.ContentInfo> contentInfos = ConvertUtil.convertListcontentInfoListToContentInfo(output.qryUserCityContentRes.cityContentList.contentInfo);
                            // The photo id is set on every non-empty page, always before the
                            // contents are stored.
                            IntellectAddressDetaliCache.getInstance().setPhotoId(CaiyunConstant.PHOTO_ID_INTELLECT_ADDRESS);
                            IntellectAddressDetaliCache.getInstance().setContentInfos(contentInfos);

                        }
                    }
                    // Success is reported even when the city content list is null or empty, in
                    // which case the cache is left as it was.
                    view.qryUserCityContentSuccess(output.qryUserCityContentRes);
                } else if (output != null) {
                    view.qryUserCityContentFail(output.resultCode);
                }
            }
        });
    }
}
