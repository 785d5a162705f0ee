/*
 * Wraps a PopupWindow around a view the caller supplies and shows it at fixed offsets from an
 * anchor view. The popup is built once in the constructor at wrap-content size. Both show methods
 * do nothing while the popup is already visible.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class AlbumThemePopupWindow {

    private PopupWindow popupWindow = null;

    public AlbumThemePopupWindow(View view) {
        setupPopupWindow(view);
    }

    private void setupPopupWindow(View view) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow = new PopupWindow(view, layoutParams.width, layoutParams.height);
        // A background drawable is set together with outside touchability, so touches outside the
        // popup can dismiss it. Clipping is off, which lets it extend past the screen edge.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setContentView(view);
    }


    public void hideMenuView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowMenuView() {
        return popupWindow.isShowing();
    }

    public void showMenuViewBottom(View anchor) {
        if (!popupWindow.isShowing()) {
            // Offsets use integer math. An anchor at x 100, y 40 with size 90x100 gives x 100 +
            // 150 = 250 and y 40 + 80 = 120, placed with Gravity.LEFT.
            popupWindow.showAtLocation(anchor, Gravity.LEFT,
                    (int) anchor.getX() + (anchor.getWidth() * 5 / 3),
                    (int) anchor.getY() + (anchor.getHeight() * 4 / 5));
        }
    }

    public void showMenuViewInRight(View anchor) {
        if (!popupWindow.isShowing()) {
            // The popup drops below the anchor, shifted right by the anchor's width plus 20 px and
            // up by three quarters of its height. A 200x120 anchor gives offsets of 220 and -90.
            popupWindow.showAsDropDown(anchor, anchor.getWidth() + 20, -(anchor.getHeight() * 3 / 4));
        }
    }

}
