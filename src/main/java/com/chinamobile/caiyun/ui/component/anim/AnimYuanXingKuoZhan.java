/*
 * Circle reveal that removes a centred ellipse from the clip, shrinking to a point as percent
 * rises, so the area outside it grows inward.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Des:圆形扩展
 */
public class AnimYuanXingKuoZhan extends Anim {

    Path path = new Path();
    RectF bounds = new RectF();

    public AnimYuanXingKuoZhan(EnterAnimLayout layout) {
        super(layout);
    }

    /**
     * 以控件中心为圆心指定一个椭圆，从包含整个控件逐渐缩小为一点，椭圆以外的区域显示
     *
     * @param canvas
     * @param percent
     */
    @Override
    public void handleCanvas(Canvas canvas, float percent) {
        path.reset();
        // Half-axes are sqrt(2)*(1 - percent) times w/2 and h/2. At percent 0 the ellipse passes
        // exactly through the four corners, since (1/2) + (1/2) = 1 in the ellipse equation; at
        // percent 1 it is a point at the centre.
        bounds.set((float) (1 - Math.sqrt(2.0) * (1 - percent)) * w / 2,
                (float) (1 - Math.sqrt(2.0) * (1 - percent)) * h / 2,
                (float) (1 + Math.sqrt(2.0) * (1 - percent)) * w / 2,
                (float) (1 + Math.sqrt(2.0) * (1 - percent)) * h / 2);
        path.addOval(bounds, Path.Direction.CCW);//Counter-Clockwise
        path.close();
        canvas.clipPath(path, Region.Op.DIFFERENCE); //窗口形状中不需要填充的部分
        canvas.save();
    }
}
