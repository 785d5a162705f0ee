/*
 * Blinds reveal: each frame clips drawing to six horizontal bands, each growing downward from its
 * own top edge as fraction rises. isRunning, start and stop delegate to the base class's isRuning,
 * startAnimation and stopAnimation.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;

public class AnimBaiYeChuang extends Anim {

	private float count = 6;

	private Path path = new Path();

	public AnimBaiYeChuang(EnterAnimLayout layout) {
		super(layout);
	}

	@Override
	public void handleCanvas(Canvas canvas, float fraction) {
		path.reset();
		// Band j starts at h/6*j and is h/6*fraction tall; at fraction 0.5 the upper half of each
		// band is visible.
		for (int j = 0; j < count; j++) {//每道百叶窗各自的percent
			float mCount = j;
			path.addRect(0, h / count * mCount, w, h / count * mCount + h / count * fraction, Path.Direction.CW);
		}
		canvas.clipPath(path);

		canvas.save();
	}

	public boolean isRunning() {
		return isRuning();
	}

	public void start() {
		startAnimation();
	}

	public void stop() {
		stopAnimation();
	}
}
