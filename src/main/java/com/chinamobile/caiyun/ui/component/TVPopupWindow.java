/*
 * Wraps a PopupWindow that fills the screen with a given content view, can be dismissed by
 * touching outside, and is shown centred over an anchor view.
 */
package com.chinamobile.caiyun.ui.component;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class TVPopupWindow {
	private PopupWindow popupWindow = null;

	/**
	 * 初始化
	 */
	public TVPopupWindow(View view) {
		initPopupWindow(view);
	}

	/**
	 * 初始化自定义菜单
	 */
	private void initPopupWindow(View view) {
		// Only the MATCH_PARENT values of these params are used, as the window's width and height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow = new PopupWindow(view, params.width, params.height);
		// PopupWindow needs a background drawable for outside touches to dismiss it, so an empty
		// bitmap drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// With clipping disabled the window may extend past the screen edges.
		popupWindow.setClippingEnabled(false);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(view);
	}

	/**
	 * 隐藏菜单
	 */
	public void hideMenuView() {
		popupWindow.dismiss();
	}

	/**
	 * 判断当前自定义菜单状况
	 */
	public boolean isShowMenuView() {
		return popupWindow.isShowing();
	}

	/**
	 * 显示自定义菜单
	 */
	public void showMenuView(View view) {
		// The isShowing check keeps a second call from showing the window again while it is
		// already open.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}

	}
}
