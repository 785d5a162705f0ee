/*
 * Holds a TVPopupWindow built in the constructor around the upload-photo right menu layout, with a
 * skin-dependent background. The public methods forward show, hide and visibility queries to that
 * window, each after a null check.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.SkinUtil;

public class UploadPhotoRightMenuView {

    private TVPopupWindow popupWindow;
    private Context mContext;

    public UploadPhotoRightMenuView(Context mContext) {
        this.mContext = mContext;
        initView();
        initData();
    }

    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_upload_photo_rightmenu, null);
        // The background is chosen per skin through SkinUtil before the popup is created around
        // the view.
        v.setBackgroundResource(SkinUtil.getBgResId(mContext));
        popupWindow = new TVPopupWindow(v);
    }

    private void initData() {
    }

    public void showRightMenuView(View rootView) {
        if (popupWindow != null) {
            popupWindow.showMenuView(rootView);
        }
    }

    public void hideRightMenuView() {
        if (popupWindow != null) {
            popupWindow.hideMenuView();
        }
    }

    public boolean isShowing() {
        // With no window present, the menu counts as not showing.
        return popupWindow != null ? popupWindow.isShowMenuView() : false;
    }
}
