/*
 * Wipe reveal that clips drawing to a strip at the bottom, growing upward as fraction rises.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;

/**
 * Des:擦除效果
 */
public class AnimCaChu extends Anim{

	public AnimCaChu(EnterAnimLayout layout) {
		super(layout);
	}

	@Override
	public void handleCanvas(Canvas canvas, float fraction) {
		//擦除的矩形边框范围大小，逐渐越来越大，最大等于控件大小
		canvas.clipRect(0, h - h * fraction, w, h);
		canvas.save();
	}
}
