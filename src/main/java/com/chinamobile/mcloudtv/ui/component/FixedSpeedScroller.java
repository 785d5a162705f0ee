/*
 * Scroller that runs every scroll for its own fixed duration, 1500 ms unless changed, or finishes
 * at once while noDuration is set; both settings apply to scrolls started afterwards.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 的滚动器: 翻页用固定的时长; setNoDuration(true) 时立即完成(不做动画)
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 1500;

    private boolean noDuration;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form routes through the five-argument override, so it also gets the
        // fixed duration.
        startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // ViewPager 传入的时长被忽略, 用固定时长
        super.startScroll(startX, startY, dx, dy, noDuration ? 0 : mDuration);
    }

    /**
     * 设置翻页滚动时长(毫秒)
     */
    public void setDuratioon(int duration) {
        // Ignored while noDuration is true.
        mDuration = duration;
    }

    /**
     * true: 之后的翻页不做动画, 直接到位
     */
    public void setNoDuration(boolean noDuration) {
        this.noDuration = noDuration;
    }
}
