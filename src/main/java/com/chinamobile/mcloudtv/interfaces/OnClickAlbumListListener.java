package com.chinamobile.mcloudtv.interfaces;

import android.view.View;

/**
 * 相册列表回调
 */
public interface OnClickAlbumListListener {
    /**
     * @param view 相册列表单击某个相册时调用的回调方法
     */
    void onItemClick(View view);
}
