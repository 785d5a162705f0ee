/*
 * Adapter that maps remote-control keys to five callbacks: center or enter, up, down, left and
 * right. Each of these keys is consumed on both press and release, but its callback runs only on
 * release, so one click fires once. Any other key returns false and goes to the view's normal
 * handling.
 */
package com.chinamobile.caiyun.interfaces;

import android.view.KeyEvent;
import android.view.View;

public abstract class DpadListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onCenter();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onUp();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onDown();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onLeft();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onRight();
            }
            return true;
        }
        return false;
    }

    public abstract void onCenter();

    public abstract void onUp();

    public abstract void onDown();

    public abstract void onLeft();

    public abstract void onRight();


}
