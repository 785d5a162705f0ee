/*
 * Shows a small message prompt in its own application window at the right, vertically centered,
 * and hides it again after a timeout. The root view is added to the WindowManager once at
 * construction; removeView takes it out and clears windowManager. showMessageView acts only while
 * the shared flag Constant.isShowMessageBox is true and clears it, so each setting of the flag
 * allows one display. Each display restarts a 30-second HideTimer whose finish resets the ring
 * images and hides the box.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.base.Constant;
import com.huawei.familyalbum.core.logger.TvLogger;

public class MessageBoxsView {
    private Context context;
    private View rootView;
    private View boxLayout;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;
    private ImageView ringImage, animRingImage;
    private TextView messageText;
    private HideTimer hideTimer;

    public MessageBoxsView(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        findViews();
        addToWindow();
    }

    private void addToWindow() {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The window takes no focus and does not block touches outside it, so key input stays
            // with the window beneath; the translucent format lets transparent areas show what
            // lies behind.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            // An addView failure is printed and windowManager is cleared, so removeView does not
            // remove a view that was never added.
            try {
                windowManager.addView(rootView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
                windowManager = null;
            }
        }
    }

    private void findViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_message_boxs, null);
        boxLayout = rootView.findViewById(R.id.message_box_ly);
        ringImage = (ImageView) rootView.findViewById(R.id.message_box_ring);
        messageText = (TextView) rootView.findViewById(R.id.message_box_tv);
        animRingImage = (ImageView) rootView.findViewById(R.id.message_box_anim_ring);
    }

    /**
     * Restores the static ring and hides the animated one, since setAnimating only ever switches
     * to the animated ring and the next non-animated show relies on this reset.
     */
    public void hideMessageView() {
        ringImage.setVisibility(View.VISIBLE);
        animRingImage.setVisibility(View.GONE);
        boxLayout.setVisibility(View.GONE);
    }

    public void removeView(){
        // windowManager is cleared after removal, so a second call does nothing.
        if(windowManager!=null&&rootView!=null){
            TvLogger.d("remove view");
            windowManager.removeView(rootView);
            windowManager = null;
        }
    }

    /**
     * Any exception thrown while showing is printed and swallowed.
     */
    public void showMessageBox() {
        try {
            showMessageView("长按确认键查看消息", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessageView(String text, boolean isAnim) {
        TvLogger.d("isShowMessageBox = " + Constant.isShowMessageBox);
        if (Constant.isShowMessageBox) {
            // The flag is cleared before showing, so a second call before something sets it again
            // is ignored.
            Constant.isShowMessageBox = false;
            messageText.setText(text);
            setAnimating(isAnim);
            boxLayout.setVisibility(View.VISIBLE);
            // 30000 ms total with 1000 ms ticks; onTick does nothing, so only the finish after 30
            // seconds matters.
            startHideTimer(30000L, 1000);
        }

    }

    private void setAnimating(boolean isAnim) {
        // With false the ring images stay as hideMessageView last left them.
        if (isAnim) {
            ringImage.setVisibility(View.GONE);
            animRingImage.setVisibility(View.VISIBLE);
            AnimationDrawable drawable = (AnimationDrawable) animRingImage.getDrawable();
            if (null != drawable) {
                drawable.start();
            }
        }
    }

    /**
     * The timer is created once and keeps the total and tick it was first given; later arguments
     * are ignored. Cancelling before start makes a repeat show count a full period again instead
     * of the remainder.
     */
    private void startHideTimer(long total, long tick_time) {
        if (hideTimer == null) {
            hideTimer = new HideTimer(total, tick_time);
        }
        hideTimer.cancel();
        hideTimer.start();
    }
    class HideTimer extends CountDownTimer {

        public HideTimer(long total, long tick_time) {
            super(total, tick_time);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            hideMessageView();
        }
    }


}
