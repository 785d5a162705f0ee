/*
 * Detects the soft keyboard showing and hiding by comparing the decor view's height with the
 * visible window frame on every global layout pass, and calls the listener only when that
 * difference changes. observeSoftKeyboard registers the layout listener and returns it, so the
 * caller must keep it and later pass it to removeSoftKeyboardObserver with the same activity.
 */
package com.chinamobile.caiyun.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示/隐藏监听: 根据窗口可见区域与根布局高度之差判断软键盘状态
 */
public class KeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    /**
     * 监听软键盘变化, 返回注册的监听(用于 removeSoftKeyboardObserver)
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity,
                                                                            final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout pass normally reports; after that, passes with an
            // unchanged height are skipped.
            private int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                int keyboardHeight = height - displayHeight;
                if (previousKeyboardHeight != keyboardHeight) {
                    // The keyboard counts as hidden while more than 80% of the height stays
                    // visible, e.g. a height of 1080 with 600 visible gives 0.56, so it is
                    // reported as visible with a height of 480.
                    boolean hide = (double) displayHeight / height > 0.8;
                    if (listener != null) {
                        listener.onSoftKeyBoardChange(keyboardHeight, !hide);
                    }
                }
                previousKeyboardHeight = keyboardHeight;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return onGlobalLayoutListener;
    }

    /**
     * 移除软键盘监听
     */
    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
