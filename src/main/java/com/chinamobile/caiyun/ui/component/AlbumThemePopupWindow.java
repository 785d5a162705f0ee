/*
 * Wraps a PopupWindow around a caller-supplied view and offers two placements relative to an
 * anchor: absolute coordinates near its lower right, or a drop-down offset to its right.
 */
package com.chinamobile.caiyun.ui.component;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class AlbumThemePopupWindow {

    private PopupWindow popupWindow = null;

    public AlbumThemePopupWindow(View view) {
        initPopupWindow(view);
    }

    private void initPopupWindow(View view) {
        // -2 is WRAP_CONTENT, so the popup sizes itself to its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        this.popupWindow = new PopupWindow(view, layoutParams.width, layoutParams.height);
        // A background combined with outside-touchable lets a touch outside the popup dismiss it.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setContentView(view);
    }

    public void hideMenuView() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    public boolean isShowMenuView() {
        return this.popupWindow.isShowing();
    }

    public void showMenuViewBottom(View rootView) {
        if (!this.popupWindow.isShowing()) {
            // Gravity 3 is LEFT; an anchor at x=100 with width 300 places the popup at x=600.
            this.popupWindow.showAtLocation(rootView, 3, ((int) rootView.getX()) + ((rootView.getWidth() * 5) / 3), ((int) rootView.getY()) + ((rootView.getHeight() * 4) / 5));
        }
    }

    public void showMenuViewInRight(View rootView) {
        if (!this.popupWindow.isShowing()) {
            // Places the popup 20 pixels past the anchor's right edge and raises it by three
            // quarters of the anchor's height, e.g. 60 pixels for an 80-pixel anchor.
            this.popupWindow.showAsDropDown(rootView, rootView.getWidth() + 20, -((rootView.getHeight() * 3) / 4));
        }
    }
}
