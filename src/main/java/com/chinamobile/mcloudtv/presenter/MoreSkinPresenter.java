/*
 * Fills the skin list from the shared MoreSkinCache: loadData empties the cache, adds the local
 * skin entries, then hands the cache's item list to the view.
 */
package com.chinamobile.mcloudtv.presenter;

import android.content.Context;

import com.chinamobile.mcloudtv.contract.MoreSkinContract;
import com.chinamobile.mcloudtv.db.MoreSkinCache;
import com.chinamobile.mcloudtv.model.MoreSkinModel;
import com.chinamobile.mcloudtv.view.MoreSkintView;

public class MoreSkinPresenter implements MoreSkinContract.presenter {

    private final MoreSkintView view;

    public MoreSkinPresenter(Context context,MoreSkintView view) {
        this.view = view;
        new MoreSkinModel();
    }
    @Override
    public void loadData() {
        // The cache is a single shared instance, so it is cleared before the local entries are
        // added again on each load.
        MoreSkinCache.getInstance().clear();
        MoreSkinCache.getInstance().addLocalSkinContentInfo();
        view.loadSuccess(MoreSkinCache.getInstance().getMoreSkinItems());
    }
}
