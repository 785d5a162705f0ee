/*
 * Builds a two-item photo menu, play and rotate, inside a styled Dialog. The content view is
 * inflated once in the constructor, and the dialog is then created around it. Callers register a
 * click listener for each item and an OnKeyCallBack that sees every key event the dialog receives.
 * A focused item grows to 1.1x scale and shrinks back when it loses focus. ViewUtils links the two
 * items so focus can move between them, and showMenu and hideMenu each check the dialog's current
 * state before acting.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.ViewUtils;

public class AlbumPhotoMenuView {

    private Context context;
    private View contentView;
    private Dialog dialog;
    private OnKeyCallBack onKeyCallBack;

    private TextView playTv;
    private TextView rotateTv;

    public AlbumPhotoMenuView(Context context) {
        this.context = context;
        // initViews has to run before initDialog, because initDialog passes contentView to the
        // dialog as its content.
        initViews();
        initDialog();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_photo_menu_view, null);

        playTv = (TextView) contentView.findViewById(R.id.play_tv);
        rotateTv = (TextView) contentView.findViewById(R.id.rotate_tv);

        playTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    // Any view Animation still attached is cleared before the property animator
                    // starts, so only the 200 ms scale to 1.1 acts on the item.
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();

                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }
        });
        rotateTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();

                } else {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
            }
        });
        // 焦点控制
        ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, rotateTv});
        // Each array fills four neighbour slots for ViewUtils. Slot 3 of playTv and slot 1 of
        // rotateTv point at each other, so focus can move back and forth between the two items.
        ViewUtils.viewFocusControl(rotateTv, new View[]{null, playTv, null, null});
    }

    public void hideMenu() {
        // isShowing dereferences dialog, so the null check has to come first; dismiss runs only
        // while the dialog is visible.
        if (dialog != null && isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnKeyCallBack(OnKeyCallBack onKeyCallBack) {
        this.onKeyCallBack = onKeyCallBack;
    }

    public void setOnPlayListener(View.OnClickListener listener) {
        playTv.setOnClickListener(listener);
    }

    public void setOnRotateListener(View.OnClickListener listener) {
        rotateTv.setOnClickListener(listener);
    }

    public void setPlayTvVisible(boolean visible) {
        playTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        // update focus lisener
        if (!visible) {
            rotateTv.requestFocus();
            rotateTv.setFocusableInTouchMode(true);
            rotateTv.setFocusable(true);
            ViewUtils.viewFocusControl(this.rotateTv, new View[]{null, null, null, null});
        }
    }

    public void showMenu() {
        if (dialog != null && !isShowing()) {
            dialog.show();
            // Focus is requested on the play item only after show, so the item is already inside a
            // visible window.
            ViewUtils.setViewFocus(playTv, true);
        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(contentView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Every key is forwarded to onKeyCallBack if one is set. Returning false never
                // consumes the event, so the dialog's own key handling, such as back to cancel,
                // still runs.
                if (onKeyCallBack != null) {
                    onKeyCallBack.onKey(dialog, keyCode, event);
                }
                return false;
            }
        });
    }

    /**
     * Lets the owner observe the raw key events of the dialog without taking them over.
     */
    public interface OnKeyCallBack {
        void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

}
