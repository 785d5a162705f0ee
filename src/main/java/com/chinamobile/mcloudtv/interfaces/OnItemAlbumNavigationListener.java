/*
 * Left-menu listener that also receives main-screen navigation menu selection changes.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

public interface OnItemAlbumNavigationListener extends
        OnItemLeftMenuSelectListener {
    /**
     * @param view 当主界面，左侧菜单切换时的回调
     */
    public void OnItemNavigationSelect(View view);
}
