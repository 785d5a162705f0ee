/*
 * Builds the slideshow options dialog with play, switch, speed, exit and go-to-list entries, and
 * hands their clicks and the dialog's key events to the caller. Views are inflated first and then
 * set as the dialog's content. The initial focus chain leaves out the go-to-list entry;
 * setmGoAlbumTvVisible rebuilds the chain with that entry placed between play and switch. showMenu
 * always puts focus on the play entry, whose label the caller can change with setPlayTv.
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
import com.huawei.familyalbum.core.logger.TvLogger;

public class AlbumPlaySlideMenuView implements View.OnFocusChangeListener {

    private TextView    changeTv;
    private Context     context;
    private Dialog      dialog;
    private TextView    exitTv;
    private TextView    goListTv;
    /**
     * This field is typed with AlbumPhotoMenuView's callback interface, so callers must register
     * that type through setOnKeyCallBack.
     */
    private AlbumPhotoMenuView.OnKeyCallBack     keyCallBack;
    private View        menuView;
    private TextView    playTv;
    private TextView    rateTv;

    public AlbumPlaySlideMenuView(Context context) {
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
                if (AlbumPlaySlideMenuView.this.keyCallBack != null) {
                    AlbumPlaySlideMenuView.this.keyCallBack.onKey(dialog, keyCode, event);
                }
                // Returning false leaves the key to the dialog's default handling after the
                // callback has seen it.
                return false;
            }
        });
    }

    private void initViews() {
        this.menuView = LayoutInflater.from(this.context).inflate(R.layout.layout_album_playslide_menu_view, null);
        this.playTv = (TextView) this.menuView.findViewById(R.id.palyslide_menu_paly_tv);
        this.changeTv = (TextView) this.menuView.findViewById(R.id.palyslide_menu_change_tv);
        this.rateTv = (TextView) this.menuView.findViewById(R.id.palyslide_menu_rate);
        this.exitTv = (TextView) this.menuView.findViewById(R.id.palyslide_menu_exit_tv);
        this.goListTv = (TextView) this.menuView.findViewById(R.id.palyslide_menu_go_list);
        this.playTv.setOnFocusChangeListener(this);
        this.changeTv.setOnFocusChangeListener(this);
        this.exitTv.setOnFocusChangeListener(this);
        this.goListTv.setOnFocusChangeListener(this);
        this.rateTv.setOnFocusChangeListener(this);
        // The chain runs play, switch, speed, exit, with the second slot naming the item before
        // and the fourth the item after; the go-to-list entry is not linked here.
        ViewUtils.viewFocusControl(this.playTv, new View[]{null, null, null, this.changeTv});
        ViewUtils.viewFocusControl(this.changeTv, new View[]{null, this.playTv, null, this.rateTv});
        ViewUtils.viewFocusControl(this.rateTv, new View[]{null, this.changeTv, null, this.exitTv});
        ViewUtils.viewFocusControl(this.exitTv, new View[]{null, this.rateTv, null, null});
    }

    public void hideMenu() {
        // Any exception thrown while dismissing is caught and ignored, so hideMenu never throws.
        try {
            if (this.dialog != null && isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        return this.dialog.isShowing();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v.getAnimation() != null) {
                v.clearAnimation();
            }
            // The focused entry zooms to 110% over 200 ms, the same as in the speed menu; losing
            // focus returns it to 100%.
            v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
            return;
        }
        if (v.getAnimation() != null) {
            v.clearAnimation();
        }
        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
    }

    public void setOnChangeListener(View.OnClickListener listener) {
        this.changeTv.setOnClickListener(listener);
    }

    public void setOnEixtListener(View.OnClickListener listener) {
        this.exitTv.setOnClickListener(listener);
    }

    public void setOnGoAlbumListener(View.OnClickListener listener) {
        this.goListTv.setOnClickListener(listener);
    }

    public void setOnKeyCallBack(AlbumPhotoMenuView.OnKeyCallBack keyCallBack) {
        this.keyCallBack = keyCallBack;
    }

    public void setOnPlayListener(View.OnClickListener listener) {
        this.playTv.setOnClickListener(listener);
    }

    public void setOnRateListener(View.OnClickListener listener) {
        this.rateTv.setOnClickListener(listener);
    }

    public void setPlayTv(String txt) {
        if (this.playTv != null) {
            this.playTv.setText(txt);
        }
    }

    public void setmGoAlbumTvVisible(int visible) {
        // The visibility argument is applied as given, but the focus chain is rebuilt to include
        // the go-to-list entry between play and switch whatever value is passed.
        this.goListTv.setVisibility(visible);
        ViewUtils.viewFocusControl(this.playTv, new View[]{null, null, null, this.goListTv});
        ViewUtils.viewFocusControl(this.goListTv, new View[]{null, this.playTv, null, this.changeTv});
        ViewUtils.viewFocusControl(this.changeTv, new View[]{null, this.goListTv, null, this.rateTv});
        ViewUtils.viewFocusControl(this.rateTv, new View[]{null, this.changeTv, null, this.exitTv});
        ViewUtils.viewFocusControl(this.exitTv, new View[]{null, this.rateTv, null, null});
    }

    public void showMenu() {
        TvLogger.d("mDialog=" + this.dialog + "isShowing=" + isShowing());
        if (this.dialog != null && !isShowing()) {
            this.dialog.show();
            // Focus always starts on the play entry, regardless of which entry was chosen last.
            ViewUtils.setViewFocus(this.playTv, true);
        }
    }

    public interface OnKeyCallBack {
        void onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent);
    }
}
