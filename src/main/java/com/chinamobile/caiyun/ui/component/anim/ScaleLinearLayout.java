/*
 * Menu-button container that zooms in when it gains focus and zooms out when it loses it. In the
 * same step it sets a focused or unfocused background, then notifies an optional listener. The
 * animation and background resource ids come from XML attributes in the two-argument constructor;
 * the other constructors keep the field defaults. setSkinRes can replace the backgrounds at run
 * time. Each animation is loaded from its id once, on first use, and then cached.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.chinamobile.caiyun.R;

/**
 * 主要用于各种菜单按钮的放大缩小
 */
public class ScaleLinearLayout extends LinearLayout {
    /**
     * Built once from the id fields on first use and reused after that.
     */
    private Animation zoomOutAnim;
    private Animation zoomInAnim;

    /**
     * Optional; called after every focus change, once the animation and background have been
     * applied.
     */
    private OnAnimaStartListener animStartListener;


    /**
     * 获焦动画的Id
     */
    private int zoomInAnimId = R.anim.anim_scale_big;
    /**
     * 失去焦点动画的Id
     */
    private int zoomOutAnimId = R.anim.anim_scale_small;


    /**
     * In the one- and three-argument constructors this stays 0 until setSkinRes runs, and
     * setBackgroundResource(0) clears the background.
     */
    private int focusedBgId;

    private int unfocusedBgId;

    public ScaleLinearLayout(Context context) {
        super(context);

        float border = getResources().getDimension(R.dimen.item_border);
        init();
    }

    /**
     * 设置获焦和失焦背景图片的Id
     * @param focusBgId
     * @param unfocusBgId
     */
    public void setSkinRes(int focusBgId, int unfocusBgId) {
        this.focusedBgId = focusBgId;
        this.unfocusedBgId = unfocusBgId;
        // Applies the matching background at once, so a view that already has focus shows the new
        // skin without waiting for a focus change.
        setBackgroundResource(isFocused() ? focusedBgId : unfocusedBgId);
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
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            playZoomInAnim();
        } else {
            playZoomOutAnim();
        }

        // The listener receives the new focus state and this view after the background swap.
        if(animStartListener != null){
            animStartListener.onAnimaStart(gainFocus,this);
        }
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        float border = getResources().getDimension(R.dimen.item_border);
        init();
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        float border = getResources().getDimension(R.dimen.item_border);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleLinearLayout);
        a.getBoolean(R.styleable.ScaleLinearLayout_hasBackgroud, false);
        // Missing attributes fall back to the field defaults for the animations, and to
        // bg_photo_foc and bg_photo_def for the backgrounds.
        zoomInAnimId = a.getResourceId(R.styleable.ScaleLinearLayout_zoomInAnim, R.anim.anim_scale_big);
        zoomOutAnimId = a.getResourceId(R.styleable.ScaleLinearLayout_zoomOutAnim, R.anim.anim_scale_small);
        focusedBgId = a.getResourceId(R.styleable.ScaleLinearLayout_focusedbackgroud, R.drawable.bg_photo_foc);
        unfocusedBgId = a.getResourceId(R.styleable.ScaleLinearLayout_unfocusedbackgroud, R.drawable.bg_photo_def);
        // Returns the TypedArray to the shared pool; do not read from it after this call.
        a.recycle();
        init();
    }

    private void playZoomOutAnim() {
        if (zoomOutAnim == null) {
            zoomOutAnim = AnimationUtils.loadAnimation(getContext(), zoomOutAnimId);
        }
        startAnimation(zoomOutAnim);
        setBackgroundResource(unfocusedBgId );
    }

    private void playZoomInAnim() {
        if (zoomInAnim == null) {
            zoomInAnim = AnimationUtils.loadAnimation(getContext(), zoomInAnimId);
        }
        startAnimation(zoomInAnim);
        setBackgroundResource(focusedBgId);
    }

    /**
     * Tells observers that this view's focus changed, after its zoom animation has started.
     */
    public interface OnAnimaStartListener{
        void onAnimaStart(boolean focus, View view);
    }

    public void setOnAnimaStartListener(OnAnimaStartListener animStartListener){
        this.animStartListener = animStartListener;
    }
}
