/*
 * Checkerboard reveal: ten rows of seven cells, with odd rows shifted left by half a cell, and
 * each cell growing rightward from its left edge as fraction rises. isRunning, start and stop
 * delegate to the base class's animation methods.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Path;

public class AnimQiPan extends Anim {
	/**
	 * 棋盘效果表示为一行一行错位展现，上下行是之字形展示，各自线条是平移效果
	 */
	private float rows = 10;//行
	private float columns = 7;//列
	private Path path = new Path();

	public AnimQiPan(EnterAnimLayout layout) {
		super(layout);
	}

	@Override
	public void handleCanvas(Canvas canvas, float fraction) {
		path.reset();
		for (int i = 0; i < rows; i++) {
			// The half-cell shift makes adjacent rows stagger in a zigzag.
			float offsetX = i % 2 == 0 ? 0 : -w / columns / 2;
			// One extra cell per row keeps shifted rows reaching the right edge; at fraction 0.5
			// each cell shows the left half of its w/7 width.
			for (int j = 0; j < columns + 1; j++) {
				float now_x = j;
				float now_y = i;
				float mleft = offsetX + now_x * w / columns;
				float mtop = now_y * h / rows;
				float mright = offsetX + now_x * w / columns + w / columns * fraction;
				float mbottom = now_y * h / rows + h / rows;
				path.addRect(mleft, mtop, mright, mbottom, Path.Direction.CW);
			}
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
