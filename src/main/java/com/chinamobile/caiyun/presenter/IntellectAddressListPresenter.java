/*
 * Loads a page of a user's addresses through IntellectAddressListModel, after a connectivity
 * check. Each non-empty page is copied into the IntellectAddressListCache singleton before the raw
 * response goes to the view. Pages are bounded by startNumber and endNumber. A page that starts at
 * 1 clears the cache first, so paging from the start rebuilds the cache, and later pages pass
 * through setContentInfos after it.
 */
package com.chinamobile.caiyun.presenter;

import android.content.Context;

import com.chinamobile.caiyun.contract.IntellectAddressListContract;
import com.chinamobile.caiyun.db.IntellectAddressListCache;
import com.chinamobile.caiyun.model.IntellectAddressListModel;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressInfo;
import com.chinamobile.caiyun.net.bean.intellencebean.AddressList;
import com.chinamobile.caiyun.net.rsp.QryUserAddressOutput;
import com.chinamobile.caiyun.net.rsp.QryUserAddressRsp;
import com.chinamobile.caiyun.utils.CommonUtil;
import com.huawei.familyalbum.core.rx.RxSubscribe;
import com.huawei.familyalbum.core.view.BaseView;

import java.util.List;

public class IntellectAddressListPresenter implements IntellectAddressListContract.Presenter {
    private Context context;
    private IntellectAddressListModel model;
    private IntellectAddressListContract.View view;

    public IntellectAddressListPresenter(Context context, BaseView view) {
        this.context = context;
        this.view = (IntellectAddressListContract.View) view;
        model = new IntellectAddressListModel();
    }

    @Override
    public void qryUserAddress(String accountId, int startNumber, int endNumber) {
        // When offline, only showNoNet is called and no request is sent.
        if (!CommonUtil.isNetWorkConnected(context)) {
            view.showNoNet();
            return;
        }
        model.qryUserAddress(accountId, startNumber, endNumber, new RxSubscribe<QryUserAddressOutput>() {
            @Override
            protected void _onError(String message) {
                view.qryUserAddressFail(message);
            }

            @Override
            protected void _onNext(QryUserAddressOutput output) {
                // Success needs a non-null output with code "0". A non-null output with any other
                // code reports that code as a failure, and a null output produces neither
                // callback.
                if (output != null && "0".equals(output.resultCode)) {

                    QryUserAddressRsp qryUserAddressRes = output.qryUserAddressRes;
                    if (qryUserAddressRes != null) {
                        AddressList addressList = qryUserAddressRes.addressList;
                        if (addressList != null) {
                            List<AddressInfo> addressInfo = addressList.addressInfo;
                            // An empty or missing address list leaves the cache untouched, even
                            // for a first page, so for example startNumber 1 with zero entries
                            // keeps the old contents while success is still reported.
                            if (addressInfo != null && addressInfo.size() > 0) {
                                // The first page replaces whatever was cached before
                                if(1 == startNumber) {
                                    IntellectAddressListCache.getInstance().clear();
                                }
                                IntellectAddressListCache.getInstance().setContentInfos(output.qryUserAddressRes.addressList.addressInfo);
                            }
                        }
                        // Success is sent whenever the response body exists, even if its address
                        // list is null or empty.
                        view.qryUserAddressSuccess(output.qryUserAddressRes);
                    } else {
                        // A "0" code with no response body reports failure with "0" as the value.
                        view.qryUserAddressFail(output.resultCode);
                    }
                } else if (output != null) {
                    view.qryUserAddressFail(output.resultCode);
                }
            }
        });

    }


}
