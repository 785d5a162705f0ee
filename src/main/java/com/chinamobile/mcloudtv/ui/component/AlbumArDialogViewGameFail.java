/*
 * Shows a full-screen "game failed" dialog whose try-again image flicks while it is shown. A
 * center or Enter press calls the registered OnDialogClickListener and then hides the dialog. The
 * constructor inflates the content, including the try-again view, before initDialog builds and
 * sizes the dialog around it. showDialog starts the flick animation and hideDialog stops it, so
 * the animation runs only while the dialog is visible. onClick only reports to the Sensors
 * analytics helper.
 */
package com.chinamobile.mcloudtv.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chinamobile.mcloudtv.R;
import com.chinamobile.mcloudtv.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AlbumArDialogViewGameFail implements View.OnClickListener{

    private Context context;

    private View contentView;

    private ImageView tryAgainView;

    private Dialog dialog;

    private OnDialogClickListener dialogClickListener;

    public AlbumArDialogViewGameFail(Context context) {
        this.context = context;
        inflateContentView();
        initDialog();
    }

    private void inflateContentView() {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_ar_album_dialog_game_fail, null);
        // Kept so the flick animation can be started in showDialog and stopped in hideDialog.
        tryAgainView = contentView.findViewById(R.id.iv_try_again);
    }

    public void hideDialog() {
        // Stops the flick before dismissing, and only when the dialog is showing.
        if (null != dialog && dialog.isShowing()) {
            ViewUtils.stopFlick(tryAgainView);
            dialog.dismiss();
        }
    }


    public void isCancelable(boolean enable){
        if(null != dialog){
            dialog.setCancelable(enable);
        }
    }


    public boolean isShowing(){
        if(null != dialog){
            return dialog.isShowing();
        }

        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        if (null != dialog) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * May be set before or after showing, because the key listener reads the field when a key
     * arrives.
     */
    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.dialogClickListener = listener;
    }

    public void showDialog() {

        // Does nothing if the dialog is already showing. The flick starts before the dialog
        // appears.
        if (null != dialog && !dialog.isShowing()) {
            contentView.requestFocus();
            contentView.setFocusableInTouchMode(true);
            ViewUtils.startFlick(context, tryAgainView);
            dialog.show();
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A confirm key's down fires the callback and hides the dialog. With no
                    // listener set, confirm keys are still consumed and the dialog stays open.
                    // Other keys return false.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER||keyCode== KeyEvent.KEYCODE_ENTER) {
                        if(dialogClickListener != null){
                            dialogClickListener.dialogClick();
                            hideDialog();
                        }
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    private void initDialog() {
        // Built with the same full-display sizing as the content dialog, from the default
        // display's width and height.
        dialog = new Dialog(context, R.style.album_dialog_AR);
        dialog.setContentView(contentView);
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (d.getHeight());
        p.width = (d.getWidth());
        dialog.getWindow().setAttributes(p);
    }

/**
 * Single callback invoked when the user confirms try-again.
 */
public interface OnDialogClickListener{

    void dialogClick();
}
}
