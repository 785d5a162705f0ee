/*
 * Builds the slideshow menu in a styled Dialog with items for play, change, rate, exit and an
 * optional go-to-list entry. The constructor inflates the views and then builds the dialog around
 * them. Every item scales to 1.1x while focused. ViewUtils chains the items so focus moves from
 * one to the next, and setmGoAlbumTvVisible rebuilds that chain to include the go-to-list item.
 * The caller supplies click listeners and a key callback; the callback sees each key without
 * consuming it, and showMenu focuses the play item each time the menu opens.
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
import com.huawei.familyalbum.core.logger.TvLogger;

public class AlbumPlaySlideMenuView implements View.OnFocusChangeListener {

    private Context context;
    private View contentView;
    private Dialog dialog;

    private TextView playTv;
    private TextView changeTv;
    private TextView rateTv;
    private TextView exitTv;
    private TextView goListTv;

    /**
     * This field uses AlbumPhotoMenuView's callback interface, so callers of setOnKeyCallBack
     * implement that interface rather than the OnKeyCallBack nested in this class.
     */
    private AlbumPhotoMenuView.OnKeyCallBack onKeyCallBack;

    public AlbumPlaySlideMenuView(Context context) {
        this.context = context;
        initViews();
        initDialog();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_album_playslide_menu_view, null);

        playTv = (TextView) contentView.findViewById(R.id.palyslide_menu_paly_tv);
        changeTv = (TextView) contentView.findViewById(R.id.palyslide_menu_change_tv);
        exitTv = (TextView) contentView.findViewById(R.id.palyslide_menu_exit_tv);
        rateTv = (TextView) contentView.findViewById(R.id.palyslide_menu_rate);
        goListTv = (TextView) contentView.findViewById(R.id.palyslide_menu_go_list);

        playTv.setOnFocusChangeListener(this);
        changeTv.setOnFocusChangeListener(this);
        exitTv.setOnFocusChangeListener(this);
        // goListTv gets the scaling listener as well, even though it stays out of the first focus
        // chain until setmGoAlbumTvVisible links it.
        goListTv.setOnFocusChangeListener(this);
        rateTv.setOnFocusChangeListener(this);


        //焦点控制
        ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, changeTv});
        // Slots 1 and 3 link the items into the chain play, change, rate, exit, each pointing back
        // to the one before and forward to the one after.
        ViewUtils.viewFocusControl(changeTv, new View[]{null, playTv, null, rateTv});
        ViewUtils.viewFocusControl(rateTv, new View[]{null, changeTv, null, exitTv});
        ViewUtils.viewFocusControl(exitTv, new View[]{null, rateTv, null, null});
    }

    public void hideMenu() {
        // Any exception thrown while dismissing is caught and dropped, so hideMenu never passes an
        // error back to its caller.
        try {
            if (dialog != null && isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        if (b) {
            // Clearing a leftover view Animation lets the 200 ms property scale, to 1.1 on focus
            // and back to 1.0 on blur, act alone.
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

    public void setOnChangeListener(View.OnClickListener listener) {
        changeTv.setOnClickListener(listener);
    }

    public void setOnEixtListener(View.OnClickListener listener) {
        exitTv.setOnClickListener(listener);
    }

    public void setOnGoAlbumListener(View.OnClickListener listener) {
        goListTv.setOnClickListener(listener);
    }

    public void setOnKeyCallBack(AlbumPhotoMenuView.OnKeyCallBack onKeyCallBack) {
        this.onKeyCallBack = onKeyCallBack;
    }

    public void setOnPlayListener(View.OnClickListener listener) {
        playTv.setOnClickListener(listener);
    }

    public void setOnRateListener(View.OnClickListener listener) {
        rateTv.setOnClickListener(listener);
    }

    public void setPlayTv(String playStr) {
        if (playTv != null) {
            // Only the label changes; the click listener and the focus links stay as they were.
            playTv.setText(playStr);
        }
    }

    public void setmGoAlbumTvVisible(int visible) {
        // The value goes straight to setVisibility, so it should be View.VISIBLE, View.INVISIBLE
        // or View.GONE. For any value, the chain is rebuilt as play, goList, change, rate, exit,
        // with goListTv placed between play and change.
        goListTv.setVisibility(visible);
        // update lisener

        ViewUtils.viewFocusControl(playTv, new View[]{null, null, null, goListTv});
        ViewUtils.viewFocusControl(goListTv, new View[]{null, playTv, null, changeTv});
        ViewUtils.viewFocusControl(changeTv, new View[]{null, goListTv, null, rateTv});
        ViewUtils.viewFocusControl(rateTv, new View[]{null, changeTv, null, exitTv});
        ViewUtils.viewFocusControl(exitTv, new View[]{null, rateTv, null, null});
    }

    public void showMenu() {
        TvLogger.d("mDialog=" + dialog + "isShowing=" + isShowing());
        // isShowing reads dialog, so dialog has to be non-null before this method runs; the
        // constructor sets it.
        if (dialog != null && !isShowing()) {
            dialog.show();
            // Focus goes to the play item only after show, once the dialog window is visible.
            ViewUtils.setViewFocus(playTv, true);
        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(contentView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (onKeyCallBack != null) {
                    onKeyCallBack.onKey(dialog, keyCode, event);
                }
                // Returning false leaves every key for the dialog's default handling after the
                // callback has seen it.
                return false;
            }
        });
    }

    /**
     * Same shape as AlbumPhotoMenuView.OnKeyCallBack.
     */
    public interface OnKeyCallBack {
        void onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    }

}
