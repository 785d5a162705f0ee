/*
 * Fan reveal: each frame clips drawing to a pie wedge centred on the top direction that opens both
 * ways at once as fraction rises.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class AnimShanXingZhanKai extends Anim {

    Path path = new Path();
    RectF bounds;

    public AnimShanXingZhanKai(EnterAnimLayout layout) {
        super(layout);
        // Bounds use the diagonal as the radius, so the wedge covers every corner when fully open.
        float distance = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
        float xL = w / 2;
        float yL = h / 2;

        bounds = new RectF(xL - distance, yL - distance, w + distance - xL, distance + h - yL);

    }

    @Override
    public void handleCanvas(Canvas canvas, float fraction) {
        path.reset();
        // The start angle moves back by 180*fraction while the sweep is 360*fraction, so the wedge
        // stays symmetric about the top. At fraction 0.5 it runs from 180 to 360 degrees, the
        // upper half.
        path.addArc(bounds, 270 - 180 * fraction, 360 * fraction);
        path.lineTo(w / 2, h / 2);
        path.close();
        canvas.clipPath(path);
        canvas.save();
    }
}
