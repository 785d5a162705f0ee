/*
 * Staircase reveal: five horizontal rows each open from the right edge leftward, each row starting
 * 200 time units after the one above it.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Des:阶梯效果
 */
public class AnimJieTi extends Anim {

    float count = 5;
    float stagger = 200; //每个矩形区域依次开始移动的间隔
    Path path = new Path();
    /**
     * Computed once, after the superclass constructor has set totalPaintTime; it is the time each
     * row takes to open fully. If totalPaintTime were 2000, span would be 2000 - 800 = 1200.
     */
    float span = totalPaintTime - stagger * (count - 1);

    public AnimJieTi(EnterAnimLayout layout) {
        super(layout);
    }

    /**
     * 多层水平矩形自上而下依次从右往左展开
     *
     * @param canvas
     */
    @Override
    public void handleCanvas(Canvas canvas, float fraction ) {
        path.reset();
        // Row i's left edge is w - (totalPaintTime*fraction - 200*i)/span*w; it reaches 0 when
        // totalPaintTime*fraction equals 200*i + span, so the last row finishes exactly at
        // fraction 1.
        path.addRect(w - (totalPaintTime * fraction - stagger * 0) / span * w, h / count * 0, w, h / count * 0 + h / count, Path
                .Direction.CW);
        for (int i = 1; i < count; i++) {
            float now_x = i;
            path.addRect(w - (totalPaintTime * fraction - stagger * now_x) / span * w, h / count * i, w, h / count * i + h / count, Path
                    .Direction.CW);
        }
        canvas.clipPath(path);
        canvas.save();
    }

}
