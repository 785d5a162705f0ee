/*
 * Frame container that scales up when it gains focus and scales down when it loses it. It swaps
 * between the focused and the default photo background at the same moment. onFocusChanged sends
 * each focus change to one of two private players. Each player loads its animation resource on
 * first use, keeps it in a field and reuses it on later focus changes.
 */
package com.chinamobile.caiyun.ui.component.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.chinamobile.caiyun.R;

public class ScaleFrameLayout extends FrameLayout{
    /**
     * Both animations are built lazily from fixed resources and cached for the life of the view.
     */
    private Animation smallAnim;
    private Animation bigAnim;

    public ScaleFrameLayout(Context context) {
        super(context);

        float border = getResources().getDimension(R.dimen.item_border);
        init();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

    protected void init() {
        // Clears the will-not-draw flag so that drawing runs for this container even when it has
        // no background.
        setWillNotDraw(false);

        Rect drawPadding = new Rect();
        Rect mBgRect = new Rect();
        Drawable selectDrawable = getResources().getDrawable(R.drawable.person_selected);
        // Turns on custom child drawing order; this class does not override getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Gaining focus plays the enlarge animation; losing focus plays the shrink animation.
        if (gainFocus) {
            playBigAnim();
        } else {
            playSmallAnim();
        }
    }



    public ScaleFrameLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        float border = getResources().getDimension(R.dimen.item_border);
        init();
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        float border = getResources().getDimension(R.dimen.item_border);
        init();
    }

    private void playSmallAnim() {
        if (smallAnim == null) {
            smallAnim = AnimationUtils.loadAnimation(getContext(),R.anim.anim_scale_small);
        }
        // startAnimation replaces any animation still running on the view, so a quick focus change
        // restarts from the new animation.
        startAnimation(smallAnim);
        // The background changes as the animation starts, not when it ends.
        setBackgroundResource(R.drawable.bg_photo_def);
    }

    private void playBigAnim() {
        if (bigAnim == null) {
            bigAnim = AnimationUtils.loadAnimation(getContext(),R.anim.anim_scale_big);
        }
        startAnimation(bigAnim);
        setBackgroundResource(R.drawable.bg_photo_foc);
    }
}
