/*
 * Wraps a one-button menu in a Dialog and shows it over the album video screen. The constructor
 * inflates the layout first and then builds the dialog around it, so the button exists before any
 * public method runs. showMenu sets the button's label and icon from the caller's on/off flag,
 * shows the dialog and moves focus to the button. hideMenu dismisses the dialog. Clicks go to the
 * listener passed to setOnClickListener. Key events reaching the dialog are handed to the
 * OnKeyCallBack without being consumed.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.ViewUtils;

/**
 * 专辑视频菜单；
 */
public class AlbumVideoMenuView {
    private Context context;

    private Dialog dialog;

    private View rootView;

    private TextView mediaCodecText;

    private OnKeyCallBack keyCallBack;

    /**
     * The order matters here. initDialog uses rootView as the dialog content, so initViews must
     * run first or the dialog would get a null view.
     */
    public AlbumVideoMenuView(Context context) {
        this.context = context;
        initViews();
        initDialog();
    }

    /**
     * isOpen true means the feature is on, so the button offers the "close" string with the
     * play-off icon. False offers the "open" string with the play-on icon.
     */
    public void changeMenuText(boolean isOpen) {
        if (isOpen) {
            mediaCodecText.setText(context.getResources()
                .getString(R.string.album_detail_menu_close_media_codec));
            Drawable drawable = context.getResources()
                .getDrawable(R.drawable.ic_album_detail_play_off);
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
            // bounds, so the bounds are set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mediaCodecText.setCompoundDrawables(drawable, null, null, null);

        } else {
            mediaCodecText.setText(context.getResources()
                .getString(R.string.album_detail_menu_open_media_codec));
            Drawable drawable = context.getResources()
                .getDrawable(R.drawable.ic_album_detail_play_on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mediaCodecText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void hideMenu() {
        if (dialog != null && isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the dialog directly. The dialog is created in the constructor, so this holds for any
     * constructed instance.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mediaCodecText.setOnClickListener(onClickListener);
    }

    public void setOnKeyCallBack(OnKeyCallBack onKeyCallBack) {
        this.keyCallBack = onKeyCallBack;
    }

    /**
     * Does nothing while the dialog is already showing, so a repeated call neither changes the
     * label nor moves focus.
     */
    public void showMenu(boolean isOpen) {
        if (dialog != null && !isShowing()) {
            changeMenuText(isOpen);
            dialog.show();
            ViewUtils.setViewFocus(mediaCodecText, true);
        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(rootView);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCallBack != null) {
                    keyCallBack.onKey(dialog, keyCode, event);
                }
                // Returning false leaves the key unhandled, so the dialog still does its own
                // default handling (for example Back) after the callback runs.
                return false;
            }
        });
    }

    /**
     * init views；
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(
            R.layout.layout_album_video_menu_view, null);
        mediaCodecText = (TextView) rootView.findViewById(R.id.media_codec_tv);
        // On focus the button scales to 110% over 200 ms and switches to the focus background. On
        // losing focus it scales back to 100% with the normal background. Any view Animation is
        // cleared first so it does not run alongside the property animation.
        mediaCodecText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate()
                        .scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    v.setBackgroundResource(R.drawable.select_focus);
                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate()
                        .scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    v.setBackgroundResource(R.drawable.select_n);
                }
            }
        });
    }

    /**
     * Receives both down and up events. Its result is not used, so it cannot stop the dialog's own
     * key handling.
     */
    public interface OnKeyCallBack {
        void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }
}
