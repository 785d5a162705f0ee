/*
 * Text view that scales up when it gains focus and scales back down when it loses it; its
 * background does not change. Animation ids come from the ScaleLinearLayout attribute set in the
 * two-argument constructor, or else from the default big and small scale animations. Each
 * animation is loaded once on first use and reused for later focus changes.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chinamobile.caiyun.R;

/**
 * 主要用于TextView控件的放大缩小效果
 */

public class ScaleTextView extends AppCompatTextView {
    /**
     * Built once from the id fields on first use. The ids are fixed after construction, so the
     * cache never goes stale.
     */
    private Animation zoomOutAnim;
    private Animation zoomInAnim;


    /**
     * 获焦动画的Id
     */
    private int zoomInAnimId = R.anim.anim_scale_big;
    /**
     * 失去焦点动画的Id
     */
    private int zoomOutAnimId = R.anim.anim_scale_small;

    public ScaleTextView(Context context) {
        super(context);

        init();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    protected void init() {
        // Clears the will-not-draw flag so that drawing always runs for this view.
        setWillNotDraw(false);

        Rect drawPadding = new Rect();
        Rect mBgRect = new Rect();
        Drawable selectDrawable = getResources().getDrawable(R.drawable.person_selected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * 获得焦点或者失去焦点改变按钮的状态
     * @param gainFocus
     * @param direction
     * @param previouslyFocusedRect
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus gain runs the zoom-in animation and focus loss runs the zoom-out animation.
        if (gainFocus) {
            playZoomInAnim();
        } else {
            playZoomOutAnim();
        }
    }

    public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Shares the ScaleLinearLayout styleable, so the same zoomInAnim and zoomOutAnim
        // attributes apply. Missing ones keep the default scale animations.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleLinearLayout);
        a.getBoolean(R.styleable.ScaleLinearLayout_hasBackgroud, false);
        zoomInAnimId = a.getResourceId(R.styleable.ScaleLinearLayout_zoomInAnim, R.anim.anim_scale_big);
        zoomOutAnimId = a.getResourceId(R.styleable.ScaleLinearLayout_zoomOutAnim, R.anim.anim_scale_small);
        a.recycle();
        init();
    }

    /**
     * 失去焦点的动画
     */
    private void playZoomOutAnim() {
        if (zoomOutAnim == null) {
            zoomOutAnim = AnimationUtils.loadAnimation(getContext(), zoomOutAnimId);
        }
        // startAnimation replaces any zoom still running, so a fast focus change cuts the previous
        // animation off.
        startAnimation(zoomOutAnim);
    }

    /**
     * 获取焦点的动画
     */
    private void playZoomInAnim() {
        if (zoomInAnim == null) {
            zoomInAnim = AnimationUtils.loadAnimation(getContext(), zoomInAnimId);
        }
        // Only the view's drawn scale changes; the layout bounds stay the same during the
        // animation.
        startAnimation(zoomInAnim);
    }
}
