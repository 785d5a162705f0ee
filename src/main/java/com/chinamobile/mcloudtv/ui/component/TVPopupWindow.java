/*
 * Wraps a PopupWindow that fills its parent with the given content view, takes focus and closes on
 * outside touches. It is built once in the constructor and then shown centred, hidden or queried.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * PopupWindow菜单基类
 * 
 *
 */
public class TVPopupWindow
{
    private PopupWindow popupWindow = null;

    /**
     * 构造方法
     * 
     * @param contentView
     *            PopupWindow菜单的内容View
     */
    public TVPopupWindow(View contentView)
    {
        setupPopup(contentView);
    }

    /**
     * 设置PopupWindow菜单内容
     * 
     * @param contentView
     * 
     */
    private void setupPopup(View contentView)
    {
        // The LayoutParams object only supplies MATCH_PARENT for both width and height of the
        // popup.
        LinearLayout.LayoutParams popupPopupWindowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow = new PopupWindow(contentView, popupPopupWindowParams.width, popupPopupWindowParams.height);
        // A background drawable lets outside touches and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // With clipping off, the popup may extend past the screen bounds.
        popupWindow.setClippingEnabled(false);
        // Focusable, so key events such as remote-control presses go to the popup.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
    }

    /**
     * 隐藏PopupWindow菜单
     */
    public void hideMenuView()
    {
        popupWindow.dismiss();
    }

    /**
     * 检测PopupWindow菜单是否已显示
     * 
     */
    public boolean isShowMenuView()
    {
        return popupWindow.isShowing();
    }

    /**
     * 显示PopupWindow菜单
     * 
     * @param view
     *            要显示PopupWindow菜单的父Activity的View
     */
    public void showMenuView(View view)
    {
        // The check stops a popup that is already open from being shown a second time.
        if (!popupWindow.isShowing())
        {
            // 在窗口中居中显示，无偏移
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
}
