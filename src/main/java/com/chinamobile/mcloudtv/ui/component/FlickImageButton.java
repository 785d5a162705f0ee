/*
 * Plays a looping "flick" animation on this image button while it holds focus and stops it when
 * focus leaves. Focus changes post message 0 (start) or 1 (stop) to a handler, whose callback
 * calls startFlick or stopFlick, so the animation change runs after the current focus dispatch
 * returns. The animation is loaded once in the constructor and reused on every start.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chinamobile.mcloudtv.R;

public class FlickImageButton extends AppCompatImageButton {

    private final Animation flickAnimation;

    /**
     * Maps message codes to actions: 0 starts the animation, 1 clears it, and any other code is
     * consumed and does nothing.
     */
    Handler.Callback messageCallback = new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startFlick();
                    break;
                case 1:
                    stopFlick();
                    break;
            }
            return true;
        }
    };
    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs the
     * view.
     */
    Handler flickHandler = new Handler(messageCallback);

    public FlickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        flickAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_ar_button);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlickImageButton);
        // Reads attribute index 0 with default 1 and drops the value; the TypedArray must still be
        // recycled afterwards.
        typedArray.getInteger(0, 1);
        typedArray.recycle();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            //开启动画
            flickHandler.sendEmptyMessage(0);
        } else {
            //结束动画
            flickHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void startFlick() {
        this.startAnimation(flickAnimation);
    }

    public void stopFlick() {
        this.clearAnimation();
    }
}
