/*
 * Split reveal in which two side strips grow inward from the left and right edges until they meet
 * in the middle.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;
import android.graphics.Region;

/**
 * Des:劈裂效果
 */
public class AnimPiLie extends Anim {

	public AnimPiLie(EnterAnimLayout layout) {
		super(layout);
	}

	/**
	 * 两边矩形区域合并XOR，逐渐变大最大各等于控件宽度的一半
	 * @param canvas
	 */
	@Override
	public void handleCanvas(Canvas canvas, float fraction) {
		// XOR with the middle rectangle leaves only the sides; at fraction 0.5 the strips cover 0
		// to w/4 and 3w/4 to w.
		canvas.clipRect(w / 2 * fraction, 0, w - w / 2 * fraction, h, Region.Op.XOR);
		canvas.save();
	}
}
