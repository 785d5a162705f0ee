/*
 * Passes whatever the model's getBuyMemberQrCode returns for the given type straight to the view's
 * success callback, and does nothing once the view is null.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.contract.BuyMemberContract;
import com.chinamobile.mcloudtv.model.BuyMemberModel;

public class BuyMemberPresenter implements BuyMemberContract.Presenter {
    private BuyMemberContract.View view;
    private BuyMemberModel model;

    public BuyMemberPresenter(BuyMemberContract.View view) {
        this.view = view;
        this.model = new BuyMemberModel();
    }


    @Override
    public void getBuyMemberQrCode(String type) {
        if (view != null) {
            view.onGetBuyMemberQrCodeSuccess(model.getBuyMemberQrCode(type));
        }
    }
}
