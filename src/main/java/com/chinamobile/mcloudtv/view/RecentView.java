/*
 * Extends RecentContract's view, adding a no-argument showNotNetView callback.
 */
package com.chinamobile.mcloudtv.view;

import com.chinamobile.mcloudtv.contract.RecentContract;

public interface RecentView extends RecentContract.view {
    void showNotNetView();
}
