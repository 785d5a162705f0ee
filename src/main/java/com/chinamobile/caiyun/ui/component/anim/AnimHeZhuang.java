/*
 * Box reveal that clips away a centred rectangle which shrinks as fraction rises, so the visible
 * frame around it widens.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Region;

public class AnimHeZhuang extends Anim {

    public AnimHeZhuang(EnterAnimLayout enterAnimLayout) {
        super(enterAnimLayout);
    }

    /**
     * 中间矩形区域DIFFERENCE，从控件大小逐渐缩小为空，四周显示的区域逐渐变大
     *
     * @param canvas
     */
    @Override
    public void handleCanvas(Canvas canvas, float fraction) {
        // At fraction 0.5 the removed rectangle spans w/4 to 3w/4 and h/4 to 3h/4; at fraction 1
        // it is empty and nothing is hidden.
        canvas.clipRect(w / 2 * fraction, h / 2 * fraction, w - w / 2 * fraction, h - h / 2 * fraction, Region.Op.DIFFERENCE);
        canvas.save();
    }
}
