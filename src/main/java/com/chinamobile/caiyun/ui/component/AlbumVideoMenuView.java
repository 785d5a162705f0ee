/*
 * Presents a one-item dialog that switches a media-codec option. The caller passes the current
 * state to showMenu, which sets the item's text and icon to offer the opposite action before the
 * dialog appears and then focuses the item. The click listener receives the user's choice, and key
 * events reach the caller through the optional callback.
 */
package com.chinamobile.caiyun.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.caiyun.R;
import com.chinamobile.caiyun.utils.ViewUtils;

public class AlbumVideoMenuView {

    private TextView    codecTv;
    private Context     context;
    private Dialog      dialog;
    private OnKeyCallBack     keyCallBack;
    private View        menuView;

    public AlbumVideoMenuView(Context context) {
        this.context = context;
        initViews();
        initDialog();
    }

    private void initDialog() {
        this.dialog = new Dialog(this.context, R.style.loading_dialog);
        this.dialog.setContentView(this.menuView);
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (AlbumVideoMenuView.this.keyCallBack != null) {
                    AlbumVideoMenuView.this.keyCallBack.onKey(dialog, keyCode, event);
                }
                // Returning false keeps the dialog's own key handling after the callback has run.
                return false;
            }
        });
    }

    private void initViews() {
        this.menuView = LayoutInflater.from(this.context).inflate(R.layout.layout_album_video_menu_view, null);
        this.codecTv = (TextView) this.menuView.findViewById(R.id.media_codec_tv);
        // On focus the item zooms to 110% and switches to the focus background; losing focus
        // restores its size and the normal background.
        this.codecTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (v.getAnimation() != null) {
                        v.clearAnimation();
                    }
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                    v.setBackgroundResource(R.drawable.select_focus);
                    return;
                }
                if (v.getAnimation() != null) {
                    v.clearAnimation();
                }
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                v.setBackgroundResource(R.drawable.select_n);
            }
        });
    }

    public void changeMenuText(boolean isOpen) {
        // true shows the close label with the play-off icon, and false shows the open label with
        // the play-on icon.
        if (isOpen) {
            this.codecTv.setText(this.context.getResources().getString(R.string.album_detail_menu_close_media_codec));
            Drawable drawable = this.context.getResources().getDrawable(R.drawable.ic_album_detail_play_off);
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds must be
            // set first or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.codecTv.setCompoundDrawables(drawable, null, null, null);
            return;
        }
        this.codecTv.setText(this.context.getResources().getString(R.string.album_detail_menu_open_media_codec));
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.ic_album_detail_play_on);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.codecTv.setCompoundDrawables(drawable, null, null, null);
    }

    public void hideMenu() {
        if (this.dialog != null && isShowing()) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.codecTv.setOnClickListener(listener);
    }

    public void setOnKeyCallBack(OnKeyCallBack keyCallBack) {
        this.keyCallBack = keyCallBack;
    }

    public void showMenu(boolean isOpen) {
        if (this.dialog != null && !isShowing()) {
            // The text is set before showing, so the dialog never opens with the previous state's
            // label.
            changeMenuText(isOpen);
            this.dialog.show();
            ViewUtils.setViewFocus(this.codecTv, true);
        }
    }

    public interface OnKeyCallBack {
        void onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent);
    }
}
