/*
 * Corner reveal that removes a horizontal and a vertical centred band from the clip, leaving the
 * four corner areas visible as the bands shrink.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Region;

/**
 * Des:十字形扩展效果
 */
public class AnimShiZiXingKuoZhan extends Anim {
    public AnimShiZiXingKuoZhan(EnterAnimLayout layout) {
        super(layout);
    }

    /**
     * 指定两个矩形以DIFFERENCE方式去除控件中间，然后这两个矩形逐渐缩小到空
     * 所以中间就以十字形显示出来图案
     * @param canvas
     */
    @Override
    public void handleCanvas(Canvas canvas, float fraction) {
        // The horizontal band is h*(1 - fraction) tall and the vertical band w*(1 - fraction)
        // wide; each visible corner is w/2*fraction by h/2*fraction, and at fraction 1 both bands
        // are empty.
        canvas.clipRect(0, h / 2 * fraction, w, h - h / 2 * fraction, Region.Op.DIFFERENCE);
        canvas.clipRect(w / 2 * fraction, 0, w - w / 2 * fraction, h, Region.Op.DIFFERENCE);
        canvas.save();
    }

}
