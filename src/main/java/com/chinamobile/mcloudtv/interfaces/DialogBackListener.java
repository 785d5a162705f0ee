/*
 * Shows a press-again-to-leave step for dialogs: the first Back release shows a tip, and a second
 * release within two seconds dismisses the dialog and carries out the configured back behavior.
 * onKey tracks the time between releases in lastBackTime and calls handleBack only on the
 * confirming press. handleBack picks finishing the activity, opening the index page, or calling
 * the BackListener, depending on which constructor filled activity or backListener.
 * getPressAgainTip and getExitTip prefer caller-supplied text and fall back to default wording
 * chosen by behavior.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.chinamobile.mcloudtv.activity.BaseActivity;
import com.chinamobile.mcloudtv.activity.CloudIndexActivity;
import com.chinamobile.mcloudtv.utils.ToastUtils;

import java.security.InvalidParameterException;

/**
 * dialog界面返回键监听类
 */
public class DialogBackListener implements DialogInterface.OnKeyListener
{
    
    /**
     * 返回上一级
     */
    public static final int BEHAVIOR_LAST_PAGE = 0;
    
    /**
     * 返回主页
     */
    public static final int BEHAVIOR_MAIN_PAGE = 1;
    
    /**
     * 未定义
     */
    public static final int BEHAVIOR_UNDEFINE = -1;
    
    /**
     * Selects the back action and the default tip wording; only the activity constructor rejects
     * BEHAVIOR_UNDEFINE.
     */
    private int behavior = BEHAVIOR_UNDEFINE;
    
    /**
     * Time of the last Back release that started a two-second window; it starts at 0, so the first
     * release always counts as a first press.
     */
    private long lastBackTime;
    
    private boolean firstTipEnabled = true;
    
    /**
     * Off by default, so no tip is shown on the confirming press until enableExeTip(true) is
     * called.
     */
    private boolean exitTipEnabled = false;
    
    private String pressAgainTip;
    
    private String exitTip;
    
    private BaseActivity activity;

    private BackListener backListener;

    /**
     * Callback-based form: leaves activity null, so handleBack reaches the BackListener; behavior
     * may be BEHAVIOR_UNDEFINE here.
     */
    public DialogBackListener(int behavior, String pressAgainTip,
            String exitTip, BackListener backListener) {
        this.behavior = behavior;
        this.pressAgainTip = pressAgainTip;
        this.exitTip = exitTip;
        this.backListener = backListener;
    }

    /**
     * Activity-based form; BEHAVIOR_UNDEFINE throws, because handleBack would then need a
     * BackListener, which this constructor never sets.
     */
    public DialogBackListener(BaseActivity activity, int behavior)
    {
        if (behavior == BEHAVIOR_UNDEFINE)
        {
            throw new InvalidParameterException();
        }
        
        this.behavior = behavior;
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        // Both the down and up events of Back are consumed, so the dialog's own Back handling
        // never runs; other keys return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                // Example: a release at 10000 ms stores the time and shows the tip; one at 11500
                // ms (gap 1500) dismisses; one at 12600 ms (gap 2600) starts a new window instead.
                long time = System.currentTimeMillis();
                // 两次返回键间隔超过2秒时只记录时间
                if (time - lastBackTime > 2000L)
                {
                    lastBackTime = time;
                    if (firstTipEnabled)
                    {
                        ToastUtils.show(getPressAgainTip());
                    }
                }
                else
                {
                    if (exitTipEnabled)
                    {
                        ToastUtils.show(getExitTip());
                    }
                    // The dialog is dismissed before handleBack so it is already closing when the
                    // activity finishes or navigates.
                    dialog.dismiss();
                    handleBack();
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * With a defined behavior, the activity is used first; for LAST_PAGE the listener is the
     * fallback, while MAIN_PAGE does nothing without an activity. With BEHAVIOR_UNDEFINE the
     * listener is called directly.
     */
    private void handleBack()
    {
        // 直接返回监听
        if (behavior != BEHAVIOR_UNDEFINE) {
            switch (behavior)
            {
                case BEHAVIOR_LAST_PAGE:
                    if (null != activity) {
                        activity.finish();
                    } else if (null != backListener) {
                        backListener.onBack();
                    }
                    break;
                case BEHAVIOR_MAIN_PAGE:
                    if (null != activity) {
                        activity.goNext(CloudIndexActivity.class, null, activity);
                    }
                    break;

                default:
                    break;
            }
        } else {
            // 返回上一级回调
            backListener.onBack();
        }
    }
    
    private String getExitTip()
    {
        // A non-empty custom tip wins; otherwise the text follows behavior, and BEHAVIOR_UNDEFINE
        // yields null.
        if (!TextUtils.isEmpty(exitTip))
        {
            return exitTip;
        }
        
        String tip = null;
        switch (behavior)
        {
            case BEHAVIOR_LAST_PAGE:
                tip = "已返回上一级";
                break;
            case BEHAVIOR_MAIN_PAGE:
                tip = "已返回首页";
                break;
        
            default:
                break;
        }
        
        return tip;
    }
    
    private String getPressAgainTip()
    {
        // Same lookup as getExitTip, but with the wording for the first press.
        if (!TextUtils.isEmpty(pressAgainTip))
        {
            return pressAgainTip;
        }
        
        String tip = null;
        switch (behavior)
        {
            case BEHAVIOR_LAST_PAGE:
                tip = "再按一次返回上一级";
                break;
            case BEHAVIOR_MAIN_PAGE:
                tip = "再按一次返回首页";
                break;
        
            default:
                break;
        }
        
        return tip;
    }
    
    /**
     * 设置是否允许退出提醒
     */
    public void enableExeTip(boolean enable)
    {
        // Only the confirming press's tip is toggled here; the first-press tip stays governed by
        // firstTipEnabled.
        exitTipEnabled = enable;
    }

    public interface BackListener {
        /**
         * 返回回调
         */
        void onBack();
    }
}
