/*
 * Extends MainContract's view with loadSuccess, which receives a cataId string, a list of
 * AlbumDetailItem and a page count.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.bean.AlbumDetailItem;
import com.chinamobile.mcloudtv.contract.MainContract;

import java.util.ArrayList;

public interface MainView2 extends MainContract.view {
    void loadSuccess(String cataId, ArrayList<AlbumDetailItem> items, int pageCount);
}
