/*
 * Key listener for dialogs that dismisses the dialog and performs a back action only when the back
 * key is pressed twice within two seconds. The behavior value picks the action: finish the
 * activity, open the main page through goNext, or call a supplied BackListener. The first
 * constructor takes custom tip texts and a callback. The second binds an activity and rejects
 * BEHAVIOR_UNDEFINE. When no custom text is given, the toasts fall back to built-in texts chosen
 * by behavior.
 */
package com.chinamobile.caiyun.interfaces;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.chinamobile.caiyun.activity.CaiYunBaseActivity;
import com.chinamobile.caiyun.activity.CaiYunMainActivity;
import com.chinamobile.caiyun.utils.ToastUtils;

import java.security.InvalidParameterException;

public class DialogBackListener implements DialogInterface.OnKeyListener {

    public static final int BEHAVIOR_UNDEFINE = -1;
    public static final int BEHAVIOR_LAST_PAGE = 0;
    public static final int BEHAVIOR_MAIN_PAGE = 1;
    private CaiYunBaseActivity activity;
    private int behavior = BEHAVIOR_UNDEFINE;
    /**
     * Time of the press that opened the current two-second window; it starts at zero, so the first
     * press always opens a window.
     */
    private long lastBackTime;
    private boolean pressAgainTipEnabled = true;
    private boolean exeTipEnabled = false;
    private String backTip;
    private String pressAgainTip;
    private BackListener backListener;

    public interface BackListener {
        void onBack();
    }

    public DialogBackListener(int behavior, String pressAgainTip, String backTip, BackListener backListener) {
        this.behavior = behavior;
        this.pressAgainTip = pressAgainTip;
        this.backTip = backTip;
        this.backListener = backListener;
    }

    public DialogBackListener(CaiYunBaseActivity activity, int behavior) {
        // This constructor sets no BackListener, and BEHAVIOR_UNDEFINE depends on one, so that
        // value is refused here.
        if (behavior == BEHAVIOR_UNDEFINE) {
            throw new InvalidParameterException();
        }
        this.behavior = behavior;
        this.activity = activity;
    }

    private void performBack() {
        switch (behavior) {
            case BEHAVIOR_UNDEFINE:
                backListener.onBack();
                break;
            case BEHAVIOR_LAST_PAGE:
                // With the first constructor activity is null, so BEHAVIOR_LAST_PAGE falls back to
                // the callback.
                if (activity != null) {
                    ((Activity) activity).finish();
                } else if (backListener != null) {
                    backListener.onBack();
                }
                break;
            case BEHAVIOR_MAIN_PAGE:
                if (activity != null) {
                    activity.goNext(CaiYunMainActivity.class, null, activity);
                }
                break;
            default:
                break;
        }
    }

    private String getBackMessage() {
        // A non-empty custom tip wins; otherwise the text depends on behavior, and
        // BEHAVIOR_UNDEFINE gets null.
        if (!TextUtils.isEmpty(backTip)) {
            return backTip;
        }
        String ret = null;
        switch (behavior) {
            case BEHAVIOR_LAST_PAGE:
                ret = "已返回上一级";
                break;
            case BEHAVIOR_MAIN_PAGE:
                ret = "已返回首页";
                break;
        }
        return ret;
    }

    private String getPressAgainMessage() {
        if (!TextUtils.isEmpty(pressAgainTip)) {
            return pressAgainTip;
        }
        String ret = null;
        switch (behavior) {
            case BEHAVIOR_LAST_PAGE:
                ret = "再按一次返回上一级";
                break;
            case BEHAVIOR_MAIN_PAGE:
                ret = "再按一次返回首页";
                break;
        }
        return ret;
    }

    public void enableExeTip(boolean enable) {
        exeTipEnabled = enable;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key release acts, but the matching press is still consumed by the return of
            // true below.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                long currentTime = System.currentTimeMillis();
                // Example: if the window opened at T-1500, a release at T is within 2000 ms and
                // performs back; if it opened at T-2500, the release opens a new window and shows
                // the tip again.
                if (currentTime - lastBackTime > 2000) {
                    lastBackTime = currentTime;
                    if (pressAgainTipEnabled) {
                        ToastUtils.show(getPressAgainMessage());
                    }
                } else {
                    if (exeTipEnabled) {
                        ToastUtils.show(getBackMessage());
                    }
                    // The dialog is dismissed before the back action, so it is gone before the
                    // activity finishes or navigates.
                    dialog.dismiss();
                    performBack();
                }
            }
            return true;
        }
        // Other keys are left to the dialog's default handling.
        return false;
    }
}
