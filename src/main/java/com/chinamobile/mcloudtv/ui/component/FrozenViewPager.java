package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * ViewPager that the user cannot page by swiping or by the arrow keys: its page is chosen by
 * code only (setCurrentItem), e.g. from a tab bar. Touch and keys still reach the pages.
 */
public class FrozenViewPager extends ViewPager {

    public FrozenViewPager(Context context) {
        super(context);
    }

    public FrozenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * ViewPager turns left/right keys that find no focus target into page changes here.
     */
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
