/*
 * Builds a popup with a QR code for inviting a family member, wrapped in a TVPopupWindow. The
 * constructor inflates the layout, installs a key handler, renders the QR bitmap and then creates
 * the popup around the root view. The hide, show and isShow methods pass through to the popup when
 * it exists. Back, or a released center or Enter key, hides it while it is shown.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.chinamobile.mcloudtv.utils.ZxingUtil;

public class AddMemberMenuView {

    private TVPopupWindow  popupWindow;
    private View rootView;
    private ImageView qrImageView;

    public AddMemberMenuView(Context context, String memberQrUrl) {
        init(context,memberQrUrl);
    }

    private void init(Context context, String memberQrUrl) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_add_member_menu_view, null);
        View layout = rootView.findViewById(R.id.add_member_menu_layout);
        // Back matches on both down and up because no action is checked. The listener returns
        // false, so the key still propagates after the popup is hidden.
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK||(keyCode == KeyEvent.KEYCODE_DPAD_CENTER&&event.getAction() == KeyEvent.ACTION_UP)||(keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_UP)) {
                    if (isShow()) {
                        hideMenuView();
                    }
                }
                return false;
            }
        });
        qrImageView = rootView.findViewById(R.id.add_memeber_qr_iv);
        loadQrCode(memberQrUrl);
        popupWindow = new TVPopupWindow(rootView);

    }

    public void hideMenuView() {
        if (null != popupWindow) {
            popupWindow.hideMenuView();

        }
    }

    public boolean isShow() {
        if (null != popupWindow) {
            return popupWindow.isShowMenuView();

        }
        return false;
    }


    public void showMenuView() {
        if (null != popupWindow) {
            popupWindow.showMenuView(rootView);

        }
    }

    /**
     * The memberQrUrl argument does not reach the bitmap. QR_HEIGHT and QR_WIDTH are static
     * fields, so the 450 size stays in effect for later ZxingUtil callers.
     */
    private void loadQrCode(String memberQrUrl) {
        // 二维码内容固定使用邀请成员链接
        String url=Constant.INVITATION_MEMBER_QR_URL;
        new ZxingUtil();
        ZxingUtil.QR_HEIGHT = 450;
        ZxingUtil.QR_WIDTH = 450;
        Bitmap bitmap = ZxingUtil.createQRCodeBitmap(url);
        qrImageView.setImageBitmap(bitmap);
    }
}
