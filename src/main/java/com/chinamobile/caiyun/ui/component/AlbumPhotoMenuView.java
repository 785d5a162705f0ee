/*
 * Shows a two-option photo menu, play and rotate, in a dialog and lets the caller attach click
 * handlers and a key callback. Each option grows to 1.1x over 200 ms when it gains focus and
 * shrinks back when it loses focus. ViewUtils wires focus neighbours so the two options lead to
 * each other, and showMenu puts focus on play. The dialog is built in the constructor after the
 * views, so every public method can use both.
 */
package com.chinamobile.caiyun.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.utils.ViewUtils;

public class AlbumPhotoMenuView {
    private View contentView;

    private TextView playTv;
    private TextView rotateTv;
    private Dialog dialog;
    private Context context;

    public AlbumPhotoMenuView(Context context) {
        this.context = context;
        initView();
        createDialog();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_photo_menu_view, null);
        playTv = (TextView) contentView.findViewById(R.id.play_tv);
        rotateTv = (TextView) contentView.findViewById(R.id.rotate_tv);

        // Any running view animation is cleared before the property animation starts, so the two
        // scale effects do not overlap.
        playTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }
            }
        });

        rotateTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }
            }
        });
        // Each array links the option to the other one at one index and leaves the remaining
        // entries null.
        ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, rotateTv});
        ViewUtils.viewFocusControl(rotateTv, new View[]{null, playTv, null, null});
    }

    public void hideMenu() {
        if (dialog != null && isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the dialog directly. It is non-null after construction because createDialog always
     * assigns it.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnPlayListener(View.OnClickListener listener) {
        playTv.setOnClickListener(listener);
    }

    public void setOnRotateListener(View.OnClickListener listener) {
        rotateTv.setOnClickListener(listener);
    }

    /**
     * Hiding play moves focus to rotate and gives rotate an all-null neighbour array. Passing true
     * only makes play visible again.
     */
    public void setPlayTvVisible(boolean visible) {
        playTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            rotateTv.requestFocus();
            rotateTv.setFocusableInTouchMode(true);
            rotateTv.setFocusable(true);
            ViewUtils.viewFocusControl(rotateTv, new View[]{null, null, null, null});
        }
    }

    /**
     * Shows the dialog only if it is hidden, then focuses play even when play was hidden through
     * setPlayTvVisible.
     */
    public void showMenu() {
        if (dialog != null && !isShowing()) {
            dialog.show();
            ViewUtils.setViewFocus(playTv, true);
        }
    }

    private void createDialog() {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(contentView);
        // Every key is forwarded to the callback, and the listener returns false, so the dialog
        // still applies its default key handling, such as back dismissing it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (onKeyCallBack != null) {
                    onKeyCallBack.onKey(dialog, keyCode, event);
                }
                return false;
            }
        });
    }

    private OnKeyCallBack onKeyCallBack;

    public void setOnKeyCallBack(OnKeyCallBack onKeyCallBack) {
        this.onKeyCallBack = onKeyCallBack;
    }

    public interface OnKeyCallBack {
        void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }
}
