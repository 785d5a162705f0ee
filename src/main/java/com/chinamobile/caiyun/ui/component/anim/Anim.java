package com.chinamobile.caiyun.ui.component.anim;

import android.graphics.Canvas;

/**
 * 进入动画的基类
 * An enter effect of an EnterAnimLayout: the layout calls handleCanvas on each frame with the
 * progress from 0 to 1 (elapsed time over totalPaintTime), before drawing its children, so the
 * effect clips or moves the canvas the children are drawn on.
 */
public abstract class Anim {

    /**
     * Duration in milliseconds. Subclasses may read it while they are built (AnimJieTi does), so
     * it holds the usual duration before startAnimation(long) sets another one.
     */
    protected long totalPaintTime = 1500;

    //容器的宽高，在创建时读取
    protected float w;
    protected float h;

    private final EnterAnimLayout view;

    public Anim(EnterAnimLayout view) {
        this.view = view;
        this.w = view.getWidth();
        this.h = view.getHeight();
    }

    /**
     * 每一帧对画布的处理
     *
     * @param canvas   the layout's canvas, before its children are drawn
     * @param fraction progress from 0 to 1
     */
    public abstract void handleCanvas(Canvas canvas, float fraction);

    /**
     * Runs the effect over totalPaintTime milliseconds.
     */
    public void startAnimation(long totalPaintTime) {
        this.totalPaintTime = totalPaintTime;
        startAnimation();
    }

    public void startAnimation() {
        view.setAnim(this);
        view.setStartTime(System.currentTimeMillis());
        view.setIsAnimaionRun(true);
        view.invalidate();
    }

    public void stopAnimation() {
        view.stopAnimaionRun();
        view.invalidate();
    }

    public boolean isRuning() {
        return view.isAnimaionRun();
    }
}
