/*
 * Slide-in effect that shifts the canvas down by h*(1 - fraction) before drawing, so content rises
 * into place.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;

/**
 * Des:切入特效
 */
public class AnimQieRu extends Anim {

    public AnimQieRu(EnterAnimLayout layout) {
        super(layout);
    }

    /**
     * 画布平移h - h * fraction，逐渐到0
     * @param canvas
     */
    @Override
    public void handleCanvas(Canvas canvas, float fraction) {
        // At fraction 0.25 the offset is 0.75h; at fraction 1 it is zero.
        canvas.translate(0, h - h * fraction);
        canvas.save();
    }

}
