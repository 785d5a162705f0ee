/*
 * Maps remote-control OK/Enter and the four D-pad directions to abstract callbacks, so subclasses
 * handle a key press once rather than two raw events. Each callback fires only on ACTION_UP, while
 * both the down and up events of those keys are consumed. Any other key returns false, so the
 * view's default handling still runs.
 */
package com.chinamobile.mcloudtv.interfaces;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key事件监听
 */
public abstract class DpadListener implements View.OnKeyListener
{
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Enter is treated the same as D-pad center, so keyboards and remotes both trigger
            // onCenter.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                	onCenter();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                	onDown();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                	onUp();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                	onLeft();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                	onRight();
                }
                break;
            default:
                return false;
        }
        // Returning true on ACTION_DOWN as well keeps the default focus move from running for
        // these keys.
        return true;
    }

    public abstract void onCenter();

    public abstract void onUp();

    public abstract void onDown();

    public abstract void onLeft();

    public abstract void onRight();
}
