/*
 * Right-centre overlay that shows message prompts. The constructor inflates its layout and adds it
 * straight to the WindowManager. showMessageView shows text, and optionally an animated ring, only
 * while the global CaiyunConstant.isShowMessageBox flag is set, and it clears the flag so each set
 * allows one showing. HideTimer then calls hideMessageView 30 seconds later, and removeView
 * detaches the overlay from the window.
 */
package com.chinamobile.caiyun.ui.component;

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

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.base.CaiyunConstant;
import com.huawei.familyalbum.core.logger.TvLogger;

/**
 *消息盒view
 */
public class MessageBoxsView {

    /**
     * Created on the first show and reused, so a new message restarts the same countdown.
     */
    private HideTimer hideTimer;

    /**
     * 消息box布局
     */
    private View messageBoxLayout;

    /**
     * 消息盒提示文字
     */
    private TextView messageText;
    /**
     * 有消息但是未读
     */
    private ImageView ringImage;

    /**
     * 消息响应动画
     */
    private ImageView animRingImage;

    /**
     * viewManager
     */
    private WindowManager windowManager = null;

    /**
     * layoutParams
     */
    private WindowManager.LayoutParams layoutParams = null;

    /**
     * context
     */
    private Context context;

    private View messageView;

    public MessageBoxsView(Context context){
        this.context = context;
        init();
    }


    private void init(){
        inflateViews();
        addToWindow();
    }

    /**
     * add to manager
     */
    private void addToWindow(){
        // The null check stops a second add. On failure the field is reset, which also lets
        // removeView skip a view that was never added.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            //设置LayoutParams(全局变量）相关参数
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, 0x00000008 | 0x00000020, PixelFormat.TRANSLUCENT);
            // Vertically centred against the right edge of the window.
            layoutParams.gravity = Gravity.CENTER | Gravity.RIGHT;

            // TYPE_APPLICATION windows need a context that can host one, and addView can throw
            // otherwise. The exception is printed and the box stays unattached.
            try {
                windowManager.addView(messageView, layoutParams);
            } catch (Exception e){
                e.printStackTrace();
                windowManager = null;
            }

        }
    }

    private void inflateViews(){
        messageView = LayoutInflater.from(context).inflate(R.layout.layout_message_boxs, null);
        messageBoxLayout = messageView.findViewById(R.id.message_box_ly);
        ringImage = messageView.findViewById(R.id.message_box_ring);
        messageText = messageView.findViewById(R.id.message_box_tv);
        animRingImage = messageView.findViewById(R.id.message_box_anim_ring);

    }

    /**
     * Hides only the box and puts back the still ring for the next show, while the overlay stays
     * in the window.
     */
    public void hideMessageView(){
        ringImage.setVisibility(View.VISIBLE);
        animRingImage.setVisibility(View.GONE);
        messageBoxLayout.setVisibility(View.GONE);
    }

    /**
     * Clearing windowManager makes a second call do nothing.
     */
    public void removeView(){
        if (windowManager != null && messageView != null) {
            TvLogger.d("remove view");
            windowManager.removeView(messageView);
            windowManager = null;
        }
    }

    /**
     * Shows the fixed prompt text with no animation, and any exception is printed and swallowed.
     */
    public void showMessageBox() {
        try {
            showMessageView("长按确认键查看消息", false);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When the flag is already false the call does nothing, so a repeated message waits until
     * something sets the flag again.
     */
    public void showMessageView(String msg, boolean animRing){
        TvLogger.d("isShowMessageBox = " + CaiyunConstant.isShowMessageBox);
        if (CaiyunConstant.isShowMessageBox) {
            CaiyunConstant.isShowMessageBox = false;
            messageText.setText(msg);
            showAnimRing(animRing);
            messageBoxLayout.setVisibility(View.VISIBLE);
            // 30000 ms total with 1000 ms ticks.
            startHideTimer(30000, 1000);
        }
    }

    /**
     * When false nothing changes, so the rings keep their last state, which after hideMessageView
     * is the still ring shown and the animated one gone.
     */
    private void showAnimRing(boolean animRing){
        if(animRing) {
            ringImage.setVisibility(View.GONE);
            animRingImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) animRingImage.getDrawable();
            if(animationDrawable != null){
                animationDrawable.start();
            }
        }
    }

    /**
     * cancel before start makes a second show restart the full time. A show 20 seconds into the
     * first keeps the box up until 50 seconds.
     */
    private void startHideTimer(long time, long interval){
        if(hideTimer == null){
            hideTimer  = new HideTimer(time, interval);
        }
        hideTimer.cancel();
        hideTimer.start();
    }

    class HideTimer extends CountDownTimer {

        public HideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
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
