/*
 * Offers a network-connectivity check and cancels its held Rx subscription when unsubscribe is
 * called.
 */
package com.chinamobile.mcloudtv.model;

import android.content.Context;

import com.chinamobile.mcloudtv.service.FamilyAlbumNetService;
import com.chinamobile.mcloudtv.utils.CommonUtil;
import com.huawei.familyalbum.core.model.CoreNetModel;

import rx.Subscription;

public class MoreSkinModel extends CoreNetModel {

    private Subscription subscription;
    public MoreSkinModel(){
        FamilyAlbumNetService familyAlbumNetService = getService(FamilyAlbumNetService.class);
    }


    /**
     * Returns exactly what CommonUtil.isNetWorkConnected reports for the given context.
     */
    public boolean isNetWorkConnected(Context context) {
        if (CommonUtil.isNetWorkConnected(context)){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void unsubscribe() {
        if (subscription !=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
