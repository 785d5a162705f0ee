/*
 * Frame container that plays an entrance animation by letting a supplied Anim alter the canvas
 * each frame before the children draw. A caller sets the Anim, the start time and the running
 * flag. dispatchDraw then turns the elapsed time into a fraction of anim.totalPaintTime, calls
 * handleCanvas, and keeps invalidating until the fraction reaches 1. After that the children stay
 * visible and draw normally. While no animation runs, contentVisible alone decides whether the
 * children draw at all.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.chinamobile.caiyun.R;

/**
 * 容器
 * 主要用于各种页面的进入动画
 */
public class EnterAnimLayout extends FrameLayout {

    //动画开始时间
    private long startTime = 0;
    //动画执行状态
    private boolean animRunning = false;
    /**
     * Decides whether the children draw while no animation runs; the isVisibleAtFirst attribute
     * sets it at inflation.
     */
    private boolean contentVisible = true;

    /**
     * Must be set before the animation starts, because dispatchDraw reads its totalPaintTime and
     * calls handleCanvas on every running frame.
     */
    private Anim anim;


    public EnterAnimLayout(Context context) {
        super(context);
        init();
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnterAnimLayout);
        // Defaults to true when the attribute is absent; the three-argument constructor defaults
        // it to false.
        contentVisible = a.getBoolean(R.styleable.EnterAnimLayout_isVisibleAtFirst, true);
        a.recycle();
        init();
    }

    public EnterAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnterAnimLayout);
        contentVisible = a.getBoolean(R.styleable.EnterAnimLayout_isVisibleAtFirst, false);
        a.recycle();
        init();
    }

    private void init() {

    }

    /**
     * 重新绘制的时候，计算帧并不断计算绘制
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (contentVisible && ! animRunning) {
            super.dispatchDraw(canvas);
            return;
        }
        // Idle and hidden: nothing is drawn, so the layout looks empty until an animation starts.
        if (!contentVisible && !animRunning) {
            return;
        }
        // Example: 250 ms elapsed of a 500 ms totalPaintTime gives 0.5. A late frame is clamped to
        // 1, so it still shows the final state.
        float curtime = (float) (System.currentTimeMillis() - startTime);
        float time = curtime / (float)anim.totalPaintTime;
        if (time > 1) time = 1;
        // The Anim changes the canvas before super draws the children, so the children appear in
        // the animated state.
        anim.handleCanvas(canvas, time);
        super.dispatchDraw(canvas);

        // Requests frames until the animation is complete. The last frame switches to the idle
        // visible state, so later draws take the plain path.
        if (time < 1) {
            invalidate();
        } else {
            animRunning = false;
            contentVisible = true;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isAnimaionRun() {
        return animRunning;
    }

    public void setAnim(Anim anim) {
        this.anim = anim;
    }

    /**
     * Neither setter invalidates, so the caller must trigger a redraw. If startTime is still 0,
     * the elapsed time equals the whole clock value, so the fraction clamps to 1 and the animation
     * ends on its first frame.
     */
    public void setIsAnimaionRun(boolean animRunning){
        this.animRunning = animRunning;
        this.contentVisible = animRunning;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Ends the animation and also hides the children, so the next draw takes the empty path.
     */
    public void stopAnimaionRun() {
        animRunning = false;
        contentVisible = false;
    }
}
