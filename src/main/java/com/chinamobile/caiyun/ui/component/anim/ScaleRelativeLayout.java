/*
 * Menu-button container that zooms in when it gains focus and zooms out when it loses it. The
 * animation ids come from the ScaleLinearLayout attribute set in the two-argument constructor.
 * Backgrounds follow focus only after setSkinRes has supplied ids; before that the focused id is 0
 * and the players leave the background alone. Each player loads its animation once and caches it.
 * It catches any exception from loading or starting the animation, so a bad resource only logs a
 * stack trace.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.chinamobile.caiyun.R;

/**
 * 主要用于各种菜单按钮的放大缩小
 */
public class ScaleRelativeLayout extends RelativeLayout {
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

    /**
     * Stays 0 until setSkinRes runs, because no constructor here reads background attributes.
     */
    private int focusedBgId;

    private int unfocusedBgId;

    public ScaleRelativeLayout(Context context) {
        super(context);

        init();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    protected void init() {
        setWillNotDraw(false);

        Rect drawPadding = new Rect();
        Rect mBgRect = new Rect();
        Drawable selectDrawable = getResources().getDrawable(R.drawable.person_selected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus plays the zoom-in animation and losing focus plays the zoom-out animation.
        if (gainFocus) {
            playZoomInAnim();
        } else {
            playZoomOutAnim();
        }
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        init();
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reuses ScaleLinearLayout's styleable, so the same zoomInAnim and zoomOutAnim XML
        // attributes configure this view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleLinearLayout);
        a.getBoolean(R.styleable.ScaleLinearLayout_hasBackgroud, false);
        zoomInAnimId = a.getResourceId(R.styleable.ScaleLinearLayout_zoomInAnim, R.anim.anim_scale_big);
        zoomOutAnimId = a.getResourceId(R.styleable.ScaleLinearLayout_zoomOutAnim, R.anim.anim_scale_small);
        a.recycle();
        init();
    }

    private void playZoomOutAnim() {
        // loadAnimation throws Resources.NotFoundException for an unknown id; the catch stops a
        // focus change from crashing the view.
        try {
            if (zoomOutAnim == null) {
                zoomOutAnim = AnimationUtils.loadAnimation(getContext(), zoomOutAnimId);
            }
            startAnimation(zoomOutAnim);
            // Gated on focusedBgId, so the unfocused background is applied only after a skin with
            // a positive focused id has been set.
            if (focusedBgId > 0)
                setBackgroundResource(unfocusedBgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playZoomInAnim() {
        try {
            if (zoomInAnim == null) {
                zoomInAnim = AnimationUtils.loadAnimation(getContext(), zoomInAnimId);
            }
            startAnimation(zoomInAnim);
            if (focusedBgId > 0)
                setBackgroundResource(focusedBgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置获焦和失焦背景图片的Id
     *
     * @param focusBgId
     * @param unfocusBgId
     */
    public void setSkinRes(int focusBgId, int unfocusBgId) {
        this.focusedBgId = focusBgId;
        this.unfocusedBgId = unfocusBgId;
        // Unlike the players, this has no guard, so passing 0 here clears the background.
        setBackgroundResource(isFocused() ? focusedBgId : unfocusedBgId);
    }
}
