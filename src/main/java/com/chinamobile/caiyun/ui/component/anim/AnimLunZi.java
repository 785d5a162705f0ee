/*
 * Clock-wipe reveal: each frame clips drawing to a pie wedge around the centre that sweeps
 * clockwise from the top.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class AnimLunZi extends Anim {

	Path path = new Path();
	RectF bounds;

	public AnimLunZi(EnterAnimLayout layout) {
		super(layout);
		// The square bounds have half-side equal to the diagonal, so the circle they hold reaches
		// past every corner and the wedge covers the whole area at full sweep.
		float distance = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));//所以这里取个正方形的能包含以中点为圆心，以对角线为半径的圆所有区域
		float xL = w / 2;
		float yL = h / 2;
		bounds = new RectF(xL - distance, yL - distance, w + distance - xL, distance + h - yL);
	}

	@Override
	public void handleCanvas(Canvas canvas, float fraction) {
		path.reset();
		// Angle 270 points straight up; at fraction 0.25 the wedge runs from twelve to three
		// o'clock.
		path.addArc(bounds, 270, 360 * fraction);
		path.lineTo(w / 2, h / 2);
		path.close();//关闭路径 。比如当前笔触的点在 3,4，调用了此方法后，会在此点与路径的起点间连接一条直线
		canvas.clipPath(path);
		canvas.save();
	}
}
